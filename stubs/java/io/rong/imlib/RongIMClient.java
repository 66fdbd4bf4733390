package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the IM SDK's client (the SDK is not served): there is no IM server, so a sent
 * message is kept in memory with its conversation and announced on the SDK's event bus, and a
 * typing status is kept per target. A received message is kept too and handed to the receive
 * listener. RongIM.init starts it afresh.
 */
public class RongIMClient {

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveMessageListener;

    private final List<Message> messages = new ArrayList<>();
    private final Map<String, String> typingStatus = new HashMap<>();

    public interface ResultCallback<T> {
        void onSuccess(T result);
    }

    public interface OnReceiveMessageListener {
        void onReceived(Message message);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** A message came in (the connection's entry; there is no IM server to call it). */
    public void onMessageReceived(Message message) {
        messages.add(message);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message);
        }
    }

    public static void init() {
        instance = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public void save(Message message) {
        messages.add(message);
        EventBus.getDefault().post(message);
    }

    /** The conversation's last count messages, oldest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> found = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                found.add(message);
            }
        }
        return new ArrayList<>(found.subList(Math.max(0, found.size() - count), found.size()));
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        typingStatus.put(targetId, typingContentType);
    }

    public String getTypingStatus(String targetId) {
        return typingStatus.get(targetId);
    }
}
