/*
 * Opens ChatRoomActivity for a room and passes its id as the "room_id" extra; the new task flag
 * lets a context that is not an activity start it.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.content.Context;
import android.content.Intent;

public class ChatRoomOpener {

    public static void open(Context context, int roomId) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("room_id", roomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
