package com.zenvidor.hongyan.android.function.mine.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * The user center as last loaded, its JSON kept in preferences so that it outlives the app for
 * use offline.
 */
public class UserCenterCache {

    private static UserCenterCache instance;

    public static UserCenterCache getInstance() {
        if (instance == null) {
            instance = new UserCenterCache();
        }
        return instance;
    }

    /**
     * The JSON last saved, or null before any load.
     */
    public String getData() {
        return prefs().getString("data", null);
    }

    public void saveData(String json) {
        prefs().edit().putString("data", json).commit();
    }

    private SharedPreferences prefs() {
        return sfApplication.getAppContext().getSharedPreferences("user_center", Context.MODE_PRIVATE);
    }
}
