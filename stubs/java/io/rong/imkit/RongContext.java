package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the IM SDK's context (the SDK is not served): the app's context, holding the
 * listener that RongIM.setSendMessageListener registers.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongIM.OnSendMessageListener onSendMessageListener;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    public RongIM.OnSendMessageListener getOnSendMessageListener() {
        return onSendMessageListener;
    }

    void setOnSendMessageListener(RongIM.OnSendMessageListener listener) {
        onSendMessageListener = listener;
    }
}
