/*
 * Requests advert/list with the advert type as its one parameter, and maps the whole JSON answer
 * onto an AdvertBean with Gson.
 */
package com.zenvidor.hongyan.android.function.common;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the adverts of a type (advert/list) with the ratio they are shown in.
 */
public class AdvertRequest extends ApiCallbacks {

    public static final int DEFAULT_TYPE = 1;

    private final int type;

    public AdvertRequest(int type, ResultCallback<AdvertBean> callback) {
        super(ApiUrls.getUrl("advert/list"), callback);
        this.type = type;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The type is sent as text, so DEFAULT_TYPE gives "type" = "1".
        params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    public Object parse(JSONObject response) {
        // The response is turned back into text, so Gson, not org.json, does the field mapping.
        return new Gson().fromJson(response.toString(), AdvertBean.class);
    }
}
