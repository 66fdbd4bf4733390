package com.zenvidor.hongyan.android.function.gift;

/**
 * A gift of the catalog. Posted on the event bus, it tells that a gift was sent.
 */
public class GiftBean {

    private int id;
    private GiftImg img;

    public int getId() {
        return id;
    }

    public GiftImg getImg() {
        return img;
    }

    public static class GiftImg {
        private String img2;

        public String getImg2() {
            return img2;
        }
    }
}
