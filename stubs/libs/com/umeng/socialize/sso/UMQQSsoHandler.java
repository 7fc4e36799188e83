// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
    private final Context context;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.context = activity;
    }

    @Override
    public int getRequestCode() {
        return 5658;
    }

    @Override
    public boolean isClientInstalled() {
        return SmsHandler.isInstalled(context, "com.tencent.mobileqq");
    }
}
