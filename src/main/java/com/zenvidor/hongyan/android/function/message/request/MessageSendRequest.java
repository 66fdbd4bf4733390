package com.zenvidor.hongyan.android.function.message.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.MessageSendBean;
import com.zenvidor.hongyan.android.function.message.bean.MsgSendBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay check before a paid send (message/send): the backend charges the user's gold and
 * answers a MsgSendBean, whose gold the signed-in account keeps; too little gold answers code -1.
 */
public class MessageSendRequest extends ApiCallbacks {

    private final MessageSendBean send;

    public MessageSendRequest(MessageSendBean send, ApiCallbacks.ResultCallback<MsgSendBean> callback) {
        super(ApiUrls.getUrl("message/send"), callback);
        this.send = send;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", send.getTarget_id());
        params.put("count", String.valueOf(send.getCount()));
        params.put("type", String.valueOf(send.getType()));
        params.put("time", String.valueOf(send.getTime()));
        return params;
    }

    @Override
    public Object parse(JSONObject response) {
        MsgSendBean bean = new Gson().fromJson(response.toString(), MsgSendBean.class);
        AccountManager.getInstance().setGold(bean.getGold());
        return bean;
    }
}
