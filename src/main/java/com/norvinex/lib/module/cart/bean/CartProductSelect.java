/*
 * Reply bean for the product selection query: obj holds paging values and a list of product
 * entries, all kept as strings, so page numbers and prices must be parsed before use. The toString
 * methods nest, so one call prints the whole reply on a single log line.
 */
package com.norvinex.lib.module.cart.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class CartProductSelect extends BaseResponse {

    public ProductSelect obj;

    @Override
    public String toString() {
        return "CartProductSelect{" +
                "obj=" + obj +
                '}';
    }

    /**
     * Paging numbers are the strings as sent, and list stays null when the JSON lacks that key.
     */
    public static class ProductSelect {
        public String pages;
        public String totalNum;
        public String pageNo;
        public String pageSize;
        public List<ProductSelectInfo> list;

        @Override
        public String toString() {
            return "ProductSelect{" +
                    "pages='" + pages + '\'' +
                    ", totalNum='" + totalNum + '\'' +
                    ", pageNo='" + pageNo + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * One product entry; price, act_price and referance_price are strings and need parsing before
     * comparison.
     */
    public static class ProductSelectInfo {
        public String referance_price;
        public String depotName;
        public String is_act;
        public String price;
        public String origin;
        public String name;
        public String pid;
        public String act_price;
        public String blogourl;
        public String status;
        public String slogourl;
        public String logourl;
        public String maxbuy;

        /**
         * Leaves out status, slogourl, logourl and maxbuy, so logged beans do not show them.
         */
        @Override
        public String toString() {
            return "ProductSelectInfo{" +
                    ", referance_price='" + referance_price + '\'' +
                    ", depotName='" + depotName + '\'' +
                    ", is_act='" + is_act + '\'' +
                    ", price='" + price + '\'' +
                    ", origin='" + origin + '\'' +
                    ", name='" + name + '\'' +
                    ", pid='" + pid + '\'' +
                    ", act_price='" + act_price + '\'' +
                    ", blogourl='" + blogourl + '\'' +
                    '}';
        }
    }
}
