// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** The WeChat platform: friends, or Moments when set to circle. */
public class UMWXHandler extends UMSsoHandler {
    private final Context context;
    private boolean toCircle;
    private boolean compressToast = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.context = context;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
        this.compressToast = show;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 10087 : 10086;
    }

    @Override
    public boolean isClientInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
