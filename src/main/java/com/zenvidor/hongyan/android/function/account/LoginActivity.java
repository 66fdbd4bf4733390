package com.zenvidor.hongyan.android.function.account;

import android.app.Activity;

/**
 * Stand-in for the sign-in screen, whose service is not rebuilt here. A finished sign-in stores
 * the account where AccountManager reads it.
 */
public class LoginActivity extends Activity {
}
