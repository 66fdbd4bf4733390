package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;
import android.os.Bundle;

import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

/**
 * The voice chat room screen; it takes the room's "room_id" extra and holds that room in
 * ChatRoomManager, which keeps it after the screen closes so that its notify events follow.
 */
public class ChatRoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatRoomManager.getInstance().setRoomDetail(new ChatRoomDetailBean(getIntent().getIntExtra("room_id", 0)));
    }
}
