/*
 * Response model for a category tree. obj is a list of CategoryListInfo, each with four logos, two
 * banner and link pairs, and a second level of FlistInfo entries. The next level down is kept in
 * FlistInfo.clist as one String, not parsed into objects. The toString methods print ids, names,
 * the first logo and the child lists, for logging.
 */
package com.norvinex.lib.distribution.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryBean extends BaseResponse {
    /**
     * style sits at the top level beside obj; nothing in this class reads it.
     */
    public String style;
    public List<CategoryListInfo> obj;

    @Override
    public String toString() {
        return "ProductCategoryBean{" +
                "obj=" + obj +
                '}';
    }

    public static class CategoryListInfo {
        public String cid;
        public String cname;
        public String logourl;
        public String logourl2;
        public String logourl3;
        public String logourl4;
        public String banner1;
        public String bannerurl1;
        public String banner2;
        public String bannerurl2;

        /**
         * Raw ArrayList of funids; the element type is left to the parser.
         */
        public ArrayList funids;
        public List<FlistInfo> flist;//二级分类

        @Override
        public String toString() {
            return "CategoryListInfo{" +
                    "cid='" + cid + '\'' +
                    ", cname='" + cname + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", funids=" + funids +
                    ", flist=" + flist +
                    '}';
        }
    }

    public static class FlistInfo {
        public  String funid;
        public  String funname;
        public  String logourl;
        /**
         * Raw ArrayList of cids; the element type is left to the parser.
         */
        public ArrayList cids;
        /**
         * Kept as a raw String, so any structure inside it must be parsed by the caller.
         */
        public String clist;//三级分类
        public  String id;
        public String title;
        public String subtitle;

        /**
         * Prints funid, funname, logourl, cids and clist. id, title and subtitle are left out.
         */
        @Override
        public String toString() {
            return "FlistInfo{" +
                    "funid='" + funid + '\'' +
                    ", funname='" + funname + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", cids=" + cids +
                    ", clist='" + clist + '\'' +
                    '}';
        }
    }

}
