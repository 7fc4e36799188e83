package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of one order's detail. An unshipped order lists its lines in detailList; a shipped one
 * lists its packages in packageList, each with its own products and status.
 */
public class BeanOrderDetail extends BaseResponse {

    public static class OrderDetailInfo {
        public String orderNo;
        /** WAITPAY, WAITDELIVER, CLOSE, ...; presale orders also WAITPAYDEP, DEPPAYOVER. */
        public String orderStatus;
        public String orderType;
        public String createTime;
        public String payTime;
        public String payType;
        /** Seconds left to pay, as text. */
        public String valiTime;
        /** Presale stage 0 to 4; only presale orders use it. */
        public int presellState;
        public BigDecimal downpayment;
        public BigDecimal finalpayment;
        public String finalpaymentBeginTime;
        public String receiver;
        public String receiverTel;
        public String address;
        public String totalMoney;
        public BigDecimal freight;
        public BigDecimal needPay;
        public BigDecimal payMoney;
        public String couponMoney;
        public String prepaidCardMoney;
        public String membersMoney;
        public String preCardBenefit;
        public String returnPoints;
        public List<PreferentialInfo> preferentialList;
        public List<DetailListData> detailList;
        public List<PackageData> packageList;
    }

    /** One order line before shipping. */
    public static class DetailListData {
        public String itemCode;
        public String itemTitle;
        public String itemImgUrl;
        public String buyCount;
        public String salePrice;
    }

    /** One shipped package: its code, status and products. */
    public static class PackageData {
        public String packageCode;
        public String packageStatusCode;
        public ArrayList<ProductListData> productList;
    }

    /** One product of a package; canAfterSales "Y" allows an after-sale request. */
    public static class ProductListData {
        public String itemId;
        public String productName;
        public String productImg;
        public String amount;
        public String productPrice;
        public String warehouseCode;
        public String canAfterSales;
    }

    /** One discount applied to the order. */
    public static class PreferentialInfo {
        public String activityName;
        public String showMoney;
    }

    public OrderDetailInfo data;
}
