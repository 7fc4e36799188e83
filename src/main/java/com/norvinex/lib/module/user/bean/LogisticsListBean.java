/*
 * Paged logistics notification response: obj holds paging counters and a list of NotifyMessage
 * items, each carrying text, times, int read and type codes, and an order id.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class LogisticsListBean extends BaseResponse {

    public LogisticsBean obj;

    /**
     * Non-static inner class, so creating one needs an enclosing LogisticsListBean instance.
     */
    public class LogisticsBean {
        public int pageNo;
        public int pageSize;
        public int pages;
        public int totalNum;
        public List<NotifyMessage> list;
    }


    public static class NotifyMessage {
        public String content;
        public String content_id;
        public int is_read;//1:已读， 2:未读
        public int notify_num;
        public String notify_time;
        public int notify_type;
        public String real_time;
        public String title;
        public String orderid;
    }

}
