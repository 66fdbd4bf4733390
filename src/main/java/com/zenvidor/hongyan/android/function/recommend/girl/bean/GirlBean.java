/*
 * A girl's profile with per-viewer flags, held in plain fields read through getters. It implements
 * Serializable, as does every nested type, so the whole object graph can go into a Bundle or
 * Intent extra. attention is the only field with a setter, so it is the one value the client
 * changes after the bean is built.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A girl's profile as the backend describes it, with what the signed-in user did about her
 * (attention, is_others_in_myblacklist).
 */
public class GirlBean implements Serializable {

    private String beauty_uid;
    private String nickname;
    private String header;
    private String beauty_header;
    private String bg_img;
    private int level;
    private int age;
    private int height;
    private String job;
    private String zodiac_sign;
    private String distance;
    private String text_introduction;
    private String call_probability;
    /**
     * attention and is_others_in_myblacklist are int flags, not booleans; attention_num is a
     * separate count, so setAttention leaves attention_num as it was.
     */
    private int attention;
    private int attention_num;
    private int is_others_in_myblacklist;
    private int in_room;
    private String wear_gift_info;
    /**
     * Each nested type must stay Serializable: serializing a GirlBean writes its fields, and a
     * field whose type isn't Serializable throws NotSerializableException.
     */
    private PriceInfo price_info;
    private UExt u_ext;
    private TalkStatus beauty_talk_status;
    /**
     * The getters return these lists themselves, not copies, so a caller that changes a returned
     * list changes the bean.
     */
    private List<String> talk_label;
    private List<String> special_label;

    public String getBeauty_uid() {
        return beauty_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public String getBeauty_header() {
        return beauty_header;
    }

    public String getBg_img() {
        return bg_img;
    }

    public int getLevel() {
        return level;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getJob() {
        return job;
    }

    public String getZodiac_sign() {
        return zodiac_sign;
    }

    public String getDistance() {
        return distance;
    }

    public String getText_introduction() {
        return text_introduction;
    }

    public String getCall_probability() {
        return call_probability;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public int getIs_others_in_myblacklist() {
        return is_others_in_myblacklist;
    }

    public int getIn_room() {
        return in_room;
    }

    /** The image of the gift she wears on her header, or null. */
    public String getWear_gift_info() {
        return wear_gift_info;
    }

    public PriceInfo getPrice_info() {
        return price_info;
    }

    public UExt getU_ext() {
        return u_ext;
    }

    public TalkStatus getBeauty_talk_status() {
        return beauty_talk_status;
    }

    public List<String> getTalk_label() {
        return talk_label;
    }

    public List<String> getSpecial_label() {
        return special_label;
    }

    /** Gold a minute for a voice and a video call. */
    public static class PriceInfo implements Serializable {
        /**
         * The prices are strings, not numbers, so a reader must parse them before doing any sums.
         */
        private String voice_gold;
        private String video_gold;

        public String getVoice_gold() {
            return voice_gold;
        }

        public String getVideo_gold() {
            return video_gold;
        }
    }

    /**
     * Reaching a border value goes through getU_ext(), then getBiankuang(), then the field, and
     * each step is null if it was never set.
     */
    public static class UExt implements Serializable {
        private Biankuang biankuang;

        public Biankuang getBiankuang() {
            return biankuang;
        }
    }

    /** The header's borders, as a girl and as a user; -1 is none. */
    public static class Biankuang implements Serializable {
        private int beauty_star_beauty_biankuang;
        private int user_star_beauty_biankuang;

        public int getBeauty_star_beauty_biankuang() {
            return beauty_star_beauty_biankuang;
        }

        public int getUser_star_beauty_biankuang() {
            return user_star_beauty_biankuang;
        }
    }

    /** Whether she takes video and voice calls (1) or not. */
    public static class TalkStatus implements Serializable {
        private int can_video;
        private int can_voice;

        public int getCan_video() {
            return can_video;
        }

        public int getCan_voice() {
            return can_voice;
        }
    }
}
