// Stand-in for the Baidu map / location SDK, which Maven Central does not serve.
// Routes open in the Baidu Map app, which is not on this device: opening fails as the SDK does
// then, by throwing.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        throw new IllegalStateException("Baidu Map app is not installed");
    }

    public static void finish(Context context) {
    }
}
