package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;

/**
 * Identity verification screen.
 */
public class IdAuthActivity extends Activity {
}
