package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/** Response of one member-points record's detail: the store purchase (or exchange) and its products. */
public class BeanPointDetail extends BaseResponse {

    /** One product of the purchase: name (spmc), count (xssl) and unit price (spdj). */
    public static class ProductItem {
        public String spmc;
        public String xssl;
        public BigDecimal spdj;
    }

    /** The purchase: store, time, sale amount (xsje), product count (spsl) and points. */
    public static class Data {
        public String id;
        public String shopName;
        public String createTime;
        public BigDecimal xsje;
        public String spsl;
        public String score;
        public List<ProductItem> splb;
    }

    public Data data;
}
