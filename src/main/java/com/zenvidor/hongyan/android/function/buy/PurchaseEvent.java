package com.zenvidor.hongyan.android.function.buy;

/**
 * Posted by billing when a purchase is done. Billing is a stand-in that sells nothing here, so
 * it is never posted.
 */
public class PurchaseEvent {
}
