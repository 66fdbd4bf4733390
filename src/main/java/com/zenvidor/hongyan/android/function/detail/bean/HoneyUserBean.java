/*
 * Carries one user of the intimacy rank, her header and svip value, each filled in by its own
 * setter.
 */
package com.zenvidor.hongyan.android.function.detail.bean;

/**
 * A user of a girl's intimacy rank.
 */
public class HoneyUserBean {

    private String header;
    private int svip;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }
}
