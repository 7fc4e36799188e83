/*
 * Response carrying a page of cart products: startNum marks where the page begins and list holds
 * the ProductItem entries.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ProductItem;

import java.util.List;

public class BeanProductCartList extends BaseResponse {
    public static class Data {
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

    public Data data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
