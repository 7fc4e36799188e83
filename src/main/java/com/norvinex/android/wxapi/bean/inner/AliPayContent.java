package com.norvinex.android.wxapi.bean.inner;

/** Alipay order of the older sign call: prestr is the unsigned order string, sign its RSA signature. */
public class AliPayContent {
    public String prestr;
    public String sign;
}
