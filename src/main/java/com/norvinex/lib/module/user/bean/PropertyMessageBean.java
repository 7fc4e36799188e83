/*
 * Paged property message response: obj holds paging counters and a list of coupon-related
 * messages.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class PropertyMessageBean extends BaseResponse {
    public PropertyMessageInfo obj;

    public static class PropertyMessageInfo {
        public int pageSize;
        public int pageNo;
        public int totalNum;
        public int pages;
        public List<MessageItem> list;
    }

    /**
     * A different type from MessageCentreBean.MessageItem despite the same simple name, so imports
     * of the nested name must pick the right outer class.
     */
    public static class MessageItem {
        public String coupon_id;  //优惠券id
        public String title;
        public String content;
        public String notify_time;
        public String coupon_code; //优惠券，激活用的code，非券码
    }
}
