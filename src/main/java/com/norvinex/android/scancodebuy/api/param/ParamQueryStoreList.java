/*
 * Store-list query fields: city, string coordinates, store name, and isScan defaulting to zero.
 */
package com.norvinex.android.scancodebuy.api.param;

/**
 * 扫码购门店列表查询
 */
public class ParamQueryStoreList {

    public String cityId;

    public String localEw;

    public String localNs;

    ///扫码页//(非扫码页都为1)
    public int isScan = 0;

    public String storeName;
}
