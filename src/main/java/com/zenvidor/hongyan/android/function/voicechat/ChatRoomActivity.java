package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;

/**
 * The voice chat room screen; it takes the room's "room_id" extra.
 */
public class ChatRoomActivity extends Activity {
}
