package com.dranerel.lib.geo;

/**
 * 地图默认坐标, 用于地图初始化
 */
public class DefaultCoordinates {

    /**
     * 默认经度
     */
    public static final double LONGITUDE = 117.209288;

    /**
     * 默认纬度
     */
    public final static Double LATITUDE = 31.881586d;

}
