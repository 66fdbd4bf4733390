package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;

/**
 * Edits the achievement; it takes the current one as the "chengjiu" extra.
 */
public class AchEditActivity extends Activity {
}
