package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;

/**
 * A user's list of fans; it takes the "uid" and "type" (2: fans) extras.
 */
public class FansActivity extends Activity {
}
