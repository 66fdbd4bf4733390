package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Colour and string resources read through the application context.
 */
public class ColorUtils {

    public static int getColor(int colorRes) {
        return sfApplication.getAppContext().getResources().getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return sfApplication.getAppContext().getString(stringRes);
    }
}
