package com.zenvidor.hongyan.android.function.recommend;

/**
 * Asks the recommend tabs to turn to their second page.
 */
public class TabSwitchEvent {
}
