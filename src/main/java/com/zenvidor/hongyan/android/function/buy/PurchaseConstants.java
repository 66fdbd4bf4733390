package com.zenvidor.hongyan.android.function.buy;

/**
 * Where a purchase was started from.
 */
public class PurchaseConstants {

    /** A girl's profile (her space). */
    public static final int BEAUTY_SPACE_TYPE = 31;
}
