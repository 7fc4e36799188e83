/*
 * Checks only the shape of an identity number. A valid value is non-empty and 15 or 18 characters
 * long. It holds only digits, except that an 18-character value may end in 'X' or 'x'. No
 * checksum, region or date check is made.
 */
package com.dranerel.commonbusinesslib.utils;

import android.text.TextUtils;

public class IdCardUtils {
    /**
     * @param idCard 身份证号
     * @return 验证是否合法，如果身份证不合法返回false(防止身份证拼接正确的值),否则返回true
     */
    public static boolean isValidIdCard(String idCard) {
        // The checks are chained with short-circuit `&&`, so the length and digit checks never see
        // a null or empty string.
        return !isNullOrEmpty(idCard) && isLengthValid(idCard) && hasValidDigits(idCard);
    }

    /**
     * 判断是否为空
     */
    public static boolean isNullOrEmpty(String idCard) {
        return idCard == null || TextUtils.isEmpty(idCard);
    }

    /**
     * 判断长度是否合法
     */
    public static boolean isLengthValid(String idCard) {
        // Calling this directly with null throws NullPointerException.
        return idCard.length() == 15 || idCard.length() == 18;
    }

    /**
     * 判断是否符合规则
     */
    public static boolean hasValidDigits(String idCard) {
        // 验证15位身份证号码中的数字
        if (idCard.length() == 15) {
            char[] numberStr = idCard.substring(0, 15).toCharArray();
            for (int i = 0; i < numberStr.length; i++) {
                if (!(numberStr[i] >= '0' && numberStr[i] <= '9')) {
                    return false;
                }
            }
        } else if (idCard.length() == 18) { // 验证18位身份证号码中的数字
            char[] numberStr = idCard.substring(0, 18).toCharArray();
            // The loop stops before the last character, which is checked on its own below. So
            // "11010519491231002X" and "110105194912310021" pass.
            for (int i = 0; i < numberStr.length - 1; i++) {
                if (!(numberStr[i] >= '0' && numberStr[i] <= '9')) {
                    return false;
                }
            }
            // 检查中的最后一位不一定为数字，还可能是x或X
            if (!(numberStr[numberStr.length - 1] == 'X' || numberStr[numberStr.length - 1] == 'x')) {
                if (!(numberStr[numberStr.length - 1] >= '0' && numberStr[numberStr.length - 1] <= '9')) {
                    return false;
                }
            }
        }
        // Any length other than 15 or 18 falls through to true here; only `isValidIdCard`'s length
        // check excludes such values.
        return true;
    }
}
