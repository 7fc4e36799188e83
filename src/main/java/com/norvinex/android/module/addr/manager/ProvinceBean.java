/*
 * The province rows as one list, matching the province JSON.
 */
package com.norvinex.android.module.addr.manager;

import java.util.ArrayList;

/**
 *  @title 省份 地址数据
 */

public class ProvinceBean {
    public ArrayList<AddrDaoBean> list;
}
