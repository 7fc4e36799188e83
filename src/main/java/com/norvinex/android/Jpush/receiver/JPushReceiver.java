package com.norvinex.android.Jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dranerel.lib.base.util.Logger;
import com.google.gson.Gson;
import com.norvinex.android.Jpush.bean.JPushBean;
import com.norvinex.android.template.TemplateActivity;

/**
 * The push service's receiver: an opened message's extras become a JPushBean, which the main
 * screen hands to JPushRouter.
 */
public class JPushReceiver extends BroadcastReceiver {
    /** The extra under which the main screen finds the opened message. */
    public static final String EXTRA_PUSH = "EXTRA_JPUSH_BEAN";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        JPushBean bean;
        try {
            bean = new Gson().fromJson(extras, JPushBean.class);
        } catch (RuntimeException e) {
            Logger.log("jpush extras not read: " + extras);
            return;
        }
        Intent main = new Intent(context, TemplateActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.putExtra(EXTRA_PUSH, bean);
        context.startActivity(main);
    }
}
