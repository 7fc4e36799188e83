/*
 * Data holder extending BaseResponse: obj holds one page of search results with paging counters
 * and a list of ProductSearchInfo summaries.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * Product Get Products List Bean
 * searchKey 类型Str
 */

public class ProductSearchResultList extends BaseResponse {
    public ProductSearchResult obj;

    public static class ProductSearchResult {
        public int pageNo;// 1,
        public int totalNum;// 8,
        public int pageSize;// 8,
        public List<ProductSearchInfo> list;
    }

    /**
     * Prices and the activity flag are kept as strings, so callers must parse them before any
     * arithmetic.
     */
    public static class ProductSearchInfo {
        public String name;//名称
        public String origin;//原产地
        public String price;//j货
        public String referance_price;//参考价
        public String logourl;//缩略图
        public String pid;
        public String depotName;//仓库
        public String is_act;//是否有活动
        public String act_price;//活动价
    }

}
