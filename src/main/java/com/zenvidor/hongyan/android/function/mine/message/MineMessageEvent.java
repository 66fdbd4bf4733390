package com.zenvidor.hongyan.android.function.mine.message;

/**
 * Tells the mine tab of new fans. Type 2: the fans list was opened, so the count is read.
 */
public class MineMessageEvent {

    public int type;
}
