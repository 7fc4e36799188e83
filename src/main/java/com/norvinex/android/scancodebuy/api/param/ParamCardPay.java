/*
 * Card password, card amount and order code, all held as strings.
 */
package com.norvinex.android.scancodebuy.api.param;

/**
 * 卡密消费等
 */
public class ParamCardPay {

    public String prepayCardPassword;

    public String prepayCardAmount;

    public String orderCode;
}
