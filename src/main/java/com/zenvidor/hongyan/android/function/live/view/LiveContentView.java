package com.zenvidor.hongyan.android.function.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.function.live.bean.LiveMatchBean;
import com.zenvidor.hongyan.android.function.live.manager.LiveMatchManager;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * One live slot: shows its match's picture, in place of her stream (a device stream, not shown
 * here), and her name.
 */
public class LiveContentView extends FrameLayout {

    private final ImageView pictureView;
    private final TextView nameView;
    private LiveMatchBean match;
    private String beautyId;
    private int viewPos;
    private boolean playing;

    public LiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public String getBeautyID() {
        return beautyId;
    }

    /**
     * "0" (or none) leaves the slot without a match and holds no id, so that start takes the next
     * one.
     */
    public void setBeautyId(String beautyId) {
        this.beautyId = "0".equals(beautyId) ? null : beautyId;
    }

    /**
     * The slot's place on the screen, 0 to 2.
     */
    public void setViewPos(int viewPos) {
        this.viewPos = viewPos;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Plays the slot, taking the next match from LiveMatchManager when it has none.
     */
    public void start() {
        playing = true;
        if (TextUtils.isEmpty(beautyId) || "0".equals(beautyId)) {
            LiveMatchManager.getInstance().take(this);
        }
    }

    /**
     * Called by LiveMatchManager with the slot's match; a playing slot shows it at once.
     */
    public void setMatch(LiveMatchBean match) {
        this.match = match;
        beautyId = match.getUid();
        if (playing) {
            onShow();
        }
    }

    public void onShow() {
        if (match != null) {
            nameView.setText(match.getNickname());
            ImageLoaderManager.getInstance().display(match.getHeader(), pictureView);
        }
    }

    /**
     * Holds the match and its picture, as a paused stream holds its last frame.
     */
    public void pause() {
        playing = false;
    }

    /**
     * Plays a paused slot again while it is on screen.
     */
    public void resume() {
        if (getVisibility() == VISIBLE && match != null) {
            playing = true;
            onShow();
        }
    }

    /**
     * Stops playing; a stopped slot no longer waits for a match.
     */
    public void stop() {
        playing = false;
        LiveMatchManager.getInstance().cancel(this);
    }

    /**
     * Lets go of the picture until the slot shows again.
     */
    public void cleanup() {
        pictureView.setImageDrawable(null);
    }

    /**
     * Stops the slot and forgets its match for good.
     */
    public void destroy() {
        stop();
        match = null;
        beautyId = null;
    }
}
