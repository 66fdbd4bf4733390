/*
 * Filled by Gson from the whole response in ChatRoomRecommRequest, so its field names must match
 * the response's top-level keys.
 */
package com.zenvidor.hongyan.android.function.voicechat.bean;

/**
 * The chat room recommended to the user.
 */
public class ChatRoomRecommBean {

    private int room_id;
    private String room_name;
    private String room_picture;

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_picture() {
        return room_picture;
    }
}
