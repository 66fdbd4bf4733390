/*
 * Requests one page of live match entries and turns the reply into a list. getParams sends skip,
 * the page size and a hot label id that defaults to "0". setSkip and setHotLabelId change these
 * values between runs. parse stores the reply's total count in LiveMatchCounter and then decodes
 * the list with Gson.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.live.manager.LiveMatchCounter;
import com.zenvidor.hongyan.android.function.live.bean.LiveMatchBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchRequest extends ApiCallbacks {

    private String skip;
    private String pageSize;
    private String hotLabelId = "0";

    public LiveMatchRequest(String skip, String pageSize,
                            ApiCallbacks.ResultCallback<List<LiveMatchBean>> callback) {
        super(ApiUrls.getUrl("livematch/page"), callback);
        this.skip = skip;
        this.pageSize = pageSize;
        // skip and pageSize are assigned before initRequest is called.
        initRequest();
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("skip", skip);
        params.put("num", pageSize);
        params.put("hotlabe_id", hotLabelId);
        return params;
    }

    public void setHotLabelId(String id) {
        hotLabelId = id;
    }

    @Override
    public Object parse(JSONObject response)
            throws JSONException, IllegalStateException {
        return parseMatchList(response);
    }

    public List<LiveMatchBean> parseMatchList(JSONObject response)
            throws JSONException, IllegalStateException {
        // The count is stored before the list is decoded, so it is updated even if decoding then
        // fails. A missing count or list key throws JSONException.
        LiveMatchCounter.getInstance().setCount(response.getInt("count"));
        // The list is read as JSON text and decoded through the TypeToken, so the element type
        // stays LiveMatchBean.
        return new Gson().fromJson(response.getString("list"),
                new TypeToken<List<LiveMatchBean>>() {}.getType());
    }
}
