package com.zenvidor.hongyan.android.function.voicechat.bean;

/**
 * The chat room the user is in.
 */
public class ChatRoomDetailBean {

    private int room_id;

    public ChatRoomDetailBean(int room_id) {
        this.room_id = room_id;
    }

    public int getRoom_id() {
        return room_id;
    }
}
