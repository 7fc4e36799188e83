/*
 * Paged group-buy list response; unlike the favorites list, the paging counters here are ints, and
 * each entry is a ProductList from the product module.
 */
package com.norvinex.lib.module.groupon.bean;

import com.norvinex.lib.module.product.bean.ProductList;
import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 以团为单位的团购商品列表
 */
public class GrouponList extends BaseResponse {

    public GrouponListBody obj;

    public static class GrouponListBody{
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public int pages;
        public List<ProductList> list;
    }
}
