package com.zenvidor.hongyan.android.function.voicechat.bean;

/**
 * A tag the chat rooms are sorted under.
 */
public class VoiceChatTagBean {

    private int id;
    private String name;

    public VoiceChatTagBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
