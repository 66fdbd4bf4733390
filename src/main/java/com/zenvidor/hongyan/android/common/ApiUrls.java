package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Addresses of the app's backend, read from the api_base_url setting.
 */
public class ApiUrls {

    public static String getUrl(String path) {
        return sfApplication.getAppContext().getString(R.string.api_base_url) + path;
    }

    /**
     * A sized image: img is the path the backend named.
     */
    public static String getImageUrl(String img, int width, int height) {
        return getUrl(img) + "?w=" + width + "&h=" + height;
    }
}
