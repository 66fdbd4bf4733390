package com.zenvidor.hongyan.android.function.message.bean;

/**
 * Posted when the user follows (attention true) or unfollows a girl.
 */
public class AttentionEvent {

    private boolean attention;

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
