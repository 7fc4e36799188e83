package com.norvinex.android.afudaojia.bean;

/** EventBus signal that a store (Afu) payment broke off: the pay screen closes on it. */
public class AffoInnerPayException {
}
