/*
 * Lays one full-size text label over a page. showContent hides the whole frame, and either show
 * method brings it back.
 */
package com.zenvidor.hongyan.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * Covers a page while it loads (loading), or after it failed (error, a tap retries); the content
 * state takes the cover away.
 */
public class LoadingFrame extends FrameLayout {

    private final TextView stateText;
    private OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a retry listener a tap does nothing and the error text stays.
                if (onRetryListener != null) {
                    // Loading is shown before onRetry runs. That makes the label unclickable, so a
                    // second tap cannot start a second retry.
                    showLoading();
                    onRetryListener.onRetry();
                }
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public void showLoading() {
        show(R.string.loading, false);
    }

    public void showError() {
        show(R.string.load_failed_retry, true);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private void show(int text, boolean retry) {
        stateText.setText(text);
        // Only the error state takes taps. In the loading state clickable is false and the label
        // ignores them.
        stateText.setClickable(retry);
        setVisibility(VISIBLE);
    }
}
