package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;

/**
 * Heroism screen: how the heroism value grows.
 */
public class HeroismActivity extends Activity {
}
