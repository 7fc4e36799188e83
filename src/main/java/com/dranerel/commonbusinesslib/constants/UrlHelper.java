/*
 * Builds share, preview and image-code URLs from the page and base URLs in AppConstants, switches
 * the server environment, and assembles the headers sent with requests. applyHostConfig() writes
 * the AppConstants base fields, points the report tracker and API client at them, and then
 * rebuilds the page URLs, so the other builders give environment-specific results only after it
 * has run. Most share builders URL-encode their ids as UTF-8 and keep the raw values if encoding
 * throws. The user agent and the header map are rebuilt on each call from device data and stored
 * session values.
 */
package com.dranerel.commonbusinesslib.constants;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dranerel.commonbusinesslib.base.application.BaseApplication;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.DeviceIdentity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ApiClient;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.umeng.analytics.AnalyticsConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UrlHelper {

    public static String getBusinessCardUrl(String mid, String uin) {
        // The unencoded string is kept only if encoding throws. Otherwise it is replaced: mid 12
        // and uin "a b" give t_id=S_12&g_chan=a+b.
        String str = "t_id=S_" + mid + "&g_chan=" + uin;
        try {
            str = "t_id=" + URLEncoder.encode("S_" + mid, "UTF-8") + "&g_chan=" + URLEncoder.encode(uin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return AppConstants.URL_DIST_SHARE_BUSINESS_CARD + "?" + str;
    }

    public static String getProductShareUrl(String pid, String uin) {
        // The #id- part places the product id in the fragment after the query; encoded, pid 7 and
        // uin 3 give t_id=P_7&g_chan=3#id-7.
        String str = "t_id=P_" + pid + "&g_chan=" + uin + "#id-" + pid;
        Logger.log("NORVINEX", "str = " + str);
        try {
            str = "t_id=" + URLEncoder.encode("P_" + pid, "UTF-8") + "&g_chan=" + URLEncoder.encode(uin, "UTF-8") + "#id-" + URLEncoder.encode(pid, "UTF-8");
            Logger.log("NORVINEX", "str2 = " + str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return AppConstants.URL_REBATE_DIST_SHARE_PRODUCT + "?" + str;
    }

    public static String appendChannelParam(String shareUrl, String g_chan) {
        // A null or empty shareUrl yields an empty string, and a URL whose g_chan parameter is
        // already non-empty comes back unchanged.
        String result = "";
        if (!TextUtils.isEmpty(shareUrl)) {
            result = shareUrl;
            Uri uri = Uri.parse(shareUrl);
            if (TextUtils.isEmpty(uri.getQueryParameter("g_chan"))) {
                result = uri.buildUpon().appendQueryParameter("g_chan", g_chan).build().toString();
            }
        }
        return result;
    }

    public static String getEditPreviewUrl(String t_id, String g_chan) {
        // Unlike the other share builders, t_id and g_chan are concatenated here without URL
        // encoding.
        return AppConstants.URL_DIST_EDIT_PREVIEW + "?t_id=E_" + t_id + "&g_chan=" + g_chan;
    }

    public static String getDistProductShareUrl(String proId, String distId) {
        String str = "t_id=P_" + proId + "&g_chan=" + distId + "#id-" + proId;
        try {
            str = "t_id=" + URLEncoder.encode("P_" + proId, "UTF-8") + "&g_chan=" + URLEncoder.encode(distId, "UTF-8") + "#id-" + URLEncoder.encode(proId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return AppConstants.URL_DIST_SHARE_PRODUCT + "?" + str;
    }

    public static String getImageCodeUrl(String imageCodeId) {
        // Uses BASE_URL, the API host, rather than the H5 share host.
        return AppConstants.BASE_URL + "/bd-user/api/imageCode/showImageCode?imageCodeId=" + imageCodeId;
    }

    /**
     * 应用环境配置
     */
    public static void applyHostConfig() {
        // DEFAULT keeps the build-time HOST_STATUS choice, while RELEASE, DEBUG and PRE force a
        // fixed host set. Any other value leaves the base fields as they are, but the steps below
        // still run.
        HostStatus hostStatus = UserPrefs.getHostStatus();
        if (hostStatus == HostStatus.DEFAULT) {
            AppConstants.BASE_URL = AppConstants.HOST_STATUS ? AppConstants.RELEASE_URL : AppConstants.DEBUG_URL;
            AppConstants.BASE_URL_SHARE = AppConstants.HOST_STATUS ? AppConstants.RELEASE_URL_SHARE : AppConstants.DEBUG_URL_SHARE;
            AppConstants.REPORT_REPORT_URL = AppConstants.HOST_STATUS ? AppConstants.REPORT_RELEASE_URL : AppConstants.REPORT_DEBUG_HOST_URL;
            AppConstants.A_CID = AppConstants.HOST_STATUS ? AppConstants.RELEASE_A_CID : AppConstants.DEBUG_A_CID;
        } else if (hostStatus == HostStatus.RELEASE) { // 正式环境
            AppConstants.BASE_URL = AppConstants.RELEASE_URL;
            AppConstants.BASE_URL_SHARE = AppConstants.RELEASE_URL_SHARE;
            AppConstants.REPORT_REPORT_URL = AppConstants.REPORT_RELEASE_URL;
            AppConstants.A_CID = AppConstants.RELEASE_A_CID;
        } else if (hostStatus == HostStatus.DEBUG) { //测试环境
            AppConstants.BASE_URL = AppConstants.DEBUG_URL;
            AppConstants.BASE_URL_SHARE = AppConstants.DEBUG_URL_SHARE;
            AppConstants.REPORT_REPORT_URL = AppConstants.REPORT_DEBUG_HOST_URL;
            AppConstants.A_CID = AppConstants.DEBUG_A_CID;
        } else if (hostStatus == HostStatus.PRE) { //预生产环境
            AppConstants.BASE_URL = AppConstants.PRE_URL;
            AppConstants.BASE_URL_SHARE = AppConstants.PRE_URL_SHARE;
            AppConstants.REPORT_REPORT_URL = AppConstants.REPORT_PRE_URL;
            AppConstants.A_CID = AppConstants.RELEASE_A_CID;
        }

        // The tracker and API client are reconfigured only after the fields are written, so they
        // pick up the new report and API hosts.
        ReportTracker.getInstance().startReport(AppConstants.REPORT_REPORT_URL, AppConstants.REPORT_SOURCE);
        ApiClient.getInstance().resetBaseUrl(AppConstants.BASE_URL);

        try {
            // This must come after the BASE_URL_SHARE assignment, because reset() rebuilds the
            // URL_ page fields from it; without the call they keep the hosts chosen at class load.
            // A failure is only printed and may leave just some of the fields rebuilt.
            AppConstants.reset();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static String getUserAgent() {
        StringBuffer stringBuffer = new StringBuffer();
        // Layout is
        // "V1/norvinex/android&<sdk>/<device>&<deviceId>/<versionCode>/<channel>/<deviceId>/<deviceInfo>".
        // With SDK 28 it starts "V1/norvinex/android&28/".
        stringBuffer.append("V1/").append(AppConstants.APP_NAME).append("/").append("android&").append(Build.VERSION.SDK_INT + "/");

        String device;
        try {
            // Encoding keeps any '/' or '&' in the device name from being read as a separator in
            // the layout.
            device = URLEncoder.encode(Build.DEVICE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            device = Build.DEVICE;
        }
        stringBuffer.append(device + "&");
        stringBuffer.append(DeviceIdentity.getDeviceId(BaseApplication.getAppContext()) + "/");
        stringBuffer.append(AppInfo.getVersionCode(BaseApplication.getAppContext()) + "/");
        stringBuffer.append(AnalyticsConfig.getChannel(BaseApplication.getAppContext()) + "/");
        stringBuffer.append(DeviceIdentity.getDeviceId(BaseApplication.getAppContext()) + "/");
        stringBuffer.append(DeviceIdentity.getDeviceInfo());

        String stA_UA = stringBuffer.toString();
        Logger.log("sA_UA:" + stA_UA);

        return stA_UA;
    }

    public static HashMap<String, String> getRequestHeaders(Context context) {
        // A new map is built on each call. A_CID is read at that moment, so it reflects the last
        // applyHostConfig(). The context argument is used only for the version name, while the
        // user agent uses the application context.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put(AppConstants.PARA_A_CID, AppConstants.A_CID);
        header.put(AppConstants.PARA_A_UA, UrlHelper.getUserAgent());
        header.put(AppConstants.PARA_A_SID, UserPrefs.getSid());
        header.put("A-AppVersion", AppInfo.getVersionName(context));
        return header;
    }

}
