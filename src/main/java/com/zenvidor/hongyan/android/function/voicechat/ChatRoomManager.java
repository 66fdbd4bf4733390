/*
 * Holds, for the whole process, the chat room the user is in, plus its status and its active and
 * visible flags, reached through getInstance. Incoming IM messages are forwarded as events only
 * while a room detail is set. They go out as a message event when ChatRoomActivity is open and as
 * a notify event otherwise. The class also shows a one-time dialog recommending a room fetched
 * from the server.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.content.Context;
import android.view.View;

import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.IncomingMessage;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomRecommBean;
import com.zenvidor.hongyan.android.function.voicechat.event.ChatRoomMessageEvent;
import com.zenvidor.hongyan.android.function.voicechat.event.ChatRoomNotifyEvent;
import com.zenvidor.hongyan.android.function.voicechat.request.ChatRoomRecommRequest;
import com.zenvidor.hongyan.android.function.voicechat.ui.ChatRoomRecommDialog;
import com.zenvidor.hongyan.android.utils.http.ApiError;
import com.zenvidor.hongyan.android.utils.http.ContextRequestCallback;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ChatRoomManager {

    public static final String TAG = ChatRoomManager.class.getSimpleName();
    private static ChatRoomManager instance;
    private ChatRoomDetailBean roomDetail;
    /**
     * -1 until setRoomStatus is called.
     */
    private int roomStatus = -1;
    private boolean roomActive;
    private boolean roomVisible;

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
        }
        return instance;
    }


    public ChatRoomDetailBean getRoomDetail() {
        return roomDetail;
    }

    /**
     * Setting a detail also marks the room active; only setRoomActive clears that flag.
     */
    public void setRoomDetail(ChatRoomDetailBean roomDetail) {
        this.roomDetail = roomDetail;
        this.setRoomActive(true);
    }


    public void onMessageReceived(IncomingMessage message) {
        if (roomDetail != null) {
            Message imMessage = message.getMessage();
            // A message counts when its target id equals the room id in decimal, for example room
            // 1024 matches target "1024". Any private conversation also counts, whatever its
            // target.
            if (imMessage.getTargetId().equals(Integer.toString(roomDetail.getRoom_id())) || imMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
                if (ActivityStack.getInstance().contains(ChatRoomActivity.class.getName())) {
                    sfApplication.postEvent(new ChatRoomMessageEvent(imMessage));

                } else {

                    sfApplication.postEvent(new ChatRoomNotifyEvent(imMessage));
                }

            }

        }
    }

    /**
     * Runs only while the "is_has_show_recomm_chatroom" preference is false. The flag is stored
     * only after a result arrives, so a failed request, which is ignored, leaves it false and a
     * later call tries again.
     */
    public void showRecommDialog(final Context context) {

        if (!sfApplication.getInstance().preferences.getBoolean("is_has_show_recomm_chatroom", false)) {

            new ChatRoomRecommRequest(new ContextRequestCallback(context) {
                @Override
                public void onResult(Object data) {
                    ChatRoomRecommBean bean=(ChatRoomRecommBean)data;
                    sfApplication.getInstance().preferences.putBoolean("is_has_show_recomm_chatroom", true);
                    sfApplication.getInstance().preferences.commit();
                    ChatRoomRecommDialog recommDialog = new ChatRoomRecommDialog(context);
                    recommDialog.setRoomName(bean.getRoom_name());
                    recommDialog.setRoomPicture(bean.getRoom_picture());
                    recommDialog.setOnEnterClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Entering opens the recommended room by its id.
                            ChatRoomOpener.open(context,bean.getRoom_id());

                        }
                    });
                    // Touching outside the dialog does not close it.
                    recommDialog.setCanceledOnTouchOutside(false);
                    recommDialog.show();
                }

                @Override
                public void onError(ApiError error) {

                }
            }).execute();

        }
    }


    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public boolean isRoomActive() {
        return roomActive;
    }

    public void setRoomActive(boolean roomActive) {
        this.roomActive = roomActive;
    }


    public boolean isRoomVisible() {
        return roomVisible;
    }

    public void setRoomVisible(boolean roomVisible) {
        this.roomVisible = roomVisible;
    }
}
