package com.zenvidor.hongyan.android.function.common;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts a user has sent, each with how many, and the number of all of them.
 */
public class GiftListV2 implements Serializable {

    private List<GiftNum> gift_list;
    private int gift_num_sum;

    public List<GiftNum> getGift_list() {
        return gift_list;
    }

    public int getGift_num_sum() {
        return gift_num_sum;
    }

    public static class GiftNum implements Serializable {
        private int gift_id;
        private int num;

        public int getGift_id() {
            return gift_id;
        }

        public int getNum() {
            return num;
        }
    }
}
