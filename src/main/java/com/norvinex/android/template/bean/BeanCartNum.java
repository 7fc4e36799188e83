package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.CartCategory;

import java.util.List;

/** Response of a cart quantity change: the whole cart again, grouped by category. */
public class BeanCartNum extends BaseResponse {

    public static class Data {
        public List<CartCategory> list;
    }

    public Data data;
}
