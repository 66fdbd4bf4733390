package com.zenvidor.hongyan.android.function.voicechat.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

/**
 * Loads the chat room tags ("tags") and the tag to open on ("default_tag_id").
 */
public class ChatTagsRequest extends ApiCallbacks {

    public ChatTagsRequest(ResultCallback<JSONObject> callback) {
        super(ApiUrls.getUrl("chatroom/tags"), callback);
    }
}
