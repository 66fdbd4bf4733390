package com.zenvidor.hongyan.android.function.mine.attent;

import android.app.Activity;

/**
 * The users a user follows; it takes the "uid" and "attent_num" extras.
 */
public class AttentListActivity extends Activity {
}
