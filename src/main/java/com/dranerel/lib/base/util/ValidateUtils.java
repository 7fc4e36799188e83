package com.dranerel.lib.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks of scanned codes and of Chinese resident id card numbers. */
public class ValidateUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** The two-digit province codes an id card number may start with. */
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};

    /** A product bar code: UPC-A, EAN-8/13 or ITF-14, digits only. */
    public static boolean isValidUpc(String code) {
        return !TextUtils.isEmpty(code) && code.matches("\\d{8}|\\d{12,14}");
    }

    /** A scanned code the shop can look up: 6 to 32 letters or digits. */
    public static boolean isValidCode(String code) {
        return !TextUtils.isEmpty(code) && code.matches("[0-9A-Za-z]{6,32}");
    }

    /** 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCardFormatValid(String idCard) {
        return !TextUtils.isEmpty(idCard) && idCard.matches("\\d{15}|\\d{17}[0-9Xx]");
    }

    /** Starts with a known province code. */
    public static boolean isIdCardCodeValid(String idCard) {
        if (idCard == null || idCard.length() < 2) return false;
        String province = idCard.substring(0, 2);
        for (String p : PROVINCES) {
            if (p.equals(province)) return true;
        }
        return false;
    }

    /** The last character of an 18-digit number matches its weighted checksum. */
    public static boolean isIdCardChecksumValid(String idCard) {
        if (!isIdCardFormatValid(idCard)) return false;
        if (idCard.length() == 15) return true;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }

    /** The birthday inside the number is a real date, not in the future. */
    public static boolean isIdCardBirthdayValid(String idCard) {
        if (!isIdCardFormatValid(idCard)) return false;
        String birthday = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return date.before(new Date()) && date.after(format.parse("19000101"));
        } catch (ParseException e) {
            return false;
        }
    }
}
