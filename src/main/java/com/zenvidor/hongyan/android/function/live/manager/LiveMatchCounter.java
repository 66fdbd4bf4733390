package com.zenvidor.hongyan.android.function.live.manager;

/**
 * The number of live matches the backend last reported.
 */
public class LiveMatchCounter {

    private static final LiveMatchCounter INSTANCE = new LiveMatchCounter();
    private volatile int count;

    public static LiveMatchCounter getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
