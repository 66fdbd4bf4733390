package com.zenvidor.hongyan.android.function.plugin;

import android.app.Activity;
import android.content.Context;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.launcher.VoipLauncher;

/**
 * Entry to the call feature.
 */
public class PluginManager {

    private static PluginManager instance;

    public static PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Calls targetUid by voice. callType is where the call starts (VoipConstants.CallType),
     * source the purchase source if gold runs short; beauty, when given, names the callee.
     */
    public void startCall(Activity activity, String targetUid, int callType, String channelName, int source, BeautyItemBean beauty) {
        VoipBean voip = new VoipBean();
        voip.setTarget_uid(targetUid);
        voip.setSource(callType);
        voip.setChannel_name(channelName);
        if (beauty != null) {
            voip.setTarget_nickname(beauty.getNickname());
            voip.setTarget_header(beauty.getHeader_url());
        }
        VoipLauncher.launch(activity, voip, source);
    }
}
