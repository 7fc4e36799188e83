/*
 * Static helpers that read device state through Android system services: whether a network
 * connection is available, whether the SIM slot is empty, and a display name for the SIM operator.
 */
package com.norvinex.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norvinex.android.R;

/**
 * 共用方法业务处理
 *
 */
public class CommonTools {

    /**
     * 检查网络是否可用
     */
    public static boolean checkNetworkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as unavailable.
        if (ni == null)
            return false;
        return ni.isAvailable();
    }

    /**
     * SIM 卡状态是否为 1（SIM_STATE_ABSENT）
     */
    public static boolean isSimAbsent(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT counts. Other states, such as locked or unknown, return false.
        return TelephonyManager.SIM_STATE_ABSENT == mgr.getSimState();
    }

    /**
     * 返回运营商的名字
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();

        // Only the listed operator codes become localized names from string resources; any other
        // code is returned unchanged as raw digits.
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")) {
                operator = context.getString(R.string.china_mobile);
            } else if (operator.equals("46001")) {
                operator = context.getString(R.string.china_unicom);
            } else if (operator.equals("46003")) {
                operator = context.getString(R.string.china_net);
            }
        } else {
            // A null operator becomes an empty string, so callers never receive null.
            operator = "";
        }

        return operator;
    }

}
