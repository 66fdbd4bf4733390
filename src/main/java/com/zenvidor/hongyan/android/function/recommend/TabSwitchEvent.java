package com.zenvidor.hongyan.android.function.recommend;

/**
 * Asks the recommend tab to turn to its second page.
 */
public class TabSwitchEvent {
}
