/*
 * One entry of the recommended list, filled by Gson in RecommendListRequest from each object of
 * the "list" array. Gson matches JSON keys to field names, so renaming a field such as header_url
 * stops it being filled.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * A girl as the recommendation list shows her.
 */
public class BeautyItemBean {

    private int id;
    private int age;
    private String nickname;
    private String header_url;
    private String distance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader_url() {
        return header_url;
    }

    public void setHeader_url(String header_url) {
        this.header_url = header_url;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
