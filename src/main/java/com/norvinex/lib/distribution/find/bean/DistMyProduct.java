/*
 * Response model for a paged product list in the same shape as DistFindProduct. Its
 * MyProductListInfo rows add owner_quotecount and owner_commission and drop the tags, pictures,
 * descword and sellingPoint. obj carries the paging counters and rows, and cId and fId sit beside
 * it with default 0.
 */
package com.norvinex.lib.distribution.find.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class DistMyProduct extends BaseResponse {
    public DistMyProductInfo obj;
    public int cId =0;
    public int fId = 0;
    /**
     * The log text is labelled "DistFindProduct{", the same prefix DistFindProduct prints, so log
     * lines from the two classes look alike.
     */
    @Override
    public String toString() {
        return "DistFindProduct{" +
                "obj=" + obj +
                '}';
    }

    /**
     * Paging block. Its ints default to 0 and its list to null when the keys are absent.
     */
    public static class DistMyProductInfo {
        public String g_chan;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<MyProductListInfo> list;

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
     * All fields are Strings, so counts and money values need converting by the caller.
     */
    public static class MyProductListInfo{
        public String pid;
        public String name;
        public String logourl;
        public String price;
        public String isrebate;
        public String rate;
        public String unit_commission;
        public String sell_count;
        public String qty;
        public String title;
        public String subtitle;
        public String sharetime;
        public String owner_quotecount;//已转载次数
        public String owner_commission;//转载收益

        /**
         * Prints owner_quotecount under the label quote_count and owner_commission under the label
         * commission. It leaves out logourl, title, subtitle and sharetime.
         */
        @Override
        public String toString() {
            return "ProductListInfo{" +
                    "pid='" + pid + '\'' +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", isrebate='" + isrebate + '\'' +
                    ", rate='" + rate + '\'' +
                    ", unit_commission='" + unit_commission + '\'' +
                    ", quote_count='" + owner_quotecount + '\'' +
                    ", sell_count='" + sell_count + '\'' +
                    ", commission='" + owner_commission + '\'' +
                    ", qty='" + qty + '\'' +
                    '}';
        }
    }

}
