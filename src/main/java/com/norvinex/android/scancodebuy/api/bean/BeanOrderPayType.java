/*
 * Response of getPayTypes listing payment options; each entry keeps its name, type code, tag logo,
 * tag tips, balance and default marker as strings.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.ArrayList;

public class BeanOrderPayType extends BaseResponse {

    public ArrayList<OrderPayTypeInfo> data;

    public static class OrderPayTypeInfo {
        public String defaultpay;
        public String ptname;
        public String ptype;
        public String payTagLogo;
        public String payTagTips;
        public String balance;
    }
}
