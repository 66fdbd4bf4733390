package com.zenvidor.hongyan.android.common;

import io.rong.imlib.model.Message;

/**
 * A message that the IM SDK received.
 */
public class IncomingMessage {

    private final Message message;

    public IncomingMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
