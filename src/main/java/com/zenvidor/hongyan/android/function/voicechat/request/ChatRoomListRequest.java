/*
 * Sends the tag as tag_id and turns the response's "list" into VoiceChatRoomBean objects with
 * Gson.
 */
package com.zenvidor.hongyan.android.function.voicechat.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.voicechat.bean.VoiceChatRoomBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the chat rooms of a tag; tag -1 is the rooms of the girls the user follows.
 */
public class ChatRoomListRequest extends ApiCallbacks {

    private final int tagId;

    public ChatRoomListRequest(int tagId, ResultCallback<List<VoiceChatRoomBean>> callback) {
        super(ApiUrls.getUrl("chatroom/list"), callback);
        this.tagId = tagId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Sent as a decimal string, so -1 goes as "-1".
        params.put("tag_id", String.valueOf(tagId));
        return params;
    }

    @Override
    public Object parse(JSONObject response) throws JSONException {
        // getString throws JSONException when list is missing, so parse fails rather than
        // returning null; otherwise it gives the list's JSON text, which Gson reads into the
        // rooms.
        return new Gson().fromJson(response.getString("list"), new TypeToken<List<VoiceChatRoomBean>>() {
        }.getType());
    }
}
