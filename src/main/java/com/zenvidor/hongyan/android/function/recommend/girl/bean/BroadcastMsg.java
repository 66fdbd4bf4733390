package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * A headline message: its content is HTML; ext.style 1 shows it on the tiled background.
 */
public class BroadcastMsg {

    private String content;
    private Ext ext;

    public String getContent() {
        return content;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Ext {

        private int style;

        public int getStyle() {
            return style;
        }
    }
}
