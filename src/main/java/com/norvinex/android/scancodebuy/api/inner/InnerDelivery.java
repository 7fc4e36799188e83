/*
 * Delivery details: numeric type with its description, receiver, address, phone and a BigDecimal
 * fee.
 */
package com.norvinex.android.scancodebuy.api.inner;

import java.math.BigDecimal;

public class InnerDelivery {
    public int type;      //配送类型

    public String typeDesc;      //配送类型描述

    public String receiver;   //收货人

    public String address;   //收货地址

    public String phone;   //收货人电话

    public BigDecimal fee;   //邮费

}
