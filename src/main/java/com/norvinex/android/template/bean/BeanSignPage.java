/*
 * Response for the sign-in page. Data holds the point total, continueSignIn text, sign status,
 * nickname, explanation, a list of swapping items and a list of award items by date.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/**
 * 签到页面数据
 */
public class BeanSignPage extends BaseResponse {

    public Data data;

    public static class Data {

        public int point;

        public String continueSignIn;

        public String status; // 0：未签 1：已签

        public String sign;

        public String nickName;

        public String explain;

        public List<SwappingItem> listSwapping;

        public List<AwardItem> awardList;

    }

    public static class SwappingItem {
        public int type;

        public String title;

        public String demand;

        public String timeLimit;
    }

    public static class AwardItem {
        public String type;

        public String date;

        public String award;

        /**
         * Here the signed flag is an int, whereas Data.status holds the same 0/1 values as a
         * string.
         */
        public int isSign; // 0：未签 1：已签

    }

}
