package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The headline messages the banner shows, in order.
 */
public class HeadlineRequest extends ApiCallbacks {

    public HeadlineRequest(ResultCallback<List<BroadcastMsg>> callback) {
        super(ApiUrls.getUrl("headline/list"), callback);
    }

    @Override
    public Object parse(JSONObject response) {
        // No list parses as null, which the banner leaves as it is.
        return new Gson().fromJson(String.valueOf(response.optJSONArray("list")),
                new TypeToken<ArrayList<BroadcastMsg>>() {}.getType());
    }
}
