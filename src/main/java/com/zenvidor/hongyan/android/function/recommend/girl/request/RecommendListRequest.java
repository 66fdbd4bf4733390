/*
 * Asks for one page of the recommendation list by page number and a fixed size. On the response it
 * reads "last_page" into a flag and turns "list" into BeautyItemBean objects with Gson. isLastPage
 * means something only after parse has run.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the recommended girls; isLastPage() tells, once answered, whether it was the last.
 */
public class RecommendListRequest extends ApiCallbacks {

    public static final int PAGE_SIZE = 10;

    private final int page;
    /**
     * volatile, so a value written by parse is seen by a thread that reads isLastPage later;
     * before any response it is false.
     */
    private volatile boolean lastPage;

    public RecommendListRequest(int page, ResultCallback<List<BeautyItemBean>> callback) {
        super(ApiUrls.getUrl("recommend/list"), callback);
        this.page = page;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(PAGE_SIZE));
        return params;
    }

    @Override
    public Object parse(JSONObject response) throws JSONException {
        // A missing last_page counts as true, so the list is taken to end at this page.
        lastPage = response.optBoolean("last_page", true);
        // getJSONArray throws JSONException when list is missing or is not an array, so parse
        // fails instead of giving null.
        return new Gson().fromJson(response.getJSONArray("list").toString(),
                new TypeToken<ArrayList<BeautyItemBean>>() {}.getType());
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
