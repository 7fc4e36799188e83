package com.norvinex.android.Jpush.bean;

/** A push message of the newer app: its type picks the screen, the other fields are that screen's keys. */
public class JPushBean {
    public int type;
    public String url;
    public String orderNo;
    public String itemCode;
    public String gouponId;
}
