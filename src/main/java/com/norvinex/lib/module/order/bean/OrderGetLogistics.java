/*
 * Logistics response whose obj holds the tracking number, the type, the state fields and a raw
 * info list.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class OrderGetLogistics extends BaseResponse {

    public LogisticsInfo obj;

    public static class LogisticsInfo {
        public String sign;
        public String num;
        public String type;
        /**
         * A raw ArrayList with no element type, so the reader must cast each entry.
         */
        public ArrayList info;      // 物流信息
        public String adate;
        public String state;
        public String stateinfo;
    }
}
