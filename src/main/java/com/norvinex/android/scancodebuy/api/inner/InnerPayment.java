/*
 * Payment record: channel and its description, BigDecimal amount, a non-null initial trade number,
 * pay time and status.
 */
package com.norvinex.android.scancodebuy.api.inner;

import java.math.BigDecimal;

public class InnerPayment {
    public int channel;   //支付渠道

    public BigDecimal amount;       //支付金额

    public String channelDesc;      //支付渠道描述

    public String tradeNo = "";     //支付交易号

    public long payTime;    //支付时间

    public int status;      //支付结果
}
