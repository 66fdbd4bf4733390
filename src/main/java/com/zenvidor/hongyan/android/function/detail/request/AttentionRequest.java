package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the girl, or unfollows her if the user follows her already. The result is the new
 * attention flag, "1" followed or "0".
 */
public class AttentionRequest extends ApiCallbacks {

    private final String girlId;

    public AttentionRequest(ResultCallback<String> callback, String girlId) {
        super(ApiUrls.getUrl("user/attention"), callback);
        this.girlId = girlId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("beauty_id", girlId);
        return params;
    }

    @Override
    public Object parse(JSONObject response) {
        return response.optString("attention");
    }
}
