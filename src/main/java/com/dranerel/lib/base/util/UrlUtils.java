package com.dranerel.lib.base.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the product id out of a product page address. */
public class UrlUtils {
    /** Product pages: .../pro*.html#!/pro-xxx/ITEMCODE */
    private static final Pattern PRODUCT_PAGE = Pattern.compile("/pro[^/]*\\.html#!/pro-[a-z]+/([^/?&#]+)");

    /** The item code of a product page address, or "" when the address is no product page. */
    public static String getProductId(String url) {
        if (TextUtils.isEmpty(url)) return "";
        Matcher m = PRODUCT_PAGE.matcher(url);
        if (m.find()) return m.group(1);
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null && path.contains("/pro")) {
                String code = uri.getQueryParameter("itemCode");
                return code == null ? "" : code;
            }
        } catch (Exception e) {
            Logger.d("UrlUtils", "" + e);
        }
        return "";
    }

    public static String getItemCode(String url) {
        return getProductId(url);
    }
}
