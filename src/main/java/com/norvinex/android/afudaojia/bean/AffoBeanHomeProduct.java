package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseRequest;
import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of one page of a store category's products (or of the promotion products). */
public class AffoBeanHomeProduct extends BaseResponse {

    public static class Data {
        public List<AffoBeanProductItem> list;
    }

    public Data data;

    /** The product-page request body: category id and 1-based page. */
    public static class Param extends BaseRequest {
        public String categoryId;
        public int pageNo;
        public int pageSize;
    }

    public static BaseRequest buildParam(String categoryId, int pageNo, int pageSize) {
        Param param = new Param();
        param.categoryId = categoryId;
        param.pageNo = pageNo;
        param.pageSize = pageSize;
        return param;
    }
}
