package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserVIPCardInfoBean extends BaseResponse {

   public  UserVIPCardInfo obj ;

    /**
     * Every field is text, including dates and scores; parse before comparing or summing.
     */
    public static class UserVIPCardInfo{

        public String uin;//用户唯一编码

        public String name;//用户姓名

        public String    cardNo; //规则卡号；长度18，
        public String    status;//状态 ( A-预付卡，C-已挂失预付卡，N-VIP卡，D-已挂失VIP卡)
        public String regDate; //注册日期
        public String endDate; //卡有效截止日
        public String effectiveScore; //有效积分
        public String lastConsumeDate; //最近消费日
        public String lastConsumeScore; //最近消费积分 (不含积分使用)
        /**
         * Text, so compare with "0" or "1".
         */
        public String procStatus;  //积分处理状态( 0-有处理中积分，1-可用积分)

    }

}
