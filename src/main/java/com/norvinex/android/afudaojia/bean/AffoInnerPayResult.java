package com.norvinex.android.afudaojia.bean;

/** EventBus result of a store (Afu) payment as the pay service polled it; false until set. */
public class AffoInnerPayResult {
    public boolean isSuccess = false;
}
