package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * Asks the recommendation list to bind its items again.
 */
public class RecomdAskAdapterNotifyChangeEvent {
}
