/*
 * Response model for a paged product list, filled by JSON parsing of the server reply. obj holds
 * the paging counters and a list of ProductListInfo rows, and each row may carry DistTagsInfo
 * tags. type, cId and fId sit at the top level beside obj. Their starting values are "default", 0
 * and 0. TYPE_FIND and TYPE_HOME are the named values for type.
 */
package com.norvinex.lib.distribution.find.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：返利发现(商品)
 */
public class DistFindProduct extends BaseResponse {
    /**
     * Named values for type. Until something assigns one, type keeps its initial "default".
     */
    public static final String TYPE_FIND = "TYPE_FIND";
    public static final String TYPE_HOME = "TYPE_HOME";

    public DistFindProductInfo obj;

    public String type = "default";
    public int cId =0;
    public int fId = 0;
    @Override
    public String toString() {
        return "DistFindProduct{" +
                "obj=" + obj +
                '}';
    }

    /**
     * Paging block. totalNum, pageNo, pageSize and pages are ints, so a missing key leaves them 0,
     * while a missing list stays null.
     */
    public static class DistFindProductInfo {
        public String g_chan;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<ProductListInfo> list;

        @Override
        public String toString() {
            return "DistFindProductInfo{" +
                    "totalNum=" + totalNum +
                    ", pageNo=" + pageNo +
                    ", pageSize=" + pageSize +
                    ", pages=" + pages +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Every product field is a String, including price, rate and the counts, so callers convert
     * numbers themselves and must allow for null.
     */
    public static class ProductListInfo{

        public String pid;
        public String name;
        public String logourl;
        public String price;
        public String isrebate;
        public String rate;
        public String unit_commission;
        public String quote_count;
        public String sell_count;
        public String commission;
        public String qty;
        public String title;
        public String subtitle;
        public String descword;
        public String sellingPoint;
        public String sharetime;

        /**
         * Raw ArrayList: the element type is whatever the parser produces, so callers cast each
         * picture entry.
         */
        public ArrayList detailpics;
        public List<DistTagsInfo> tags;

        /**
         * Prints the ids, price, rate, commission and count fields only. title, subtitle,
         * descword, sellingPoint, sharetime, pictures and tags do not appear in logs.
         */
        @Override
        public String toString() {
            return "ProductListInfo{" +
                    "pid='" + pid + '\'' +
                    ", name='" + name + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", price='" + price + '\'' +
                    ", isrebate='" + isrebate + '\'' +
                    ", rate='" + rate + '\'' +
                    ", unit_commission='" + unit_commission + '\'' +
                    ", quote_count='" + quote_count + '\'' +
                    ", sell_count='" + sell_count + '\'' +
                    ", commission='" + commission + '\'' +
                    ", qty='" + qty + '\'' +
                    '}';
        }
    }



    /**
     * A tag attached to a product, holding a display name and a picture URL.
     */
    public static class DistTagsInfo{
        public String name;
        public String pictureUrl;
    }

}
