package com.norvinex.lib.module.home.bean;

/**
 * A value of -1 means none; a count the response leaves out stays at 0, not -1.
 */
public class HomeMyCount {

    /**
     * 待收货数量 没有就-1
     */
    public int waitReceiveCount;

    /**
     * 待付款数量 没有就-1
     */
    public int waitPayCount;
}
