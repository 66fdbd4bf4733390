/*
 * Builds a gift cell in code: the image fills the frame and a count label sits over its bottom
 * right corner. setData loads the image and writes the count.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * A sent gift: its image, with how many were sent at its lower right corner.
 */
public class GiftSendItemView extends FrameLayout {

    private final ImageView giftImage;
    private final TextView numText;

    public GiftSendItemView(Context context) {
        super(context);
        giftImage = new ImageView(context);
        addView(giftImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        numText = new TextView(context);
        // Added second, so the label draws over the image.
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public void setData(String img, int num) {
        ImageLoaderManager.getInstance().display(img, giftImage);
        // Prefixes the count with "x", so a num of 3 reads x3.
        numText.setText("x" + num);
    }
}
