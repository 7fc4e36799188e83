/*
 * Data holder extending BaseResponse whose obj wraps a list of ProductList child items.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 根据母商品查询子商品列表实体
 */
public class ProductChildList extends BaseResponse {
    public ProductObjBean obj;

    public static class ProductObjBean {
        public List<ProductList> productList;
    }
}
