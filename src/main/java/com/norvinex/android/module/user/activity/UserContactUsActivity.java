/*
 * Shows a contact screen whose rows start a phone call, copy a contact handle to the clipboard or
 * open another app. onCreate has to run first: it binds every view, creates the WeChat API object
 * and sets myAccount from the intent extra, and all click paths read these. The call, WeChat and
 * QQ rows each open a confirm dialog that is built on first use and then reused. Only confirming
 * in the WeChat or QQ dialog leaves the app. The email row copies a fixed address and shows a
 * toast without any dialog.
 */
package com.norvinex.android.module.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * *****************************************************************
 * Module: 联系我们
 * File:   UserContactUsActivity.java
 * Description:
 * <p>联系我们Activity</p>
 * ******************************************************************
 */
public class UserContactUsActivity extends ApActivity implements View.OnClickListener {
    // IWXAPI 是第三方app和微信通信的openapi接口

    private IWXAPI api;
    /**
     * Holds the result of the most recent availability check; each WeChat confirm overwrites it.
     */
    private boolean sIsWXAppInstalledAndSupported;
    // 返回按钮
    private RelativeLayout backBtn;
    // 拨打电话
    private LinearLayout contactUscallView;
    // QQ
    private RelativeLayout contactUsQQView;
    /**
     * The three dialogs start null and are built once on first use, so each gets its message and
     * click listener only one time.
     */
    private ApDialog qqDialog;
    private ApDialog wechatDialog;
    private ApDialog telDialog;
    /**
     * onCreate replaces this initial value in every branch, so the text copied for WeChat is
     * always one of the two title strings.
     */
    private String myAccount = "contact_account";//微信公众号设置
    /**
     * Used both as the clipboard text and as the uin parameter of the QQ chat URI; the QQ row does
     * nothing when this is empty.
     */
    private String myQQ = "123456789";//QQ号
    private String WX_APP_ID = "YOUR_WX_APP_ID";//微信公众号设置
    private LinearLayout emailLL;//邮箱
    // 底部微信公众号
    private RelativeLayout contactUsWxView;
    private TextView contactUsWxTV;
    /**
     * Raw value of the extra; it stays null when the intent has no such extra.
     */
    private String mIsFromDist;//是否来自分销首页
    /**
     * Serves both as the extra key and as the value that selects the distribution title.
     */
    private String ISFROMDIST = "isFromDist";//是否来自分销首页
    private TextView contactUsContent3TV;// 联系我们电话

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_activity);

        contactUscallView = (LinearLayout) findViewById(R.id.contactUscallView);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        contactUsWxView = (RelativeLayout) findViewById(R.id.contactUsWxView);
        contactUsQQView = (RelativeLayout) findViewById(R.id.contactUsQQView);
        // 底部微信公众号
        contactUsWxTV = (TextView) findViewById(R.id.contactUsWxTV);

        emailLL = (LinearLayout) findViewById(R.id.emailLL);

        backBtn.setOnClickListener(this);
        contactUscallView.setOnClickListener(this);
        //微信公众号
        contactUsWxView.setOnClickListener(this);
        contactUsQQView.setOnClickListener(this);
        emailLL.setOnClickListener(this);
        // 联系我们电话
        contactUsContent3TV = (TextView) findViewById(R.id.contactUsContent3TV);
        // Paints the phone number in bold; showTelDialog later reads the number back from this
        // view's text.
        contactUsContent3TV.getPaint().setFakeBoldText(true);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);


        // Worked cases: extra "isFromDist" with value "isFromDist" gives the distribution title;
        // the extra with any other value, or with a null value, gives the general title, because
        // equals on null is false; no extra also gives the general title.
        if (getIntent().hasExtra(ISFROMDIST)) {//有extra
            mIsFromDist = getIntent().getStringExtra(ISFROMDIST);
            if (ISFROMDIST.equals(mIsFromDist)) {
                contactUsWxTV.setText(getString(R.string.dist_about_norvinex_titile_dist));
                myAccount = getString(R.string.dist_about_norvinex_titile_dist);
            } else {
                contactUsWxTV.setText(getString(R.string.dist_about_norvinex_titile));
                myAccount = getString(R.string.dist_about_norvinex_titile);
            }
        } else {//无extra
            contactUsWxTV.setText(getString(R.string.dist_about_norvinex_titile));
            myAccount = getString(R.string.dist_about_norvinex_titile);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Dispatches by comparing view identity with the views stored in onCreate.
        if (v == contactUscallView) {
            showTelDialog();
        } else if (v == backBtn) {
            finish();
        } else if (v == contactUsWxView) {
            showWechatDialog();
        } else if (v == contactUsQQView) {
            // The QQ dialog is skipped entirely when no QQ number is set.
            if (!TextUtils.isEmpty(myQQ)) {
                showQQDialog();
            }
        } else if (v == emailLL) {
            //获取剪贴板管理器：
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 复制邮箱地址
            cmb.setText("customer@contact.example".trim());
            // The address is already on the clipboard when this toast tells the user so.
            ApToast.showShort(mContext, getString(R.string.user_contact_us_email));
        }
    }

    // 显示复制微信公众号
    private void showWechatDialog() {
        // Built once, so the listener below keeps reading the fields myAccount and api at click
        // time rather than copying them.
        if (wechatDialog == null) {
            wechatDialog = new ApDialog.Builder().setContext(mContext).setMessage(getString(R.string.user_contact_us_wx_title)).setPositiveButton(getString(R.string.user_contact_us_wx_go)).setNegativeButton(getString(R.string.text_cancel)).create();
            wechatDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        // This check shows its own toast when WeChat is missing or unsupported, so
                        // nothing more happens here in that case.
                        boolean isOK = isWXAppInstalledAndSupported(mContext, api);
                        if (isOK) {
                            //获取剪贴板管理器：
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // 复制微信公众号
                            cmb.setText(myAccount.trim());
                            //跳转到微信主界面
                            final Intent intent = new Intent();
                            // An explicit component naming WeChat's launcher activity, so the
                            // intent opens WeChat's main screen directly instead of going through
                            // a chooser.
                            final ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // Starts WeChat in its own task rather than stacking it on this
                            // screen's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivityForResult(intent, 0);
                        }
                    } else if (which == Dialog.BUTTON_NEGATIVE) {
                        // Only the cancel button dismisses explicitly here.
                        wechatDialog.dismiss();
                    }
                }
            });
        }
        wechatDialog.show();
    }

    //显示拨打客服电话
    private void showTelDialog() {
        // The listener below is created only on the first call and keeps the number read at that
        // time; numbers read on later calls do not reach it.
        final String phonenum = contactUsContent3TV.getText().toString().trim();
        if (telDialog == null) {
            telDialog = new ApDialog.Builder().setContext(mContext).setMessage(getString(R.string.user_contact_us_call)).setPositiveButton(getString(R.string.text_confirm)).setNegativeButton(getString(R.string.text_cancel)).create();
            telDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        // ACTION_CALL places the call directly rather than opening the dialer. It
                        // needs the CALL_PHONE permission; without it the dialer is opened instead.
                        boolean canCall = mContext.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                        // The string literal is the same action as Intent.ACTION_CALL. Example:
                        // with CALL_PHONE granted and text "400 123", the intent is CALL with
                        // tel:400 123; without it, DIAL with the same URI.
                        Intent phoneIntent = new Intent(canCall ? "android.intent.action.CALL" : Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phonenum));
                        //启动
                        startActivity(phoneIntent);
                    } else if (which == Dialog.BUTTON_NEGATIVE) {
                        // Cancel closes the dialog and dials nothing.
                        telDialog.dismiss();
                    }
                }
            });
        }
        telDialog.show();
    }

    /**
     * QQ
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showQQDialog() {
        //获取剪贴板管理器：
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制QQ号
        cmb.setText(myQQ.trim());
        // The QQ number was copied to the clipboard just above, before the dialog shows, so it
        // stays copied even if the user cancels.
        if (qqDialog == null) {
            qqDialog = new ApDialog.Builder()
                    .setContext(mContext)
                    .setMessage(getString(R.string.user_contact_us_qq_title))
                    .setPositiveButton(getString(R.string.user_contact_us_qq_go))
                    .setNegativeButton(getString(R.string.text_cancel))
                    .create();
            qqDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        // joinQQ reports false when starting the chat intent throws, for example
                        // when no installed app handles the mqqwpa scheme.
                        boolean isOK = joinQQ(myQQ);
                        if (!isOK) {
                            ApToast.showShort(mContext, getString(R.string.user_contact_us_qq_no_install));
                        }
                    } else if (which == Dialog.BUTTON_NEGATIVE) {
                        // Cancel closes the dialog; the copied number stays on the clipboard.
                        qqDialog.dismiss();
                    }
                }
            });
        }
        qqDialog.show();
    }

    /**
     * 判断微信是否可用
     */
    private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // Both checks must pass; isWXAppSupportAPI is not called when WeChat is not installed.
        sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!sIsWXAppInstalledAndSupported) {
            ApToast.showShort(mContext, getString(R.string.user_contact_us_wx_no_install));
        }
        return sIsWXAppInstalledAndSupported;
    }

    /*************
     * 呼起手Q发起QQ会话<br/>
     * 返回true表示呼起手Q成功，返回false表示呼起失败<br/>
     *
     * @param key 未使用
     *************/
    public boolean joinQQ(String key) {
        // The mqqwpa chat URI is built from the field myQQ, not from the key argument.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(
                "mqqwpa://im/chat?chat_type=wpa&uin=" + myQQ));
        boolean isInvoke;
        try {
            startActivity(intent);
            isInvoke = true;
        } catch (Exception e) {
            isInvoke = false;
        }
        return isInvoke;
    }
}
