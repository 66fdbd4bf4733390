/*
 * Holds a banner's adverts and the width and height of their pictures; CoverFlowBanner takes the
 * Advert list, shows each img on a page, and takes a width to height ratio that sets how tall the
 * banner is.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import java.util.List;

/**
 * Adverts to show, with the width to height ratio of their banner.
 */
public class AdvertBean {

    private Ratio ratio;
    private List<Advert> advert;

    public Ratio getRatio() {
        return ratio;
    }

    public List<Advert> getAdvert() {
        return advert;
    }

    public static class Ratio {
        private float w;
        private float h;

        public float getW() {
            return w;
        }

        public float getH() {
            return h;
        }
    }

    public static class Advert {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
