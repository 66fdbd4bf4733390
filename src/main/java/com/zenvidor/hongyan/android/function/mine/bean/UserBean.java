package com.zenvidor.hongyan.android.function.mine.bean;

/**
 * A user as the backend describes them; the signed-in account is one.
 */
public class UserBean {

    private String uid;
    private String nickname;
    private String header;
    private int vip;
    private int svip;
    private int gold;
    private int is_beauty;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getVip() {
        return vip;
    }

    public int getSvip() {
        return svip;
    }

    public int getGold() {
        return gold;
    }

    public int getIs_beauty() {
        return is_beauty;
    }
}
