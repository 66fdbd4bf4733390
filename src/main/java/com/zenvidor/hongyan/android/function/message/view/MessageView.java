package com.zenvidor.hongyan.android.function.message.view;

/**
 * A message shown over a screen. The profile screen only holds one.
 */
public class MessageView {
}
