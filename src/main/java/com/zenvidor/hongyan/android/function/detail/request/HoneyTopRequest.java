/*
 * Asks the girl/honeytop endpoint for one girl's intimacy rank, sending her id as beauty_id, and
 * hands the answer on as a JSONObject, so the caller reads the list and count itself.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a girl's intimacy rank: "list" of users (header, vip), closest first, and "count".
 */
public class HoneyTopRequest extends ApiCallbacks {

    private final String girlId;

    public HoneyTopRequest(String girlId, ResultCallback<JSONObject> callback) {
        super(ApiUrls.getUrl("girl/honeytop"), callback);
        this.girlId = girlId;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is built anew on each call from the id fixed at construction.
        Map<String, String> params = new HashMap<>();
        params.put("beauty_id", girlId);
        return params;
    }
}
