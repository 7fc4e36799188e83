/*
 * Order detail carried by EgoBeanOrderDetail from getOrderDetail, built from the Inner store,
 * delivery, payment, item and buyer types. Amount fields mix types: totalPrice is a double,
 * discountAmount a BigDecimal, and prepayCardAmount and payAmount are strings, so each needs its
 * own handling when summed or shown.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.norvinex.android.scancodebuy.api.inner.InnerBuyer;
import com.norvinex.android.scancodebuy.api.inner.InnerDelivery;
import com.norvinex.android.scancodebuy.api.inner.InnerItem;
import com.norvinex.android.scancodebuy.api.inner.InnerPayment;
import com.norvinex.android.scancodebuy.api.inner.InnerStore;

import java.math.BigDecimal;
import java.util.List;

public class DataOrderDetail {

    public String companyCode;
    public String code;
    public InnerStore store;
    public InnerDelivery delivery;
    public String statusName;
    public long remainPayTime;
    public int totalBuyNum;
    public long createTime;
    public double totalPrice;
    public int status;
    public int canceling;
    public String companyName;
    public String tips;
    public String remark;
    public BigDecimal discountAmount;
    public String prepayCardAmount;
    public String payAmount;
    public InnerPayment payment;
    public List<InnerItem> items;
    public InnerBuyer buyer;


    /**
     * The points and member number fields are initialized to empty strings instead of null.
     */
    public String givePoints = "";

    public String totalPoints = "";

    public String memberNo = "";

}
