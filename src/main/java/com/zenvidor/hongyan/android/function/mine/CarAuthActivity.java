package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;

/**
 * Car verification screen.
 */
public class CarAuthActivity extends Activity {
}
