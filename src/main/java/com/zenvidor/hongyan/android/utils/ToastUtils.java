/*
 * Shows short toasts on the application context, from a string resource, plain text or an
 * ApiError's message. The resource form resolves the text through ColorUtils.
 */
package com.zenvidor.hongyan.android.utils;

import android.widget.Toast;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.http.ApiError;

public class ToastUtils {

    public static void show(int stringRes) {
        show(ColorUtils.getString(stringRes));
    }

    public static void show(String text) {
        Toast.makeText(sfApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(ApiError error) {
        show(error.getMessage());
    }
}
