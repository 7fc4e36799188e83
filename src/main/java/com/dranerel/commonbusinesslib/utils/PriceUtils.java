package com.dranerel.commonbusinesslib.utils;

import java.math.BigDecimal;

/** Prices as shown to the user, with the yuan sign. */
public class PriceUtils {

    public static String formatPrice(BigDecimal price) {
        return PriceFormatUtils.formatYuan(price);
    }

    public static String formatPrice(String price) {
        return PriceFormatUtils.formatYuanString(price);
    }

    public static String formatPriceText(String price) {
        return PriceFormatUtils.formatYuanString(price);
    }
}
