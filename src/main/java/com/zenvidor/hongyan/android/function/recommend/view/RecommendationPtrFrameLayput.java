/*
 * Adds nothing to CustomPtrFrameLayout; its one constructor takes the attribute set, which is the
 * form layout inflation calls, so the class can be used from XML.
 */
package com.zenvidor.hongyan.android.function.recommend.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;

/**
 * The recommendation list's pull-to-refresh layout.
 */
public class RecommendationPtrFrameLayput extends CustomPtrFrameLayout {

    public RecommendationPtrFrameLayput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
