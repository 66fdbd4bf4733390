package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the purchase screen (VIP and coins), whose billing service is not rebuilt here:
 * nothing is bought through it. tab picks VIP (0) or coins (1); source is where it was opened.
 */
public class PurchaseActivity extends Activity {

    public static void start(Context context, int tab, int source) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
