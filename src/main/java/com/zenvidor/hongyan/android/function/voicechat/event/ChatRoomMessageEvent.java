package com.zenvidor.hongyan.android.function.voicechat.event;

import io.rong.imlib.model.Message;

/**
 * A message of the room or a private one, for the open chat room screen.
 */
public class ChatRoomMessageEvent {

    private final Message message;

    public ChatRoomMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
