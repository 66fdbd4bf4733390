package com.zenvidor.hongyan.android.function.mine.view.pictureview;

import android.app.Activity;

/**
 * Pages through photos; it takes the "image_urls" extra and opens at "image_index".
 */
public class ImagePagerActivity extends Activity {
}
