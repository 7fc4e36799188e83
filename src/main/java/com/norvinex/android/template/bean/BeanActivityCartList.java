package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the cart page's activity call: the first block holds the banner, the second the activity id. */
public class BeanActivityCartList extends BaseResponse {

    public static class Data {
        public List<BeanActivityList.ActivityList> list;
    }

    public Data data;
}
