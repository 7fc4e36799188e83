/*
 * Store's code, name and phone held as plain public string fields.
 */
package com.norvinex.android.scancodebuy.api.inner;

public class InnerStore {
    public String code;    //门店编号

    public String name;    //门店名称

    public String phone;    //门店电话
}
