/*
 * A dialog without a title whose picture and name are set by the caller. Tapping enter dismisses
 * it and then calls the enter listener, if one is set.
 */
package com.zenvidor.hongyan.android.function.voicechat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * Recommends a chat room: its picture, its name and a button that enters it.
 */
public class ChatRoomRecommDialog extends Dialog {

    private final ImageView pictureView;
    private final TextView nameView;
    private View.OnClickListener onEnterClickListener;

    public ChatRoomRecommDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chat_room_recomm);
        pictureView = (ImageView) findViewById(R.id.iv_room_picture);
        nameView = (TextView) findViewById(R.id.tv_room_name);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener is read at click time, so it may be set after construction; with no
                // listener, enter only closes the dialog.
                if (onEnterClickListener != null) {
                    onEnterClickListener.onClick(view);
                }
            }
        });
    }

    public void setRoomName(String roomName) {
        nameView.setText(roomName);
    }

    public void setRoomPicture(String roomPicture) {
        ImageLoaderManager.getInstance().display(roomPicture, pictureView);
    }

    public void setOnEnterClickListener(View.OnClickListener listener) {
        onEnterClickListener = listener;
    }
}
