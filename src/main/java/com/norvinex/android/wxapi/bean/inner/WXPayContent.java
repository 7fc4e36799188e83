package com.norvinex.android.wxapi.bean.inner;

import com.google.gson.annotations.SerializedName;

/** The server-signed fields of a WeChat pay request (PayReq). */
public class WXPayContent {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
