/*
 * Colours the status bar at creation. Subclasses retint it through tintStatusBar, which takes a
 * colour resource id, not a colour value.
 */
package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ColorUtils;

/**
 * Activity whose status bar is tinted in the app's colour.
 */
public class SystemBarTintActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintStatusBar(R.color.status_bar);
    }

    protected void tintStatusBar(int colorRes) {
        getWindow().setStatusBarColor(ColorUtils.getColor(colorRes));
    }
}
