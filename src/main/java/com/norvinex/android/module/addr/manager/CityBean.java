/*
 * City data keyed by province id, then city id; each City pairs the city row with its county rows.
 */
package com.norvinex.android.module.addr.manager;

import java.util.ArrayList;
import java.util.HashMap;

public class CityBean {
    public HashMap<String, HashMap<String, City>> obj = new HashMap<String, HashMap<String, City>>();

    /**
     * 城市地址数据
     */
    public static class City {
        public AddrDaoBean city;
        public ArrayList<AddrDaoBean> couny;
    }
}
