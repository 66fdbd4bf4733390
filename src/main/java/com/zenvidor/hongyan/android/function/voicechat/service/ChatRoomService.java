package com.zenvidor.hongyan.android.function.voicechat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the chat room going while its screen is away; the running flag says whether it is on.
 */
public class ChatRoomService extends Service {

    private static boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        ChatRoomService.running = running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
