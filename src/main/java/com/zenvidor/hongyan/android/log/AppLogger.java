/*
 * Writes debug-level lines to the Android log, under the fixed tag "hongyan" unless the caller
 * passes its own tag.
 */
package com.zenvidor.hongyan.android.log;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "hongyan";

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
