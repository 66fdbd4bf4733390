package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's conversation model (the SDK is not served): only its types.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, CHATROOM
    }
}
