package com.zenvidor.hongyan.android.function.detail.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A girl's intimacy rank: its users, closest first, and how many there are in all.
 */
public class HoneyTopBean {

    private List<HoneyUserBean> mHoneyUserBean = new ArrayList<HoneyUserBean>();
    private int mCount;

    public List<HoneyUserBean> getmHoneyUserBean() {
        return mHoneyUserBean;
    }

    /** Adds user after those already ranked. */
    public void addHoneyUser(HoneyUserBean user) {
        mHoneyUserBean.add(user);
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
}
