/*
 * Asks the girl/detail endpoint for one girl's profile, sending her id as beauty_id, and turns the
 * JSON answer into a GirlBean that goes to the callback.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a girl's profile. Code 200 answers a banned account, 201 an unknown one.
 */
public class GirlDetailRequest extends ApiCallbacks {

    private final String girlId;

    public GirlDetailRequest(String girlId, ResultCallback<GirlBean> callback) {
        super(ApiUrls.getUrl("girl/detail"), callback);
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
        // Gson maps the whole response object onto GirlBean by field name, and a new Gson is built
        // on each parse.
        return new Gson().fromJson(response.toString(), GirlBean.class);
    }
}
