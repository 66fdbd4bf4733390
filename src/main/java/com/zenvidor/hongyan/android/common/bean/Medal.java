package com.zenvidor.hongyan.android.common.bean;

import java.io.Serializable;

/**
 * A medal: have 1 means the user has earned it, shown by the light image; else the dark one.
 */
public class Medal implements Serializable {

    private int id;
    private String name;
    private int have;
    private String light;
    private String dark;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getHave() {
        return have;
    }

    public String getLight() {
        return light;
    }

    public String getDark() {
        return dark;
    }
}
