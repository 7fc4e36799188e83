package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/** Response of one page of the user's orders of a status (order API). */
public class BeanOrderList extends BaseResponse {

    /** One order row: its number, status, time, amount and products. */
    public static class OrderItem {
        public String orderNo;
        public String orderStatus;
        public String createTime;
        public BigDecimal payMoney;
        public List<OrderListPro> productList;
    }

    public static class Data {
        public int startNum;
        public List<OrderItem> list;
    }

    public Data data;
}
