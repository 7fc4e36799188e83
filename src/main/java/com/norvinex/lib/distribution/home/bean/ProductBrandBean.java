package com.norvinex.lib.distribution.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class ProductBrandBean extends BaseResponse{
    public ProductBrandBeanInfo obj;
    /** The page that was asked for (set by DistFind.queryBrandList, not sent by the server). */
    public int pageNo;

    /**
     * actlink belongs to the whole list, not to single items.
     */
    public static class ProductBrandBeanInfo {
        public String actlink;
        public List<ProductBrandItem> list;

    }

    public static class ProductBrandItem {
        public String  id;
        public String  name;
        public String  ename;
        public String  logourl;
        public String  detailsImg;
        /**
         * isshow is a string, so compare its text rather than reading it as a boolean.
         */
        public String  isshow;
    }
}
