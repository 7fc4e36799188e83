/*
 * Response for a recommended-products block. Data carries a title, a startNum and a list of
 * Product entries, each with prices as numbers, stock as an int, and warehouse and brand codes.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 单品推荐
 */
public class BeanProductRecommend extends BaseResponse {
    public static class Product {
        public String country; // 产品所拥有的国家，以逗号分隔多个国家
        public double marketPrice; // 市场价
        public double salePrice; // 销售价
        public float couponPrice; // 优惠券金额/PLU
        public String itemCode; // 商品Code
        public String itemLogoUrl; // 缩略图
        public String productCode; // 产品编号
        public String itemTitle; // 商品名称
        public String brandId; // 品牌编号
        public String itemType; // 商品类型（PLU SKU ）
        public String warehouseCode; // 保税仓Code
        public String warehouseName; // 保税仓名称
        public String putaway; // 是否上架
        public int inventory; // 库存
        /**
         * Compares the literal "PLU" against itemType, so a null or differently cased type such as
         * "plu" yields false.
         */
        public boolean isPLU() { return ("PLU".equals(itemType));}
    }

    public static class Data {
        public int startNum;
        public String title;
        public ArrayList<Product> list;
    }
    public Data data;
}
