package com.norvinex.android.Jpush.bean;

import java.io.Serializable;

/** A push message of the newer app: its type picks the screen, the other fields are that screen's keys. */
public class JPushBean implements Serializable {
    public int type;
    public String url;
    public String orderNo;
    public String itemCode;
    public String gouponId;
}
