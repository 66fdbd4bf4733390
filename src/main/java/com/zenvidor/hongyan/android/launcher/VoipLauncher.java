package com.zenvidor.hongyan.android.launcher;

import android.app.Activity;

import com.zenvidor.hongyan.android.common.LoginRouter;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.voip.SingleCallActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

/**
 * Starts an outgoing call. A signed-out user goes to sign-in; a user without gold goes to the
 * coin purchase, opened from source.
 */
public class VoipLauncher {

    public static void launch(Activity activity, VoipBean voip, int source) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginRouter.goToLogin(activity);
        } else if (AccountManager.getInstance().getUser().getGold() <= 0) {
            PurchaseActivity.start(activity, 1, source);
        } else {
            SingleCallActivity.start(activity, voip);
        }
    }
}
