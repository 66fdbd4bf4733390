package com.zenvidor.hongyan.android.function.message.bean;

/**
 * A paid send to check: count messages of type to target_id, at time (seconds).
 */
public class MessageSendBean {

    private String target_id;
    private int count;
    private int type;
    private long time;

    public MessageSendBean(String target_id, int count, int type, long time) {
        this.target_id = target_id;
        this.count = count;
        this.type = type;
        this.time = time;
    }

    public String getTarget_id() {
        return target_id;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
