/*
 * Rooms come from Gson in ChatRoomListRequest. The two setters let code build the placeholder
 * item, with placeholder true and the tag that has no rooms, and VoiceChatRoomAdapter checks both
 * to pick its text.
 */
package com.zenvidor.hongyan.android.function.voicechat.bean;

/**
 * A chat room of a tag, or the placeholder item standing for none.
 */
public class VoiceChatRoomBean {

    private int room_id;
    private int tag_id;
    private String room_name;
    private String room_picture;
    private boolean placeholder;

    public int getRoom_id() {
        return room_id;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_picture() {
        return room_picture;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }
}
