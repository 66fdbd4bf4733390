/*
 * Static cache of display metrics. Until init runs, both sizes are 0 and density is 1.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion, read from the display when init runs.
 */
public class DensityUtils {

    public static int screenWidth;
    public static int screenHeight;
    private static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
