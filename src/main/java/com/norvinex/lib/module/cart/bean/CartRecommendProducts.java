/*
 * Reply bean for cart recommendations. obj splits into a hot-sale part made of image and link
 * strings and a hot-product part that pages ProductExt items from the product module with int
 * paging fields. RecommendProduct is a separate flat product record that mixes strings with a few
 * int, long, float and boolean fields.
 */
package com.norvinex.lib.module.cart.bean;

import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CartRecommendProducts extends BaseResponse {

    public CartRecommendProductsInfo obj;

    public static class CartRecommendProductsInfo {
        public HotSale hotsale;
        public HotProduct hotproduct;
    }

    public static class HotSale {
        public String hotsaleimg;
        public String hotsaleurl;
    }

    public static class HotProduct {
        /**
         * Reuses the product module's ProductExt bean, so each item's shape follows that class.
         */
        public List<ProductGetProduct.ProductDetail.ProductExt> list;
        /**
         * Unlike CartProductSelect, paging here is numeric, so keys missing from the JSON parse as
         * 0.
         */
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public int pages;

    }

    public static class RecommendProduct {
        public int catenaId;
        public String ptype;
        public String depotName;
        public String logourl;
        public String name;
        public String pid;
        public String attribute;
        public String price;
        public String arriveDays;
        public String act_rate;
        public int quote_count;
        public String weight;
        public String categoryId;
        public String bond_log_url;
        public String rate;
        public String g_chan;
        public String commission;
        public String act_price;
        public float unitcommission;
        public String descword;
        public String origin;
        public String funid;
        public String brandename;
        public String transfer_log_url;
        public String brandid;
        public String sellingPoint;
        public String brandname;
        public String brandurl;
        /**
         * A raw ArrayList, so fastjson fills it without binding its elements to a bean class.
         */
        public ArrayList detailpics;
        public int issingle;
        public String maxbuy;
        public String act_endtime;
        public String cid;
        /**
         * Untyped like detailpics, for the same reason.
         */
        public ArrayList imgexplain;
        public String act_pubtime;
        public String sales;
        public String blogourl;
        public boolean isfavoritebrand;
        public String subtitle_v2;
        public String isact;
        public String title_v2;
        public String slogourl;
        public String referance_price;
        public String brandlogo;
        public String isrebate;
        public String taxdesc;
        public String faq_log_url;
        public String title;
        public String taxrate;

        /**
         * The start is a long, but the end below is a String, so the two must be converted before
         * they are compared.
         */
        public long h_begintime;      //跨境产品限购开始时间
        public String h_endtime;      //跨境产品限购结束时间

        public String categoryName;
        public String funcName;
        public String subTitle;
    }

}
