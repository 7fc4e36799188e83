package com.norvinex.android.scancodebuy.api.inner;

import java.util.List;

public class InnerOrders {

    public String code;   //父单编号

    public int status;  //订单状态
    public String tips;   //提示语
    public String statusName;   //状态描述
    public long remainPayTime;//距离付款剩余时间
    public String totalPrice;    //总价
    /**
     * Per sub-order amount, so after a split it can be less than totalPrice.
     */
    public String payAmount;  //拆单时带出来的当前子单的金额
    public int totalBuyNum;   //总的购买数量
    public String companyCode;  //运营商编号
    public String companyName;  //运营商名称
    public long createTime;    //订单创建时间
    /**
     * Kept alongside remainPayTime; both may need updating together.
     */
    public long expireMillisecond;//订单超时时间戳
    public InnerStore store;
    public List<InnerItem> items;
}
