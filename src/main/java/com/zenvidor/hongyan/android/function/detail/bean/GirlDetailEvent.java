package com.zenvidor.hongyan.android.function.detail.bean;

/**
 * Tells the profile screen that something about the girl was done: 8 a report, 11 an album
 * change (reload it), 12 a block; error when the request failed.
 */
public class GirlDetailEvent {

    public int type;
    public boolean error;

    public GirlDetailEvent(int type, boolean error) {
        this.type = type;
        this.error = error;
    }
}
