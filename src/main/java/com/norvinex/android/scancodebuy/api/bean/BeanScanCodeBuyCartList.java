/*
 * Response of getCartList: one Cart holding the product list plus the total price and total
 * discount price, both kept as strings.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyProduct;

import java.util.List;

public class BeanScanCodeBuyCartList extends BaseResponse {

    public Cart data;

    public static class Cart {
        public List<ScanCodeBuyProduct> list;
        public String totalDiscPrice;
        public String totalPrice;
    }
}
