package com.zenvidor.hongyan.android.function.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the charge (gold top-up) screen, whose billing service is not rebuilt here: nothing
 * is bought through it. It takes the "type" extra it is opened with.
 */
public class ChargeActivity extends Activity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
