package com.norvinex.lib.module.wechat.bean;

/** Event posted when a payment finished: whether it was paid. */
public class PayBean {
    public boolean isSuccess;
}
