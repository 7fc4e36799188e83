/*
 * Payment options response. obj holds the account balance and a list of PayTypeInfo entries, each
 * with a name, an id and flags.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

// 支付方式列表返回数据封装类
public class PayTypeBean extends BaseResponse {
    public PayTypeBeanInfo obj;
    /**
     * A non-static inner class, so each instance needs an enclosing PayTypeBean, unlike the static
     * PayTypeInfo.
     */
    public class PayTypeBeanInfo {
        public String balance; // 账户零钱余额，以分为单位
        public ArrayList<PayTypeInfo> list;
    }

    public static class PayTypeInfo {

        public String ptname;
        public int ptid;

        public boolean isBind;  // 已绑卡
        public boolean defaultpay;  //默认支付
        public boolean isSelect;   // 选中项
        public String payTagTips;  // 支付方式标签说明(美商保健品不支持网易考拉支付)
        public String payTagLogo; // 支付方式标签logo(美商保健品不支持网易考拉支付)
        public String balance;

    }
}
