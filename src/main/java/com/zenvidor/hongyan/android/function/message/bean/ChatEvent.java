package com.zenvidor.hongyan.android.function.message.bean;

/**
 * Posted on the app's bus for each message the user sends in a conversation.
 */
public class ChatEvent {
}
