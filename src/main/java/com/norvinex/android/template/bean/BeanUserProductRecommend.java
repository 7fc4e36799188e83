/*
 * Response type for a product listing. Data pairs a startNum with a list of second-level category
 * entries and a list of product items, and all of them are public fields with no behaviour.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

public class BeanUserProductRecommend extends BaseResponse {
    public Data data;

    public static class ItemSecondCate {
        public String categName;
        public String logourl;
        public String parentCategId;
        public String scid;
        public String sequence;
    }

    public static class Item {
        public String activityTitle;
        public String brandId;
        public String country;
        public String iconUrl;
        public int inventory;
        public String itemCode;
        public String itemLogoUrl;
        public String itemTitle;
        public String marketPrice;
        public String maxBuyCount;
        public String productCode;
        public String putaway;
        public String salePrice;
        public String shortTitle;
        public String warehouseCode;
        public String warehouseName;
    }

    public static class Data {
        public int startNum;
        /**
         * ItemSecondCate has the same five fields as CategorySecondItem, but the two are separate
         * classes.
         */
        public List<ItemSecondCate> itemSecondCategList;
        public List<Item> list;
    }
}
