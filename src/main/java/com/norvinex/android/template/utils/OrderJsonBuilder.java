/*
 * Serializes order data into JSON strings with fastjson. Item lists become arrays of objects
 * holding buyNum and itemCode. The payment request becomes one flat object read from an
 * OrderConfirmActivity.OrderData.
 */
package com.norvinex.android.template.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.template.bean.inner.ShowFeePageParam;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;

import java.util.ArrayList;

public class OrderJsonBuilder {

    /**
     * An empty list gives "[]".
     */
    public static String buildItemsJson(ArrayList<ShowFeePageParam> m) {
        JSONArray arr = new JSONArray();
        int size = m.size();
        for (int i = 0; i < size; i++) {
            JSONObject tmpObj = new JSONObject();
            tmpObj.put("buyNum", m.get(i).buyNum);
            tmpObj.put("itemCode", m.get(i).itemCode);
            arr.add(tmpObj);
        }
        return arr.toString();
    }

    public static String buildItemJson(ShowFeePageParam m) {
        JSONArray arr = new JSONArray();
        JSONObject tmpObj = new JSONObject();
        tmpObj.put("buyNum", m.buyNum);
        tmpObj.put("itemCode", m.itemCode);
        // pprd is added only when the tracker's ptag is non-empty; either way the array holds
        // exactly one object.
        if (!TextUtils.isEmpty(ReportTracker.getInstance().ptag))
            tmpObj.put("pprd", ReportTracker.getInstance().ptag);
        arr.add(tmpObj);

        return arr.toString();
    }

    public static String buildPaymentJson(OrderConfirmActivity.OrderData info) {
        JSONObject obj = new JSONObject();
        obj.put("addressId", info.addrItem.aid);
        obj.put("orderinfo", info.orderInfoText);
        obj.put("freight", info.freight);
        // needPay is realPay minus the prepaid-card balance used and minus the VIP card money, for
        // example 100 − 30 − 20 = 50. vipScore below takes vipCardPayBalance, which is a different
        // field from the vipCardPayMoney subtracted here.
        obj.put("needPay", info.realPay.subtract(info.preCardPayBalance).subtract(info.vipCardPayMoney));
        obj.put("taxes", info.tallage);
        obj.put("terminal", "Android");
        obj.put("coupon", info.couponCode);
        obj.put("payType", info.payType);
        obj.put("goodsList", info.itemsJson);
        obj.put("usermsg", info.message);
        obj.put("preCardFee", info.preCardPayBalance);
        obj.put("vipScore", info.vipCardPayBalance);
        obj.put("payPassword", info.cardPayPassword);

        return obj.toString();
    }

}
