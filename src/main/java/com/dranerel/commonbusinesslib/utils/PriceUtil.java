package com.dranerel.commonbusinesslib.utils;

import java.math.BigDecimal;

/** Price checks and formats. */
public class PriceUtil {

    /** True when the price has no fraction (10.00 is an integer). */
    public static boolean isInteger(BigDecimal price) {
        return price != null && price.stripTrailingZeros().scale() <= 0;
    }

    public static String formatPrice(BigDecimal price) {
        return PriceFormatUtils.formatPrice(price);
    }
}
