package com.zenvidor.hongyan.android.function.honey;

import android.app.Activity;

/**
 * A girl's whole intimacy rank; it takes the girl as the "girlbean" extra.
 */
public class HoneyListActivity extends Activity {
}
