/*
 * Tracks each activity from its created callback to its destroyed callback, so callers can ask
 * whether a class is open or finish all of its instances. Activities created before this object
 * was registered are never listed.
 */
package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in the app, fed by the application's lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public boolean contains(String className) {
        for (Activity activity : activities) {
            // Compares the fully qualified class name, so a simple name such as "MainActivity"
            // never matches.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(String className) {
        // Loops over a copy, so the list may change while activities finish. Every open instance
        // of the class is finished, not just the first.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
