/*
 * Runs three live content views as a tab of MainActivity and drives their playback from the
 * fragment's lifecycle and tab visibility. initViews finds the views once, gives them positions 0
 * to 2, and attaches one click listener to them. That listener either places a video call to the
 * beauty id of the matching view or resets all three views and restarts them. Showing the tab
 * starts the views and keeps the screen on; hiding stops them, pausing pauses them, and both clear
 * that flag. The visible field remembers whether the tab was last shown, so that onResume restarts
 * playback only in that case.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLogger;
import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.data.UserManager;
import com.zenvidor.hongyan.android.launcher.VoipLauncher;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.manager.LiveMatchManager;
import com.zenvidor.hongyan.android.function.live.view.LiveContentView;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.utils.ColorUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

public class LiveChatFragment extends BaseFragment {

    /**
     * This is set true when the view is created or shown and false in onInvisible. onResume reads
     * it to decide whether to start the views again.
     */
    private boolean visible = false;
    private LiveContentView liveContent3, liveContent2, liveContent1;
    private View rootView;
    private TextView replaceButton;
    private HeaderView headerView;
    private TextView callButton1, callButton2, callButton3;

    private UserManager userManager;
    private LiveMatchManager liveMatchManager;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManager.getInstance(sfApplication.getAppContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so it is inflated only once. initViews
        // still runs each time and finds the same children again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_chat, null);
        }

        if(getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).refreshTabs();

        initViews();
        liveMatchManager = LiveMatchManager.getInstance();
        liveMatchManager.setType(2);
        // The tab counts as visible as soon as its view exists, so the first onResume already
        // starts playback.
        visible = true;
        return rootView;
    }

    private void initViews(){
        liveContent3 = (LiveContentView) rootView.findViewById(R.id.livecontent_3);
        liveContent2 = (LiveContentView) rootView.findViewById(R.id.livecontent_2);
        liveContent1 = (LiveContentView) rootView.findViewById(R.id.livecontent_1);
        // Positions 0, 1 and 2 follow the same order as callButton1 to callButton3, which the
        // click listener pairs with these views.
        liveContent1.setViewPos(0);
        liveContent2.setViewPos(1);
        liveContent3.setViewPos(2);
        liveContent1.setOnClickListener(clickListener);
        liveContent2.setOnClickListener(clickListener);
        liveContent3.setOnClickListener(clickListener);
        replaceButton = (TextView) rootView.findViewById(R.id.live_replace_tv);
        replaceButton.setOnClickListener(clickListener);
        headerView = (HeaderView) rootView.findViewById(R.id.iv_icon);
        // AccountManager must already hold a user here, because getUser is not checked for null.
        headerView.setHeaderUrl(AccountManager.getInstance().getUser().getHeader());
        callButton1 = (TextView) rootView.findViewById(R.id.btn_call_1);
        callButton2 = (TextView) rootView.findViewById(R.id.btn_call_2);
        callButton3 = (TextView) rootView.findViewById(R.id.btn_call_3);
        callButton1.setOnClickListener(clickListener);
        callButton2.setOnClickListener(clickListener);
        callButton3.setOnClickListener(clickListener);
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // Each call button maps to the content view with the same number. Any other view acts
            // only if its id is the replace button's.
            if (view == callButton1 || view == callButton2 || view == callButton3) {
                LiveContentView liveContent = null;
                if (view == callButton1) {
                    liveContent = liveContent1;
                } else if (view == callButton2) {
                    liveContent = liveContent2;
                } else {
                    liveContent = liveContent3;
                }
                // No call is placed while the view's beauty id is empty. For example, tapping
                // callButton2 while liveContent2 holds id 57 launches a VoipBean with target 57,
                // chat type 1 and the video-chat source.
                if(!TextUtils.isEmpty(liveContent.getBeautyID())){
                    AppLogger.debug("dza", "=============livecontent_1 delayclick===========");

                    VoipBean voip = new VoipBean();
                    voip.setTarget_uid(liveContent.getBeautyID());
                    voip.setChat_type(1);
                    voip.setSource(VoipConstants.CallType.VIDEO_CHAT.getValue());
                    VoipLauncher.launch(getActivity(), voip, 36);
                }
            } else if (view.getId() == R.id.live_replace_tv) {
                // Every id is reset to "0" before any view starts again, so one tap refreshes all
                // three views.
                liveContent1.setBeautyId("0");
                liveContent2.setBeautyId("0");
                liveContent3.setBeautyId("0");
                liveContent1.start();
                liveContent2.start();
                liveContent3.start();
            }
        }
    };


    @Override
    protected String getTitle() {
        return ColorUtils.getString(R.string.tab_live_chat);
    }

    @Override
    public void onInvisible() {
        hideView(liveContent1, false);
        hideView(liveContent2, false);
        hideView(liveContent3, false);
        // getActivity must be non-null at this point. The keep-screen-on flag is cleared once all
        // three views are stopped.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        visible = false;
    }

    @Override
    public void onVisible() {
        showView(liveContent1);
        showView(liveContent2);
        showView(liveContent3);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(headerView != null)
            headerView.setHeaderUrl(AccountManager.getInstance().getUser().getHeader());
        visible = true;
        Log.i("mzh","liveFragment onVisible");
        ((MainActivity)getActivity()).onLiveVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("mzh","liveFragment onResume");
        if (liveContent1 != null) {
            liveContent1.resume();
        }
        if (liveContent2 != null) {
            liveContent2.resume();
        }
        if (liveContent3 != null) {
            liveContent3.resume();
        }
        // Each view is always resumed, but the views are started, shown and kept screen-on only if
        // the tab was visible.
        if (visible) {
            showView(liveContent1);
            showView(liveContent2);
            showView(liveContent3);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void showView(LiveContentView view) {
        // This skips views that do not exist yet, because the lifecycle callbacks can run before
        // initViews.
        if (view == null)
            return;
        view.setVisible(true);
        view.start();
        view.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideView(liveContent1, true);
        hideView(liveContent2, true);
        hideView(liveContent3, true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void hideView(LiveContentView view, boolean pause) {
        if (view == null)
            return;
        // onPause passes true to pause the views, which onResume can later resume. onInvisible
        // passes false to stop them. In both cases the view is then cleaned up and marked as not
        // visible.
        if (pause) {
            view.pause();
        } else {
            view.stop();
        }
        view.cleanup();
        view.setVisible(false);
    }

    @Override
    public void onDestroy() {
        // All three views are released before super.onDestroy runs.
        releaseView(liveContent1);
        releaseView(liveContent2);
        releaseView(liveContent3);
        super.onDestroy();
    }

    private void releaseView(LiveContentView view) {
        // destroy runs before cleanup. Views that were never created are skipped.
        if (view != null) {
            view.destroy();
            view.cleanup();
        }
    }

}
