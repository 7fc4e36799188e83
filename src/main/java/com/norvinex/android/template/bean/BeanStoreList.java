/*
 * Response for a store list. Data wraps a list of StoreListInfo entries, each giving a store's
 * name, id, type, address, phone, manager, hours, promotion, notice, coordinates and distance.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 门店列表
 */
public class BeanStoreList extends BaseResponse {
    /**
     * 分页数据
     */
    public StoreList data;

    /**
     * Unlike the other list responses here, this wrapper has no startNum field.
     */
    public static class StoreList {
        /**
         * 门店列表
         */
        public ArrayList<StoreListInfo> list;
    }

    public static class StoreListInfo {

        /**
         * 服务信息
         */
        public String serviceInformation;

        /**
         * 门店名称
         */
        public String shopName;

        /**
         * 纬度
         */
        public String latitude;

        /**
         * 经度
         */
        public String longitude;

        /**
         * 门店地址
         */
        public String address;

        /**
         * 电话
         */
        public String phone;

        /**
         * 门店类型
         */
        public String shopType;

        /**
         * 促销活动
         */
        public String salesPromotion;

        /**
         * 经理
         */
        public String manager;

        /**
         * 营业时间
         */
        public String shopHours;

        /**
         * 门店距离
         */
        public String distance;

        /**
         * 贝购须知
         */
        public String shopperNotice;

        /**
         * 门店ID
         */
        public String shopId;

    }
}
