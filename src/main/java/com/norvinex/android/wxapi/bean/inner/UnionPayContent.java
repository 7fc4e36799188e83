package com.norvinex.android.wxapi.bean.inner;

/** UnionPay order: tn is the trade number that UPPayAssistEx.startPay takes. */
public class UnionPayContent {
    public String tn;
}
