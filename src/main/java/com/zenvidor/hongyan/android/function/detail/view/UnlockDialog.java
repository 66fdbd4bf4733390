/*
 * Lets callers set both buttons' clicks: the positive one goes through ConfirmDialog's confirm
 * listener, and the negative one goes straight onto its cancelButton.
 */
package com.zenvidor.hongyan.android.function.detail.view;

import android.content.Context;
import android.view.View;

import com.zenvidor.hongyan.android.function.common.ConfirmDialog;

/**
 * Offers to unlock the private album: positive buys, negative declines.
 */
public class UnlockDialog extends ConfirmDialog {

    public UnlockDialog(Context context) {
        super(context);
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnNegativeClickListener(View.OnClickListener listener) {
        // A view holds one click listener, so this one takes the place of any click handling
        // cancelButton had before.
        cancelButton.setOnClickListener(listener);
    }
}
