/*
 * Asks for one recommended room and parses the whole response object, not a nested key, into
 * ChatRoomRecommBean with Gson.
 */
package com.zenvidor.hongyan.android.function.voicechat.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomRecommBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

/**
 * Loads the chat room recommended to the user.
 */
public class ChatRoomRecommRequest extends ApiCallbacks {

    public ChatRoomRecommRequest(ResultCallback<Object> callback) {
        super(ApiUrls.getUrl("chatroom/recomm"), callback);
    }

    @Override
    public Object parse(JSONObject response) {
        // Keys missing from the response leave the matching fields at 0 or null rather than
        // failing.
        return new Gson().fromJson(response.toString(), ChatRoomRecommBean.class);
    }
}
