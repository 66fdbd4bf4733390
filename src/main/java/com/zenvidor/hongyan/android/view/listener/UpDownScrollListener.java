package com.zenvidor.hongyan.android.view.listener;

public interface UpDownScrollListener {

    void onScrollStop();

    /** state is the list's scroll state while it moved by dx, dy. */
    void onScrolled(int dx, int dy, int state);
}
