/*
 * A white-text TextView that adds itself to the given RelativeLayout with wrap-content size when
 * constructed. setBadgePosition then pins it with parent-alignment rules, and show and hide switch
 * it between VISIBLE and GONE.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A count shown on a corner of its target, hidden until show().
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, RelativeLayout target) {
        super(context);
        setTextColor(0xFFFFFFFF);
        setVisibility(GONE);
        target.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right.
     */
    public void setBadgePosition(int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // For example, position 3 is not 2 or less, so it goes to the bottom, and it is odd, so it
        // goes to the left. Any value above 4 counts as bottom.
        params.addRule(position <= 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(position % 2 == 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
