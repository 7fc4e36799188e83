/*
 * Response for a paged product list shaped like BeanProductList: data holds startNum, the start
 * position of this page, and list, its ProductItem entries.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ProductItem;

import java.util.List;

public class BeanProductMainList extends BaseResponse {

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
