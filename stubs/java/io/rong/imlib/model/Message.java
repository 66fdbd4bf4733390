package io.rong.imlib.model;

/**
 * Stand-in for the IM SDK's message (the SDK is not served): a content in a conversation, kept in
 * memory by RongIMClient once sent.
 */
public class Message {

    public enum SentStatus {
        SENT
    }

    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private SentStatus sentStatus;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
