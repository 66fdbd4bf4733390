package com.zenvidor.hongyan.android.function.message.bean;

/**
 * The pay check's answer: status 1 when the receiver has blacklisted the sender, and the sender's
 * gold after the check.
 */
public class MsgSendBean {

    private int status;
    private int gold;

    public int getStatus() {
        return status;
    }

    public int getGold() {
        return gold;
    }
}
