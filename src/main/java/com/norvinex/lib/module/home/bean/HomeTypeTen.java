/*
 * Plain model, not a BaseResponse, holding a paged product list for one named activity. toString
 * prints every field, including the list.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.module.product.bean.ProductList;

import java.util.List;

public class HomeTypeTen {

    /**
     * totalNum : 1
     * pageNo : 1
     * pageSize : 10
     * activityName : 什么的什么促销
     * productList : [{"plogo":"/moge/download/201602/17/201602170536210751.jpg","pid":"1000100","title":"什么什么主板"}]
     */

    public int totalNum;
    public int pageNo;
    public int pageSize;
    public String activityName;
    /**
     * Reuses the product module's ProductList, with one entry per product as in the example above.
     */
    public List<ProductList> productList;


    @Override
    public String toString() {
        return "HomeTypeTen{" +
                "totalNum=" + totalNum +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", activityName='" + activityName + '\'' +
                ", productList=" + productList +
                '}';
    }


}
