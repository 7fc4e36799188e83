/*
 * Response for a page of the user's collected products. Data holds startNum and a list of entries
 * describing each item by code, title, country, brand, warehouse and image.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 获取用户收藏商品列表
 */
public class BeanUserCollectionPlist extends BaseResponse {
    /**
     * 收藏商品内容
     */
    public UserCollectionPlist data;

    public static class UserCollectionPlist {

        /**
         * 收藏商品列表
         */
        public ArrayList<UserCollectionPlistInfo> list;

        /**
         * 起始页
         */
        public int startNum;

    }

    /**
     * Prices and stock are strings here, whereas BeanProductRecommend.Product holds them as double
     * and int. These values need parsing before arithmetic or comparison, so "99.00" must first
     * become 99.0.
     */
    public static class UserCollectionPlistInfo {

        /**
         * 商品Code
         */
        public String itemCode;

        /**
         * 所属国家
         */
        public String country;

        /**
         * 产品名称
         */
        public String itemTitle;

        /**
         * 销售价格
         */
        public String salePrice;

        /**
         * 品牌Id
         */
        public String brandId;

        /**
         * 市场价格
         */
        public String marketPrice;

        /**
         * 库存
         */
        public String inventory;

        /**
         * 商品副本
         */
        public String itemLogoUrl;

        /**
         * 保税仓code
         */
        public String warehouseCode;

        /**
         * 保税仓名称
         */
        public String warehouseName;

        /**
         * 产品编码
         */
        public String productCode;

    }
}
