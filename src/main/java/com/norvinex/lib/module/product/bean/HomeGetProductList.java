/*
 * Data holder extending BaseResponse: a chanid string plus one ProductActivityInfo page that wraps
 * a list of ProductList items.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class HomeGetProductList extends BaseResponse {
    public String chanid;// "chanid": "001,005,008,013",
    public ProductActivityInfo obj;

    /**
     * Prints only chanid; obj and anything inherited from BaseResponse are left out.
     */
    @Override
    public String toString() {
        return "HomeGetProductList{" +
                "chanid='" + chanid + '\'' +
                '}';
    }

    public static class ProductActivityInfo {
        public int pageNo;// 1,
        public int totalNum;// 8,
        public int pageSize;// 8,
        public String activityName;// "海淘必备",
        public List<ProductList> list;
    }
}
