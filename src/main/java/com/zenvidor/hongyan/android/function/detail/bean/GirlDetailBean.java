package com.zenvidor.hongyan.android.function.detail.bean;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the profile screen has loaded of one girl: her profile and her album, page after page.
 */
public class GirlDetailBean {

    private GirlBean mGirlBean;
    private List<HeadVideoUrlBean> mHeadVideoUrlBeans = new ArrayList<HeadVideoUrlBean>();

    public GirlBean getmGirlBean() {
        return mGirlBean;
    }

    public void setmGirlBean(GirlBean mGirlBean) {
        this.mGirlBean = mGirlBean;
    }

    public List<HeadVideoUrlBean> getmHeadVideoUrlBeans() {
        return mHeadVideoUrlBeans;
    }
}
