/*
 * Response model for a category query. obj bundles activity, product and function lists, and the
 * function entries reuse HomeQueryMain.CateChidrenList.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.product.bean.ProductList;
import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class HomeQueryCate extends BaseResponse {
    public CateProductList obj;

    public class CateProductList {
        public List<ActivityInfo> activityList;
        public List<ProductList> productList;
        public List<HomeQueryMain.CateChidrenList> funcList;

    }
}
