/*
 * Builds a centred TextView header with 12 dp of top and bottom padding. It also registers a UI
 * handler that sets the refreshing text when a pull prepares a refresh. The owner calls
 * setRefreshStatu when loading ends to replace that text with a success or failure message. The
 * other handler callbacks are empty, so the text stays until the next pull.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh layout whose header tells how the refresh ended.
 */
public class CustomPtrFrameLayout extends PtrFrameLayout {

    private final TextView header;

    public CustomPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // dp2px reads DensityUtils' density, so DensityUtils.init must run before this layout is
        // built; otherwise the padding is 12 px.
        header.setPadding(0, DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12));
        setHeaderView(header);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                header.setText(R.string.ptr_refreshing);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            }
        });
    }

    public void setRefreshStatu(boolean success) {
        header.setText(success ? R.string.ptr_refresh_success : R.string.ptr_refresh_failed);
    }
}
