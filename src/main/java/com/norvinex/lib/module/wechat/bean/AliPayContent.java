package com.norvinex.lib.module.wechat.bean;

/** Alipay order of the older pay call (prestr, sign): the same as the newer wxapi AliPayContent. */
public class AliPayContent extends com.norvinex.android.wxapi.bean.inner.AliPayContent {
}
