package com.zenvidor.hongyan.android.function.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;

/**
 * The signed-in account, as sign-in stored it: the user's JSON under "user" in the "account"
 * preferences. No stored account means signed out.
 */
public class AccountManager {

    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public UserBean getUser() {
        SharedPreferences prefs = sfApplication.getAppContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        return new Gson().fromJson(prefs.getString("user", null), UserBean.class);
    }

    /**
     * Keeps the stored account's gold at the balance that the backend last answered.
     */
    public void setGold(int gold) {
        SharedPreferences prefs = sfApplication.getAppContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        JsonObject user = JsonParser.parseString(prefs.getString("user", null)).getAsJsonObject();
        user.addProperty("gold", gold);
        prefs.edit().putString("user", user.toString()).commit();
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public boolean isVip() {
        UserBean user = getUser();
        return user != null && (user.getVip() == 1 || user.getSvip() == 1);
    }

    public boolean isGirlAccount() {
        UserBean user = getUser();
        return user != null && user.getIs_beauty() == 1;
    }
}
