package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.app.Activity;

/**
 * Edits the signature; it takes the current one as the "signature" extra.
 */
public class EditSignatureActivity extends Activity {
}
