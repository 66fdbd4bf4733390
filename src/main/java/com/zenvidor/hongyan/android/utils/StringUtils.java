/*
 * Turns null into the empty string and leaves any other text as it is.
 */
package com.zenvidor.hongyan.android.utils;

public class StringUtils {

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
