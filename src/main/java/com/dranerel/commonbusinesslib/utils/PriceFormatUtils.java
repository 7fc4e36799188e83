/*
 * Turns prices into display strings, some with a "￥" prefix or a leading minus. Decimal strings
 * are parsed as float and formatted with "0.00". BigDecimal values are rounded half-up to two
 * places. Cent strings become yuan by inserting a decimal point into the text, with no arithmetic.
 */
package com.dranerel.commonbusinesslib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatUtils {

    public static String formatYuanString(String price) {
        // Empty input returns "￥0.00", while unparsable input returns this "￥0" with no decimals.
        String pricePersOrder = "￥0";
        if (TextUtils.isEmpty(price)) {
            pricePersOrder = "￥0.00";
            return pricePersOrder;
        } else {
            float floatPrice;
            try {
                // Float keeps only about seven significant digits, so "12345678.91" becomes
                // 12345679 and is shown as "￥12345679.00".
                floatPrice = Float.parseFloat(price);
            } catch (NumberFormatException e) {
                return pricePersOrder;
            }
            // `DecimalFormat` built from a pattern uses the default locale's symbols, so the
            // decimal separator can be a comma in some locales.
            DecimalFormat format = new DecimalFormat("0.00");
            pricePersOrder = "￥" + format.format(floatPrice);
        }
        return pricePersOrder;
    }

    public static String formatYuan(BigDecimal price) {
        // Null gives "￥0.0" with one decimal; non-null values get two, e.g. 3.456 becomes "￥3.46".
        String pricePersOrder = "￥0.0";
        if (price != null) {
            pricePersOrder = "￥" + price.setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return pricePersOrder;
    }

    public static String formatPrice(BigDecimal price) {
        String pricePersOrder = "0.00";
        if (price != null) {
            pricePersOrder = price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        return pricePersOrder;
    }

    public static String formatNegativeYuan(BigDecimal price) {
        // A null price throws NullPointerException. A negative price produces two signs: -5
        // becomes "-￥-5.00".
        return "-￥" + price.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public static String formatPriceNumber(String price) {
        // This follows the same rules as `formatYuanString`, without the symbol: empty input gives
        // "0.00" and unparsable input gives "0".
        String pricePersOrder = "0";
        if (TextUtils.isEmpty(price)) {
            pricePersOrder = "0.00";
            return pricePersOrder;
        } else {
            float floatPrice;
            try {
                floatPrice = Float.parseFloat(price);
            } catch (NumberFormatException e) {
                return pricePersOrder;
            }
            DecimalFormat format = new DecimalFormat("0.00");
            pricePersOrder = format.format(floatPrice);
        }
        return pricePersOrder;
    }

    /**
     * 将分转换成货币格式字符串，去掉小数部分末尾的0
     *
     * @param price 以分为单位的
     */
    public static String formatCents(String price) {
        // Trailing zeros are dropped only when the input has three or more characters: "1230"
        // gives "12.3", "1200" gives "12" and "1205" gives "12.05". Shorter inputs are only
        // padded: "5" gives "0.05" and "10" gives "0.10". Empty input returns "" and null throws
        // NullPointerException.
        String priceStr = "";
        if (price.length() == 1) {
            priceStr = "0.0" + price;
        } else if (price.length() == 2) {
            priceStr = "0." + price;
        } else if (price.length() > 2) {
            priceStr = price.substring(0, price.length() - 2);
            char lastIndexChar = price.charAt(price.length() - 1);
            char secondBeforeChar = price.charAt(price.length() - 2);
            String lastIndexString = "" + lastIndexChar;
            // If the last digit is non-zero, both cent digits are kept. Otherwise only a non-zero
            // tens digit is kept, and two zeros add no fraction.
            if (!"0".equals(lastIndexString)) {
                priceStr += "." + secondBeforeChar + lastIndexChar;
            } else if (secondBeforeChar != '0') {
                priceStr += "." + secondBeforeChar;
            }
        } else {
            priceStr = price;
        }
        return priceStr;
    }

    /**
     * 将分转换成标准货币格式字符串，(不会出现四舍五入情况)
     *
     * @param price 以分为单位
     * @return 转换后的字符串
     */
    public static String formatCentsFixed(String price) {
        // Always two decimals: "1200" gives "12.00" and "7" gives "0.07". Empty input gives ".00".
        String priceStr = "";
        if (price.length() == 1) {
            priceStr = "0.0" + price;
        } else if (price.length() == 2) {
            priceStr = "0." + price;
        } else if (price.length() > 2) {
            priceStr = price.substring(0, price.length() - 2);
            char lastIndexChar = price.charAt(price.length() - 1);
            char secondBeforeChar = price.charAt(price.length() - 2);
            priceStr += "." + secondBeforeChar + lastIndexChar;
        } else {
            priceStr = price + ".00";
        }
        return priceStr;
    }

    public static boolean isIntegerValue(BigDecimal bd) {
        // `intValue` truncates and wraps outside the int range. So 3.00 compares equal to 3 and is
        // true, 3.5 is false, and an integral value such as 5000000000 also gives false.
        int intValue = bd.intValue();
        BigDecimal intDecimal = new BigDecimal(intValue);
        return bd.compareTo(intDecimal) == 0;
    }

    public static float parseFloatSafe(String price) {
        float f = 0f;
        try {
            // Any failure, including null input, leaves the result at 0.
            f = Float.parseFloat(price);
        } catch (Exception e) {
        }
        return f;
    }

}
