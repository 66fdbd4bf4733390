package com.zenvidor.hongyan.android.function.voip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

/**
 * The call screen. The call's media is a device and is not rebuilt here; the screen takes the
 * call as its "voip" extra.
 */
public class SingleCallActivity extends Activity {

    public static void start(Context context, VoipBean voip) {
        Intent intent = new Intent(context, SingleCallActivity.class);
        intent.putExtra("voip", voip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
