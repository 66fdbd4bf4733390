package com.zenvidor.hongyan.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What this device remembers for the user: which live replays are still new to them.
 */
public class UserManager {

    private final SharedPreferences prefs;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        return new UserManager(context.getApplicationContext());
    }

    /**
     * A replay is new until setNewReplay(liveId, false) marks it seen.
     */
    public boolean hasNewReplay(String liveId) {
        return prefs.getBoolean("new_replay_" + liveId, true);
    }

    public void setNewReplay(String liveId, boolean isNew) {
        prefs.edit().putBoolean("new_replay_" + liveId, isNew).apply();
    }
}
