package com.zenvidor.hongyan.android.function.common;

import android.app.Activity;

/**
 * Full-size image screen; it takes the image's "url" extra.
 */
public class ImageDetailActivity extends Activity {
}
