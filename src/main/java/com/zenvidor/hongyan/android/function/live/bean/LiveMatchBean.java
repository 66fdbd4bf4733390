package com.zenvidor.hongyan.android.function.live.bean;

/**
 * A live match: the girl on the other side of a live slot.
 */
public class LiveMatchBean {

    private String uid;
    private String nickname;
    private String header;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }
}
