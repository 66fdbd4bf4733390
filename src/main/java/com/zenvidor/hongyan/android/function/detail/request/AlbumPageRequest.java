package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page (1-based) of pageSize items of a girl's private album, of type (0 for every
 * type). The answer's "page" holds the "list" and "last_page".
 */
public class AlbumPageRequest extends ApiCallbacks {

    private final Map<String, String> params = new HashMap<>();

    public AlbumPageRequest(String girlId, int pageSize, int page, int type, ResultCallback<JSONObject> callback) {
        super(ApiUrls.getUrl("girl/album"), callback);
        params.put("beauty_id", girlId);
        params.put("num", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
