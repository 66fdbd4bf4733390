/*
 * Serializable holder of one call's data, filled through setters and read back through getters.
 * Being Serializable, it can be put whole into an Intent or a Bundle.
 */
package com.zenvidor.hongyan.android.function.voip.bean;

import java.io.Serializable;

/**
 * A call: the other side, voice (0) or video (1), where it was started and its channel.
 */
public class VoipBean implements Serializable {

    /**
     * The String fields stay null until set, and nothing here checks them before use.
     */
    private String target_uid;
    private String target_nickname;
    private String target_header;
    /**
     * Left unset, this reads 0, which the class comment gives as voice. A video call must
     * therefore set 1 explicitly.
     */
    private int chat_type;
    private int source;
    private String channel_name;

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getTarget_nickname() {
        return target_nickname;
    }

    public void setTarget_nickname(String target_nickname) {
        this.target_nickname = target_nickname;
    }

    public String getTarget_header() {
        return target_header;
    }

    public void setTarget_header(String target_header) {
        this.target_header = target_header;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
