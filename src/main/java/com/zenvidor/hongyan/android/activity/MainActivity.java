package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.LiveChatFragment;
import com.zenvidor.hongyan.android.function.mine.MineFragment;
import com.zenvidor.hongyan.android.function.recommend.MainRecommendFregment;
import com.zenvidor.hongyan.android.function.recommend.RecoveryFragment;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomManager;

/**
 * The start screen: a bottom tab bar over the app's tab fragments.
 */
public class MainActivity extends SystemBarTintActivity {

    private BaseFragment[] tabs;
    private int[] tabTitles;
    private LinearLayout tabBar;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new BaseFragment[] {
                new MainRecommendFregment(),
                new RecoveryFragment(),
                new LiveChatFragment(),
                new MineFragment()
        };
        tabTitles = new int[] {
                R.string.tab_recommend,
                R.string.tab_voice_chat,
                R.string.tab_live_chat,
                R.string.title_mine
        };
        tabBar = (LinearLayout) findViewById(R.id.ll_tabs);
        // A screen made again takes back the tabs its fragment manager restored, hidden until
        // one is chosen.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            addTabView(i);
            Fragment tab = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (tab != null) {
                tabs[i] = (BaseFragment) tab;
                restored.hide(tab);
            }
        }
        restored.commitNow();
        if (tabs.length > 0) {
            selectTab(0);
        }
        ChatRoomManager.getInstance().showRecommDialog(this);
    }

    private void addTabView(final int index) {
        TextView tabView = new TextView(this);
        tabView.setText(tabTitles[index]);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextColor(getResources().getColorStateList(R.color.tab_text, getTheme()));
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Shows the tab at index, adding its fragment the first time, and hides the one before it.
     * Choosing a tab, new or the same again, asks it to refresh. The window's title follows the
     * tab, and so does the status bar: the normal tint, which the live tab darkens as it shows.
     */
    public void selectTab(int index) {
        if (index != current) {
            updateStatusBar();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (current >= 0) {
                transaction.hide(tabs[current]);
            }
            if (tabs[index].isAdded()) {
                transaction.show(tabs[index]);
            } else {
                transaction.add(R.id.fl_content, tabs[index], "tab" + index);
            }
            transaction.commitNow();
            if (current >= 0) {
                tabs[current].onTabUnselected();
            }
            current = index;
            tabs[index].onTabSelected();
            String title = tabs[index].getTitle();
            setTitle(title != null ? title : getString(tabTitles[index]));
            refreshTabs();
        }
        tabs[index].onRefresh();
    }

    /**
     * Marks the current tab in the bar.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == current);
        }
    }

    /**
     * The live tab shows video, so the status bar goes dark while it is up.
     */
    public void onLiveVisible() {
        tintStatusBar(R.color.live_status_bar);
    }

    public void updateStatusBar() {
        tintStatusBar(R.color.status_bar);
    }
}
