/*
 * Paged response of cash-out records: obj gives page number, page size and total count, plus a
 * list of CashInfo entries, each with amount, status name, time and tips as strings.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 提现记录
 */
public class DistCashRecordBean extends BaseResponse {

    public DistInviteFriendRecordInfo obj;

    public static class DistInviteFriendRecordInfo {
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<CashInfo> list;
    }

    public static class CashInfo {
        public String cash;
        public String statusname;
        public String cashtime;
        public String cashtips;
    }
}
