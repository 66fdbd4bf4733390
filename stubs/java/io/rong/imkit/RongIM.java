package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the IM SDK's entry (the SDK is not served). init starts the SDK afresh (the
 * application calls it once); null until then.
 */
public class RongIM {

    private static RongIM instance;

    /** Sees each message before it is sent; the message returned goes on, null drops it. */
    public interface OnSendMessageListener {
        Message onSend(Message message);
    }

    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init();
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        RongContext.getInstance().setOnSendMessageListener(listener);
    }

    /** Keeps content in the conversation as a message of this side with sentStatus. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSentStatus(sentStatus);
        RongIMClient.getInstance().save(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
