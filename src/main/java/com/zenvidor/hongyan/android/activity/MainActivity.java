package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.MainRecommendFregment;

/**
 * The start screen: a bottom tab bar over the app's tab fragments.
 */
public class MainActivity extends SystemBarTintActivity {

    private BaseFragment[] tabs;
    private LinearLayout tabBar;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new BaseFragment[] {
                titled(new MainRecommendFregment(), getString(R.string.tab_recommend)),
        };
        tabBar = (LinearLayout) findViewById(R.id.ll_tabs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment tab : tabs) {
            transaction.add(R.id.fl_content, tab).hide(tab);
        }
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            addTabView(i);
        }
        if (tabs.length > 0) {
            selectTab(0);
        }
    }

    private static BaseFragment titled(BaseFragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private void addTabView(final int index) {
        TextView tabView = new TextView(this);
        tabView.setText(tabs[index].getTitle());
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
     * Shows the tab at index and hides the one before it. Choosing a tab, new or the same again,
     * asks it to refresh.
     */
    public void selectTab(int index) {
        if (index != current) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (current >= 0) {
                transaction.hide(tabs[current]);
            }
            transaction.show(tabs[index]).commitNow();
            if (current >= 0) {
                tabs[current].onTabUnselected();
            }
            current = index;
            tabs[index].onTabSelected();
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
