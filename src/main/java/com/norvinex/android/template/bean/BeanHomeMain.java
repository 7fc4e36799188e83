package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;

import java.util.List;

/** Response of the home page: its floors in order, each keyed by its page style. */
public class BeanHomeMain extends BaseResponse {

    public static class Data {
        public List<HomeMainBodyBean> list;
    }

    public Data data;
}
