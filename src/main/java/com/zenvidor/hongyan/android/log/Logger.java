/*
 * Writes error-level lines to the Android log under the caller's tag.
 */
package com.zenvidor.hongyan.android.log;

import android.util.Log;

public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
