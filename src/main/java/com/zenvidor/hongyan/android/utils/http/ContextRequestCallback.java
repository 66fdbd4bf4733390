package com.zenvidor.hongyan.android.utils.http;

import android.app.Activity;
import android.content.Context;

/**
 * A callback bound to a screen: the result is dropped once that screen is finishing.
 */
public abstract class ContextRequestCallback extends ApiCallbacks.ResultCallback<Object> {

    private final Context context;

    public ContextRequestCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object data) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        onResult(data);
    }

    public abstract void onResult(Object data);
}
