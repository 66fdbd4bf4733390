/*
 * Extends the conversation screen so that sending images can first go through a charge request.
 * For target "1000", images go straight to SendImageManager. For any other target, a
 * MessageSendRequest carrying the target, the image count, type 2 and the time in seconds runs
 * first. Its reply decides whether the images are inserted locally, sent through SendImageManager,
 * or replaced by the charge page or an error toast. postChatEvent posts a bare ChatEvent whatever
 * the content is, and onPause also pauses the message adapter.
 */
package com.zenvidor.hongyan.android.function.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.message.bean.ChatEvent;
import com.zenvidor.hongyan.android.function.message.bean.MessageSendBean;
import com.zenvidor.hongyan.android.function.message.bean.MsgSendBean;
import com.zenvidor.hongyan.android.function.message.request.MessageSendRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.List;

public class ImConversationFragment extends ConversationFragment {

    public RongExtension getExtension() {
        return rongExtension;
    }

    @Override
    protected void setHasMoreLocalMessage(boolean hasMoreLocalMessage) {
        messageAdapter.setHasMoreLocalMessage(hasMoreLocalMessage);
    }

    @Override
    protected void postChatEvent(MessageContent content) {
        // The content argument is ignored, so listeners learn only that a chat event happened.
        sfApplication.postEvent(new ChatEvent());
    }

    @Override
    public void onImageResult(final List<Uri> uris, final boolean isFull) {
        // Target "1000" skips the charge request and sends the images at once.
        if ("1000".equals(getTargetId())) {
            SendImageManager.getInstance().sendImages(getConversationType(), getTargetId(), uris, isFull);
            if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                // Typing status is sent only in private conversations, tagged with the image
                // message type.
                RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
            }
        } else {
            // The time is sent in whole seconds, so 12345 ms becomes 12. The callback runs later,
            // when the fragment may already be detached.
            new MessageSendRequest(new MessageSendBean(getTargetId(), uris.size(), 2, System.currentTimeMillis() / 1000),
                    new ApiCallbacks.ResultCallback<MsgSendBean>() {
                        @Override
                        public void onSuccess(MsgSendBean bean) {
                            // Status 1 only inserts the images locally as sent messages. Any other
                            // status updates the gold shown, if the screen is still there, then
                            // sends through SendImageManager.
                            if (bean.getStatus() == 1) {
                                sendImageMessages(uris, isFull);
                            } else {
                                if (getActivity() != null) {
                                    ((ImConversationActivity) getActivity()).updateGold(bean.getGold());
                                }
                                SendImageManager.getInstance().sendImages(getConversationType(), getTargetId(), uris, isFull);
                                if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                    RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
                                }
                            }
                        }

                        @Override
                        public void onError(ApiError error) {
                            // Codes -1 and -2 open the charge page unless the activity is
                            // gone or finishing. Any other error shows a toast, and the images
                            // are not sent.
                            if (error.getCode() == -1 || error.getCode() == -2) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ChargeActivity.start(getActivity().getApplicationContext(), 1);
                                }
                            } else {
                                Toast.makeText(sfApplication.getAppContext(), R.string.str_message_send_faild, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute();
            Log.i("mzh","发送扣费请求");
        }
    }

    /**
     * 将图片消息作为已发送消息插入会话
     */
    private void sendImageMessages(List<Uri> uris, boolean isFull){
        // Each uri needs a non-empty path to a file that exists. Any uri that fails either check
        // is skipped without notice.
        for(int i = 0; i < uris.size(); i++){
            Uri uri = uris.get(i);
            if (!TextUtils.isEmpty(uri.getPath())) {
                if (new File(uri.getPath()).exists()) {
                    ImageMessage imageMessage = ImageMessage.obtain(uri, uri, isFull);
                    // If no send listener is registered, nothing is inserted. A listener that
                    // returns null also drops that image.
                    RongIM.OnSendMessageListener onSendMessageListener = RongContext.getInstance().getOnSendMessageListener();
                    if (onSendMessageListener != null) {
                        Message message = onSendMessageListener.onSend(Message.obtain(getTargetId(), getConversationType(), imageMessage));
                        if (message != null) {
                                // The message is inserted with SENT status and always as a private
                                // conversation. It uses the target id from the message the
                                // listener returned.
                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE
                                        , message.getTargetId(), Message.SentStatus.SENT, message.getContent(),null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter comes from the base class and is checked for null before it is paused.
        if (messageAdapter != null) {
            messageAdapter.pause();
        }
    }
}
