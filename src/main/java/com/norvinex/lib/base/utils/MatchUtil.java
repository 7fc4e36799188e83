package com.norvinex.lib.base.utils;

import android.text.TextUtils;

import com.dranerel.commonbusinesslib.utils.IdCardUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formatting and checks of the older code. Prices from the server are in fen (cents) as strings;
 * the "Original" form takes yuan.
 */
public class MatchUtil {

    private static final String SIGN = "¥";

    /** Fen to yuan with two decimals, e.g. "12345" gives "123.45"; unparsable text gives 0. */
    private static BigDecimal fenToYuan(String fen) {
        return toDecimal(fen).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** Fen to "¥123.45". */
    public static String transPrice(String fen) {
        return SIGN + fenToYuan(fen).toPlainString();
    }

    /** Fen to "123.45". */
    public static String transPriceNew(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    /** Fen to "123.45". */
    public static String transPriceWithoutSign(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    /** Fen (may carry decimals) to "123.45". */
    public static String transPriceWithoutSignNew(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    /** Yuan to "123.45". */
    public static String transPriceOriginalWithoutSign(String yuan) {
        return toDecimal(yuan).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Fen to whole yuan without a decimal point, e.g. "1000" gives "10". */
    public static String transPriceNoPonit(String fen) {
        return toDecimal(fen).divide(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /** Fen to "123.45". */
    public static String transString2Price(String fen) {
        return fenToYuan(fen).toPlainString();
    }

    /** Yuan text to whole fen, e.g. "12.34" gives "1234"; empty text gives "0". */
    public static String transPrice2Long(String yuan) {
        if (TextUtils.isEmpty(yuan)) return "0";
        return toDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The number, or 0 when the text is not one. */
    public static long parseString2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    private static final Pattern PRODUCT_LINK = Pattern.compile("item\\.html.*?[#?&](?:id-|id=|pid=)(\\d+)");

    /** The product id of a product page link (item.html#id-123, item.html?id=123), else null. */
    public static String getProductId(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Matcher m = PRODUCT_LINK.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /** 6 to 16 letters and digits, holding at least one of each. */
    public static boolean matcherPassword(String password) {
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** A name of Chinese characters only (a middle dot allowed), 2 to 15 long. */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5·]{2,15}$");
    }

    /** The id number with all but its first 3 and last 4 characters hidden. */
    public static String getIdCard(String idCard) {
        return mask(idCard, 3, 4);
    }

    /** 138****5678. */
    public static String getInvisibePhone(String phone) {
        return mask(phone, 3, 4);
    }

    /** The real name with all but its last character hidden. */
    public static String getBindedTrueName(String name) {
        return mask(name, 0, 1);
    }

    /** An Alipay/WeChat account with its middle hidden. */
    public static String getBindedAccountId(String account) {
        if (account == null) return "";
        int at = account.indexOf('@');
        if (at > 0) {
            return mask(account.substring(0, at), 2, 0) + account.substring(at);
        }
        return mask(account, 3, 4);
    }

    /** A bank card shown by its last four digits. */
    public static String getBindedCardId(String card) {
        if (card == null) return "";
        String tail = card.length() > 4 ? card.substring(card.length() - 4) : card;
        return "**** **** **** " + tail;
    }

    private static String mask(String text, int head, int tail) {
        if (text == null) return "";
        if (text.length() <= head + tail) return text;
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) sb.append('*');
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /** An id number is 15 or 18 long. */
    public static boolean verifyLength(String idCard) {
        return idCard != null && IdCardUtils.isLengthValid(idCard);
    }

    /** Digits only, the last of 18 may be X. */
    public static boolean containsAllNumber(String idCard) {
        return idCard != null && IdCardUtils.isLengthValid(idCard) && IdCardUtils.hasValidDigits(idCard);
    }

    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};

    /** The first two digits name a province. */
    public static boolean verifyAreaCode(String idCard) {
        if (idCard == null || idCard.length() < 2) return false;
        String area = idCard.substring(0, 2);
        for (String code : AREA_CODES) {
            if (code.equals(area)) return true;
        }
        return false;
    }

    /** The birthday in the id number (yyMMdd in 15, yyyyMMdd in 18) is a real, past date. */
    public static boolean verifyBirthdayCode(String idCard) {
        if (idCard == null) return false;
        String birthday;
        if (idCard.length() == 18) {
            birthday = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birthday = "19" + idCard.substring(6, 12);
        } else {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            Calendar earliest = Calendar.getInstance();
            earliest.set(1900, Calendar.JANUARY, 1);
            return date.before(new Date()) && date.after(earliest.getTime());
        } catch (Exception e) {
            return false;
        }
    }
}
