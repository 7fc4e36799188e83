package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseRequest;
import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of a store order's progress: its status, store, products and the steps done so far. */
public class AffoBeanOrderCatchDetail extends BaseResponse {

    public static class AffoOrderCatchDetailInfo {
        public String statusName;
        public AffoStoreInfo storeInfo;
        public List<AffoProductInfo> productList;
        public List<AffoOperationInfo> operationList;
    }

    public static class AffoStoreInfo {
        public String storeId;
        public String displayName;
        public String telephone;
    }

    public static class AffoProductInfo {
        public String productCode;
        public String productName;
        public String productPictureUrl;
        public String currentNumber;
        public double price;
    }

    /** One step of the order: its status name, time and remark. */
    public static class AffoOperationInfo {
        public String afterStatusName;
        public String operationTime;
        public String remark;
    }

    public AffoOrderCatchDetailInfo data;

    /** The order-progress request body. */
    public static class Param extends BaseRequest {
        public String orderNo;
    }

    public static BaseRequest buildParam(String orderNo) {
        Param param = new Param();
        param.orderNo = orderNo;
        return param;
    }
}
