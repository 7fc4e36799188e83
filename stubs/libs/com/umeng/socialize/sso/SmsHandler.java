// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Share by text message: needs an app that sends SMS. */
public class SmsHandler extends UMSsoHandler {
    private Context context;

    public SmsHandler() {
    }

    public SmsHandler(Context context) {
        this.context = context;
    }

    @Override
    public int getRequestCode() {
        return 5660;
    }

    @Override
    public boolean isClientInstalled() {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
