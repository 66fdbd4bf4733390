package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;

/**
 * Holds the detail of the girl whose profile is open, filled by the profile's requests.
 */
public class UserCenterRequest {

    private static UserCenterRequest instance;

    private GirlDetailBean girlDetail;

    public static UserCenterRequest getInstance() {
        if (instance == null) {
            instance = new UserCenterRequest();
        }
        return instance;
    }

    public GirlDetailBean getGirlDetail() {
        return girlDetail;
    }

    public void setGirlDetail(GirlDetailBean girlDetail) {
        this.girlDetail = girlDetail;
    }

    /** Sets the girl's profile, starting a detail if none is held; a held album stays. */
    public void setGirl(GirlBean girl) {
        if (girlDetail == null) {
            girlDetail = new GirlDetailBean();
        }
        girlDetail.setmGirlBean(girl);
    }

    public void addHeadVideo(HeadVideoUrlBean item) {
        girlDetail.getmHeadVideoUrlBeans().add(item);
    }

    public void clear() {
        girlDetail = null;
    }
}
