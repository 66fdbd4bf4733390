package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;

/**
 * Stand-in for the billing manager (billing is not rebuilt here): show opens the purchase
 * screen on tab, through which nothing is bought.
 */
public class PurchaseManager {

    private static PurchaseManager instance;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void show(Activity activity, int tab) {
        PurchaseActivity.start(activity, tab, PurchaseConstants.BEAUTY_SPACE_TYPE);
    }
}
