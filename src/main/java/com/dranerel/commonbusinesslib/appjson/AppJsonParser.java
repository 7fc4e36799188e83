package com.dranerel.commonbusinesslib.appjson;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;

/**
 * Reads the in-app command ("AppJson") that a link carries in its appJson query parameter, e.g.
 * ...?appJson={type:300,itemCode:"123"}&ptag=2035: type, and every other field (or the fields of
 * obj, when it has one) as extra. The link's ptag goes along, a leading 2 reported as 1.
 */
public class AppJsonParser {

    /** Whether the link carries an appJson parameter. */
    public static boolean isAppJson(String url) {
        return !TextUtils.isEmpty(getAppJsonText(url));
    }

    /** The command of the link, or null when it carries none or a malformed one. */
    public static AppJson parse(String url) {
        String text = getAppJsonText(url);
        if (TextUtils.isEmpty(text)) return null;
        try {
            JSONObject json = JSON.parseObject(text);
            AppJson appJson = new AppJson();
            appJson.type = json.getIntValue("type");
            appJson.obj = json.getString("obj");
            JSONObject fields = TextUtils.isEmpty(appJson.obj) ? json : JSON.parseObject(appJson.obj);
            for (String key : fields.keySet()) {
                appJson.extra.put(key, fields.getString(key));
            }
            String ptag = Uri.parse(url).getQueryParameter("ptag");
            if (!TextUtils.isEmpty(ptag) && ptag.startsWith("2")) {
                ptag = "1" + ptag.substring(1);
            }
            appJson.ptag = ptag;
            return appJson;
        } catch (Exception e) {
            Logger.d("AppJsonParser", "not an AppJson: " + text);
            return null;
        }
    }

    public static AppJson parseAppJson(String url) {
        return parse(url);
    }

    public static AppJson parseUrl(String url) {
        return parse(url);
    }

    private static String getAppJsonText(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri uri = Uri.parse(url);
            return uri.isOpaque() ? null : uri.getQueryParameter("appJson");
        } catch (Exception e) {
            return null;
        }
    }
}
