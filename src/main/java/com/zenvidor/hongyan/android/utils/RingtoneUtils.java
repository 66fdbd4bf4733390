/*
 * Holds one ringtone at a time in a static field shared by both methods. play stops and drops any
 * earlier ringtone before starting the device's default.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the device's ringtone, for an incoming call.
 */
public class RingtoneUtils {

    private static Ringtone ringtone;

    public static void play(Context context, boolean loop) {
        // Stopping first keeps a second play from leaving the earlier ringtone sounding with no
        // reference left to stop it.
        stop(context);
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone may return null; then nothing plays and the field stays null.
        if (ringtone != null) {
            ringtone.setLooping(loop);
            ringtone.play();
        }
    }

    public static void stop(Context context) {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
