/*
 * Store code with a list of ProdItem entries, each holding a UPC code and a boxed buy count.
 */
package com.norvinex.android.scancodebuy.api.param;

import java.util.List;

/**
 * 扫码购商品多次下单
 */
public class ParamScanCodeBuyProductList {

    public String storeCode;

    public List<ProdItem> list;

    public static class ProdItem {

        public String upcCode;

        /**
         * The zero initialiser is always replaced by the constructor argument, which may be null
         * because the type is Integer.
         */
        public Integer buyNum = 0;

        public ProdItem(String upcCode, Integer buyNum) {
            this.upcCode = upcCode;
            this.buyNum = buyNum;
        }
    }

    public ParamScanCodeBuyProductList(String storeCode, List<ProdItem> list) {
        this.storeCode = storeCode;
        this.list = list;
    }
}
