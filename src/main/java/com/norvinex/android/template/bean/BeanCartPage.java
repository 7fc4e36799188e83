package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.CartCategory;

import java.util.List;

/** Response of the cart page: the cart grouped by category, and the member (VIP) double-score flags. */
public class BeanCartPage extends BaseResponse {

    public static class Data {
        public List<CartCategory> list;
        public boolean isDoubleScore;
        public boolean isVip;
        public boolean isInfoFull;
        /** Tip text shown over the cart when double score applies. */
        public String topAd;
    }

    public Data data;
}
