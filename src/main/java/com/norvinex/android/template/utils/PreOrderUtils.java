package com.norvinex.android.template.utils;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.android.template.order.activity.PreSaleOrderConfirmActivity;

/**
 * Builds the order parameters of a presale order, in the form OrderJsonBuilder gives a normal
 * order, plus the presale and group ids.
 */
public class PreOrderUtils {

    /**
     * needPay is the amount due now less the prepaid-card and VIP-card parts.
     */
    public static String buildOrderParams(PreSaleOrderConfirmActivity.PreOrderData info) {
        JSONObject obj = new JSONObject();
        obj.put("addressId", info.addrItem.aid);
        obj.put("orderinfo", info.orderInfo);
        obj.put("freight", info.totalFreight);
        obj.put("needPay", info.realPayAmount.subtract(info.preCardPayBalance).subtract(info.vipCardPayMoney));
        obj.put("taxes", info.totalTallage);
        obj.put("terminal", info.clientType);
        obj.put("coupon", info.couponCode);
        obj.put("payType", info.payMode);
        obj.put("goodsList", info.itemsJson);
        obj.put("preCardFee", info.preCardPayBalance);
        obj.put("vipScore", info.vipCardPayBalance);
        obj.put("payPassword", info.payPassword);
        obj.put("presellId", info.presellId);
        obj.put("groupId", info.groupId);
        obj.put("groupOpenId", info.groupOpenId);
        return obj.toString();
    }
}
