/*
 * Builds the parameters of a call record and posts it through a one-off ApiCallbacks with no
 * callback, so nothing reads the reply.
 */
package com.zenvidor.hongyan.android.function.voip;

import android.content.Context;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Call records sent to the backend: a refused invite and the end of a call.
 */
public class CallActions {

    public static void refuse(VoipBean voip) {
        Map<String, String> params = new HashMap<>();
        params.put("target_uid", voip.getTarget_uid());
        params.put("channel_name", voip.getChannel_name());
        send("call/refuse", params);
    }

    /** reason is a VoipConstants.CallEndReason value; chatType is voice (0) or video (1). */
    public static void sendCallEnd(Context context, String uid, int reason, int chatType) {
        Map<String, String> params = new HashMap<>();
        params.put("target_uid", uid);
        // The reason goes as its number: reason 3 (REMOTE_END) is sent as "3".
        params.put("reason", String.valueOf(reason));
        params.put("chat_type", String.valueOf(chatType));
        send("call/end", params);
    }

    private static void send(String path, final Map<String, String> params) {
        // Each call creates a new anonymous request whose getParams returns the captured map; the
        // map is final so the inner class can read it.
        new ApiCallbacks(ApiUrls.getUrl(path), null) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        }.execute();
    }
}
