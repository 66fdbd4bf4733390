package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Stand-in for the IM SDK's image sender (the SDK is not served): each image is sent at once as
 * an image message of the conversation.
 */
public class SendImageManager {

    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> uris, boolean isFull) {
        for (Uri uri : uris) {
            Message message = Message.obtain(targetId, type, ImageMessage.obtain(uri, uri, isFull));
            message.setSentStatus(Message.SentStatus.SENT);
            RongIMClient.getInstance().save(message);
        }
    }
}
