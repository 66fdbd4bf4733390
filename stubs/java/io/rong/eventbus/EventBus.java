package io.rong.eventbus;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Stand-in for the IM SDK's event bus: the SDK is not served, so this hands every call on to the
 * app's one bus, the de.greenrobot EventBus that sfApplication holds.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        sfApplication.registerEventBus(subscriber);
    }

    public void unregister(Object subscriber) {
        sfApplication.unregisterEventBus(subscriber);
    }

    public void post(Object event) {
        sfApplication.postEvent(event);
    }
}
