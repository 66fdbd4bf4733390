package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.view.View;

import com.zenvidor.hongyan.android.function.common.ConfirmDialog;

public class BuyHelper {

    /**
     * Tells the user, with the message msgRes, that watching needs VIP; its confirm opens the
     * VIP purchase from source.
     */
    public static void showWatchLimitDialog(final Activity activity, int msgRes, final int source) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(msgRes));
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseActivity.start(activity, 0, source);
            }
        });
        dialog.show();
    }
}
