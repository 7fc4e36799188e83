// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {
    private final Context context;

    public SinaSsoHandler() {
        this.context = null;
    }

    @Override
    public int getRequestCode() {
        return 5659;
    }

    @Override
    public boolean isClientInstalled() {
        return SmsHandler.isInstalled(context, "com.sina.weibo");
    }
}
