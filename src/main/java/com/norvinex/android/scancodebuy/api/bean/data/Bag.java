/*
 * Plain data holder for a bag type's code, name, price, store and UPC, with cachedValue starting
 * at zero.
 */
package com.norvinex.android.scancodebuy.api.bean.data;

public class Bag {

    public String bagTypeCode;

    public String bagTypeName;

    public String price;

    public String storeCode;

    public String upcCode;

    public int cachedValue = 0;
}
