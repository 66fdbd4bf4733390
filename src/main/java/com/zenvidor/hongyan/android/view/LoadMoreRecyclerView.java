/*
 * setupLoadMore must be called for either listener to hear anything, and each call adds another
 * scroll listener. That scroll listener forwards every scroll and each stop to the up/down
 * listener. It calls the load-more listener when a downward scroll can go no further. Both
 * listener fields are read on each event, so they may be set before or after setup.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zenvidor.hongyan.android.view.listener.UpDownScrollListener;

/**
 * A list that asks for more when it is scrolled down to its end.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private UpDownScrollListener upDownScrollListener;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnUpDownScrollListener(UpDownScrollListener listener) {
        upDownScrollListener = listener;
    }

    public void setupLoadMore() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && upDownScrollListener != null) {
                    upDownScrollListener.onScrollStop();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (upDownScrollListener != null) {
                    upDownScrollListener.onScrolled(dx, dy, getScrollState());
                }
                // canScrollVertically(1) being false means the bottom is reached, and dy > 0 keeps
                // upward moves and zero-dy passes from triggering. The call can fire on several
                // scroll events in a row.
                if (dy > 0 && loadMoreListener != null && !canScrollVertically(1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }
}
