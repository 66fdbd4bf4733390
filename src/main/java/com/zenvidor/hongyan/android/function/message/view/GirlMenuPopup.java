/*
 * Builds a focusable drop-down menu about one girl. Its report and block rows each close the menu
 * and send one request carrying her id as target_id. The block row's text and action both follow
 * canBlock, which is fixed at construction: add to the blacklist when true, remove when false.
 * Results go two ways. A set MenuVisibilityListener hears of a successful block or unblock.
 * Reports and blocks, but not unblocks, post a GirlDetailEvent on success and on failure alike,
 * with the error flag telling the two apart.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailEvent;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;

import java.util.HashMap;
import java.util.Map;

/**
 * A girl's menu: report her, and block her (canBlock) or unblock her, each through the server.
 * A report posts GirlDetailEvent 8, a block 12; the listener hears of a block or an unblock.
 */
public class GirlMenuPopup extends PopupWindow {

    /**
     * Optional; it is set through setMenuListener, and null checks guard each call to it.
     */
    public interface MenuVisibilityListener {
        void onBlocked();

        void onUnblocked();
    }

    private final String girlId;
    private MenuVisibilityListener menuListener;

    public GirlMenuPopup(Activity activity, String girlId, String nickname, View anchor, boolean inConversation, final boolean canBlock) {
        // The last argument makes the popup focusable, so it receives key events such as back
        // while shown.
        super(activity.getLayoutInflater().inflate(R.layout.popup_girl_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.girlId = girlId;
        getContentView().findViewById(R.id.tv_menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request("user/report", 8);
            }
        });
        TextView blockText = (TextView) getContentView().findViewById(R.id.tv_menu_block);
        blockText.setText(canBlock ? R.string.menu_block : R.string.menu_unblock);
        blockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canBlock) {
                    request("user/blacklist/add", 12);
                } else {
                    request("user/blacklist/remove", 0);
                }
            }
        });
    }

    public void setMenuListener(MenuVisibilityListener menuListener) {
        this.menuListener = menuListener;
    }

    /** Shows the menu at the top right corner of anchor. */
    public void showMenu(Activity activity, View anchor) {
        // Offsetting by minus the anchor's height lifts the menu from below the anchor to level
        // with its top, and END gravity lines up their trailing edges.
        showAsDropDown(anchor, 0, -anchor.getHeight(), Gravity.END);
    }

    /** Asks path about the girl: a report (8), a block (12) or an unblock (0, posting nothing). */
    private void request(String path, final int eventType) {
        // Closing first means the menu is gone before the request starts, so it cannot be tapped
        // again while the request runs.
        dismiss();
        new ApiCallbacks(ApiUrls.getUrl(path), new ApiCallbacks.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Only 12 and 0 reach the listener, so a successful report (8) tells it nothing
                // and only posts its event.
                if (menuListener != null && eventType == 12) {
                    menuListener.onBlocked();
                } else if (menuListener != null && eventType == 0) {
                    menuListener.onUnblocked();
                }
                post(false);
            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showError(error);
                post(true);
            }

            private void post(boolean error) {
                // eventType 0 marks the unblock, which posts no event on either outcome; a failed
                // block, for example, posts GirlDetailEvent(12, true).
                if (eventType != 0) {
                    sfApplication.postEvent(new GirlDetailEvent(eventType, error));
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("target_id", girlId);
                return params;
            }
        }.execute();
    }
}
