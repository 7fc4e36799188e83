/*
 * Response holding one page of search results: startNum marks the page start and list holds the
 * matching ProductItem entries.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ProductItem;

import java.util.List;

public class BeanProductSearchItemList extends BaseResponse {

    public static class Data {
        /**
         * 开始数
         */
        public int startNum;

        public List<ProductItem> list;
    }

    /**
     * 分页数据
     */
    public Data data;
}
