/*
 * Sends the user center request to the given url and turns the JSON answer into a UserBean, after
 * first saving that JSON in UserCenterCache.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.cache.UserCenterCache;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the signed-in user's user center, with any extra params, and keeps what it loaded in
 * UserCenterCache.
 */
public class UserCenterRequest extends ApiCallbacks {

    private final Map<String, String> params;

    public UserCenterRequest(String url, Map<String, String> params, ResultCallback<UserBean> callback) {
        super(url, callback);
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        // A null map sends no params; otherwise the caller's own map is sent as given.
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public Object parse(JSONObject data) {
        // Saving comes before parsing, so the cache holds the answer even if turning it into a
        // UserBean fails.
        UserCenterCache.getInstance().saveData(data.toString());
        return new Gson().fromJson(data.toString(), UserBean.class);
    }
}
