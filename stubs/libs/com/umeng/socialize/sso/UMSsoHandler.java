// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/** A platform of the share service; its sign-in answers come back under its request code. */
public abstract class UMSsoHandler {
    private int lastResultCode;

    public abstract int getRequestCode();

    /** The platform's app is on the device. */
    public abstract boolean isClientInstalled();

    public void addToSocialSDK() {
        SocializeConfig.register(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }
}
