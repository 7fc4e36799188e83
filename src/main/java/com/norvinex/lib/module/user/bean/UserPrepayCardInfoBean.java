/*
 * Paged prepay card response: obj carries the cards, paging counters and a summed balance string.
 * Each card keeps its balances as strings and its status as an int code.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class UserPrepayCardInfoBean extends BaseResponse {

   public  UserPrepayCardInfo obj ;

    public static class UserPrepayCardInfo{


        public List<PrepayCardInfo> list;
        public int pageNo;
        public int pages;
        public int pageSize;
        public int totalNum;

        /**
         * A String, so any arithmetic needs parsing first.
         */
        public String sumBalance;
    }

    public static class PrepayCardInfo {
        public String cardId;
        public String cardCode; // 卡号
        public String sourceBanlance; // 储值金
        public int status; //状态: 0 正常、1 冻结、2 挂失、3 卡作废
        public String balance; // 当前可用余额
        public String bindTime; //绑定时间


    }

}
