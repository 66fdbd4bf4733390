/*
 * startScroll sets the offset to minus maxViewWidth and the end to the text's measured width. A
 * self-reposting runnable then steps about every 16 ms until it reaches the end, where the
 * listener is told once. setMaxViewWidth must come before startScroll, or the text starts at
 * offset 0.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvidor.hongyan.android.utils.DensityUtils;

/**
 * A one-line text that scrolls across once, entering at the right edge and leaving at the
 * left, then tells its ScrollEndListener.
 */
public class ScrollForeverTextView extends TextView {

    public interface ScrollEndListener {
        void onScrollEnd();
    }

    private static final long FRAME_MS = 16;

    private ScrollEndListener scrollEndListener;
    private int maxViewWidth;
    private int scrollOffset;
    private int scrollEnd;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // The view moves 1 dp per frame. At density 2, a 200 px width and 300 px of text take
            // (200 + 300) / 2 = 250 steps, about 4 s.
            scrollOffset += DensityUtils.dp2px(1f);
            scrollTo(scrollOffset, 0);
            if (scrollOffset < scrollEnd) {
                postDelayed(this, FRAME_MS);
            } else if (scrollEndListener != null) {
                scrollEndListener.onScrollEnd();
            }
        }
    };

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollEndListener(ScrollEndListener listener) {
        scrollEndListener = listener;
    }

    public void setMaxViewWidth(int width) {
        maxViewWidth = width;
        setMaxWidth(width);
    }

    public void setScrollText(CharSequence text) {
        setText(text);
    }

    public void startScroll() {
        // Removing any pending step first keeps a restart from running two step chains at once.
        removeCallbacks(scrollStep);
        scrollOffset = -maxViewWidth;
        scrollEnd = (int) getPaint().measureText(getText().toString());
        scrollTo(scrollOffset, 0);
        postDelayed(scrollStep, FRAME_MS);
    }
}
