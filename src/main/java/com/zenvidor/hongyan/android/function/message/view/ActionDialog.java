package com.zenvidor.hongyan.android.function.message.view;

import android.content.Context;

/**
 * A screen's action sheet. The profile screen only creates one.
 */
public class ActionDialog {

    public ActionDialog(Context context) {
    }
}
