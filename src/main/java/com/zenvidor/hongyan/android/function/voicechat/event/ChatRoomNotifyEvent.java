package com.zenvidor.hongyan.android.function.voicechat.event;

import io.rong.imlib.model.Message;

/**
 * A message of the room or a private one, arrived while the chat room screen is closed.
 */
public class ChatRoomNotifyEvent {

    private final Message message;

    public ChatRoomNotifyEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
