/*
 * Sets up process-wide services at start-up: it publishes itself as the static instance, creates
 * the single event bus and the preferences wrapper, registers the activity stack and starts the IM
 * SDK with its send and receive hooks. The static helpers, getAppContext and the event-bus
 * methods, read that instance, so they work only after onCreate has run. Received IM messages are
 * wrapped and handed to the chat room manager, while outgoing ones pass through unchanged.
 */
package com.zenvidor.hongyan.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.common.IncomingMessage;
import com.zenvidor.hongyan.android.function.message.ImConversationActivity;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomManager;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The application: holds the app's one event bus and its preferences, starts the IM SDK and feeds
 * the activity stack.
 */
public class sfApplication extends Application {

    private static sfApplication instance;

    public Preferences preferences;
    private EventBus eventBus;

    public static sfApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static accessors work for everything called after this line.
        instance = this;
        eventBus = new EventBus();
        preferences = new Preferences(getSharedPreferences("sf_prefs", MODE_PRIVATE));
        // Registered in the application's onCreate, which runs before any activity is created, so
        // ActivityStack sees every activity of the process.
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        DensityUtils.init(this);
        RongIM.init(this);
        // Messages go on as they are.
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                return message;
            }
        });
        // Received messages go to the chat room.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public void onReceived(Message message) {
                ChatRoomManager.getInstance().onMessageReceived(new IncomingMessage(message));
            }
        });
    }

    /** Opens the conversation of type with targetId, titled title. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, ImConversationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Registering, unregistering and posting all go through the one bus made in onCreate, so
     * subscribers and posters meet only there. Calling any of them before onCreate fails on a null
     * instance.
     */
    public static void registerEventBus(Object subscriber) {
        instance.eventBus.register(subscriber);
    }

    public static void unregisterEventBus(Object subscriber) {
        instance.eventBus.unregister(subscriber);
    }

    public static void postEvent(Object event) {
        instance.eventBus.post(event);
    }

    /**
     * Key-value settings. Puts are kept in an editor until commit writes them.
     */
    public static class Preferences {
        private final SharedPreferences prefs;
        /**
         * The pending editor is created by the first put, shared by later puts and dropped by
         * commit, so a batch of puts is written as one commit.
         */
        private SharedPreferences.Editor editor;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        public void putInt(String key, int value) {
            edit().putInt(key, value);
        }

        public void putBoolean(String key, boolean value) {
            edit().putBoolean(key, value);
        }

        /**
         * Writes synchronously and clears the editor, so the next put starts a new batch. With no
         * put since the last commit it does nothing. Puts are not seen by getInt or getBoolean
         * until they are committed.
         */
        public void commit() {
            if (editor != null) {
                editor.commit();
                editor = null;
            }
        }

        private SharedPreferences.Editor edit() {
            if (editor == null) {
                editor = prefs.edit();
            }
            return editor;
        }
    }
}
