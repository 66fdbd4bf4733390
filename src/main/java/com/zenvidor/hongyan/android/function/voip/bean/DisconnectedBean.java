package com.zenvidor.hongyan.android.function.voip.bean;

/**
 * Why this side left a call, as the signaling message carries it.
 */
public class DisconnectedBean {

    private int reason;

    public DisconnectedBean(int reason) {
        this.reason = reason;
    }
}
