/*
 * Response holding one page of product items, with startNum giving the page's start position and
 * list the ProductItem entries.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ProductItem;

import java.util.List;

public class BeanProductList extends BaseResponse {

    public static class Data {
        /**
         * 开始数
         */
        public int startNum;

        public List<ProductItem> list;

        @Override
        public String toString() {
            return "data{" +
                    "startNum=" + startNum +
                    "list=" + list +
                    '}';
        }
    }

    /**
     * 分页数据
     */
    public Data data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
