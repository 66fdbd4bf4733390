package com.zenvidor.hongyan.android.function.live.bean;

/**
 * A girl's live show, as a replay: its id and cover image.
 */
public class LiveBean {

    private String live_id;
    private String img;

    public String getLive_id() {
        return live_id;
    }

    public String getImg() {
        return img;
    }
}
