package com.zenvidor.hongyan.android.function.detail.bean;

import java.io.Serializable;

/**
 * One item of a girl's private album: type 1 is a video, any other a photo; url the full item,
 * list its thumbnail.
 */
public class HeadVideoUrlBean implements Serializable {

    private int mType;
    private int mId;
    private String mUrl;
    private String mList;

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmList() {
        return mList;
    }

    public void setmList(String mList) {
        this.mList = mList;
    }
}
