/*
 * Buyer's code, name and phone, held as plain public fields.
 */
package com.norvinex.android.scancodebuy.api.inner;

public class InnerBuyer {

    public String code;    //消费者编号

    public String name;    //消费者姓名

    public String phone;    //消费者电话
}
