package com.zenvidor.hongyan.android.function.mine.setting;

import android.app.Activity;

/**
 * Settings screen.
 */
public class SettingActivity extends Activity {
}
