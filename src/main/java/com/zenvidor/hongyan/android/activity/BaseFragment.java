package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's tab and page fragments. It turns the pager's user-visible hint and
 * MainActivity's tab switching into onFirstVisible, onVisible and onInvisible.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    private boolean visible;
    private boolean shownBefore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            changeVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            changeVisible(isVisibleToUser);
        }
    }

    /**
     * The page's own title, if it names one.
     */
    protected String getTitle() {
        return null;
    }

    public void onTabSelected() {
        changeVisible(true);
    }

    public void onTabUnselected() {
        changeVisible(false);
    }

    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Called when the tab holding this fragment is chosen again.
     */
    public void onRefresh() {
    }

    private void changeVisible(boolean nowVisible) {
        if (nowVisible == visible || getActivity() == null) {
            return;
        }
        visible = nowVisible;
        if (!nowVisible) {
            onInvisible();
            return;
        }
        if (!shownBefore) {
            shownBefore = true;
            onFirstVisible();
        }
        onVisible();
    }
}
