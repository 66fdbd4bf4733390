package com.zenvidor.hongyan.android.function.mine.bean;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.common.GiftListV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A user as the backend describes them; the signed-in account is one. The user center fills the
 * rest: its texts are "" or "0" when unset.
 */
public class UserBean implements Serializable {

    private String uid;
    private String nickname;
    private String header;
    private int vip;
    private int svip;
    private int gold;
    private int is_beauty;
    private int attent_num;
    private int fans_num;
    private int exp;
    private String expire_time;
    private String signature;
    private String chengjiu;
    private String age;
    private String job;
    private String height;
    private String star;
    private String city;
    private String income;
    private Auth car_id;
    private Auth id_card;
    private String[] like_label;
    private String[] talk_label;
    private GiftListV2 gift_list_v2;
    private List<Medal> medal = new ArrayList<>();
    private List<Photo> photos = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getVip() {
        return vip;
    }

    public int getSvip() {
        return svip;
    }

    public int getGold() {
        return gold;
    }

    public int getIs_beauty() {
        return is_beauty;
    }

    public int getAttent_num() {
        return attent_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getExp() {
        return exp;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getSignature() {
        return signature;
    }

    public String getChengjiu() {
        return chengjiu;
    }

    public String getAge() {
        return age;
    }

    public String getJob() {
        return job;
    }

    public String getHeight() {
        return height;
    }

    public String getStar() {
        return star;
    }

    public String getCity() {
        return city;
    }

    public String getIncome() {
        return income;
    }

    public Auth getCar_id() {
        return car_id;
    }

    public Auth getId_card() {
        return id_card;
    }

    public String[] getLike_label() {
        return like_label;
    }

    public String[] getTalk_label() {
        return talk_label;
    }

    public GiftListV2 getGift_list_v2() {
        return gift_list_v2;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Puts the medals the user has before the ones still to earn, each group in the server's order.
     */
    public void sortMedals() {
        Collections.sort(medal, new Comparator<Medal>() {
            @Override
            public int compare(Medal a, Medal b) {
                return (b.getHave() == 1 ? 1 : 0) - (a.getHave() == 1 ? 1 : 0);
            }
        });
    }

    /**
     * A review: status 1 pending, 3 answered with msg, anything else not asked for.
     */
    public static class Auth implements Serializable {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * A photo of the user's wall; verify_status 2 is a photo the review turned down. One without
     * src stands for the add button.
     */
    public static class Photo implements Serializable {
        private String src;
        private int verify_status;

        public String getSrc() {
            return src;
        }

        public int getVerify_status() {
            return verify_status;
        }
    }
}
