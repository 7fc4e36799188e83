package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/** Response of the home seckill floor: the activity's begin and end (server milliseconds) and its products. */
public class BeanHomeSeckillActivity extends BaseResponse {

    /** One seckill product: its seckill price against the reference price. */
    public static class SeckillProductItem {
        public String itemCode;
        public String pName;
        public String shortTitle;
        public String pLogo;
        public String iconUrl;
        public BigDecimal actPrice;
        public BigDecimal referPrice;
    }

    public static class Data {
        public long actBegintime;
        public long actEndtime;
        public List<SeckillProductItem> list;
    }

    public Data data;
}
