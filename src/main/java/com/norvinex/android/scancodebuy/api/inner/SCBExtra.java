/*
 * Immutable pair of a city string and the fromEwNs flag, both fixed at construction.
 */
package com.norvinex.android.scancodebuy.api.inner;

/**
 * 内部需要的局部数据结构
 */
public class SCBExtra {

    public final String city;

    public final boolean fromEwNs;

    public SCBExtra(String city, boolean fromEwNs) {
        this.city = city;
        this.fromEwNs = fromEwNs;
    }
}
