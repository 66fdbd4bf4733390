/*
 * An ImageView whose picture comes from ImageLoaderManager.display with no blur. A null or empty
 * url clears it, and a path without a scheme resolves on the backend.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * Shows a user's header picture.
 */
public class HeaderView extends ImageView {

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderUrl(String url) {
        ImageLoaderManager.getInstance().display(url, this);
    }
}
