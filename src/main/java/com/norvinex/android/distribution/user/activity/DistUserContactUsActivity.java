/*
 * Shows the distribution contact page with four ways to reach support. The phone row calls after a
 * confirmation dialog. The WeChat row copies an account to the clipboard and launches WeChat. The
 * QQ and e-mail rows copy a value to the clipboard and show a toast. onCreate binds the views and
 * creates the IWXAPI client from the app id. onClick picks an action by comparing the clicked view
 * with the stored fields, and the WeChat branch calls isWXAppInstalledAndSupported before it
 * touches the clipboard.
 */
package com.norvinex.android.distribution.user.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 此类是主要是分销的联系我们的页面
 */
public class DistUserContactUsActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout contactUsWxView;
    private RelativeLayout contactUsQQView;

    private LinearLayout contactUscallView;
    private LinearLayout emailLL;

    private RelativeLayout backBtn;
    private TextView titleTV;

    /**
     * 是否安装微信
     **/
    private boolean sIsWXAppInstalledAndSupported;

    /**
     * Created once in onCreate and used by the WeChat dialog to check whether the app is present
     * and supports the API.
     */
    private IWXAPI api;

    /**
     * Account copied to the clipboard just before WeChat is opened, so the user can paste it
     * there; it is trimmed when copied.
     */
    private String myAccount = "example_service";
    /**
     * Number copied by the QQ row; no app is launched for it.
     */
    private String myQQ = "100000000";

    // IWXAPI 是第三方app和微信通信的openapi接口
    private String WX_APP_ID = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_user_contact_activity);
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.dist_contact));

        contactUscallView = (LinearLayout) findViewById(R.id.contactUscallView);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        contactUsWxView = (RelativeLayout) findViewById(R.id.contactUsWxView);
        contactUsQQView = (RelativeLayout) findViewById(R.id.contactUsQQView);
        emailLL = (LinearLayout) findViewById(R.id.emailLL);
        backBtn.setOnClickListener(this);
        contactUscallView.setOnClickListener(this);
        contactUsWxView.setOnClickListener(this);
        contactUsQQView.setOnClickListener(this);
        emailLL.setOnClickListener(this);

        TextView contactUsContent3TV = (TextView) findViewById(R.id.contactUsContent3TV);
        // Makes the third content text look bold by setting its Paint's fake-bold flag, without
        // changing the typeface.
        contactUsContent3TV.getPaint().setFakeBoldText(true);


        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
    }

    /**
     * The clipboard calls use android.content.ClipboardManager, which exists from API 11
     * (HONEYCOMB), as the annotation declares. The branches are separate ifs, but v matches at
     * most one field, so at most one of them runs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v == contactUscallView) {
            // The call is placed only after the user confirms the dialog that shows the number;
            // cancel just dismisses it.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.user_contact_us_call) + " 000-00000000")
                    .setPositiveButton(getString(R.string.text_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // ACTION_CALL dials without showing the dialer and needs the
                            // CALL_PHONE permission; without it the dialer is opened instead.
                            boolean canCall = checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                            Intent phoneIntent = new Intent(canCall ? "android.intent.action.CALL" : Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                            startActivity(phoneIntent);
                        }
                    }).setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).show();
        }

        if (v == backBtn) {
            finish();
        }
        if (v == contactUsWxView) {

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.user_contact_us_wx_title))
                    .setPositiveButton(getString(R.string.user_contact_us_wx_go), new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // If WeChat is missing or can't handle the API, the check shows a
                            // toast and nothing is copied or launched; the dialog closes anyway on
                            // the button press.
                            if (isWXAppInstalledAndSupported(mContext, api)) {
                                ClipboardManager cmb = (ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(myAccount.trim());

                                Intent intent = new Intent();
                                // Starts WeChat's launcher activity by explicit component, the way
                                // the home screen would, and NEW_TASK gives it its own task.
                                ComponentName cmp = new ComponentName("com.tencent.mm",
                                        "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivityForResult(intent, 0);
                            }
                        }
                    }).setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();


        }
        // 复制qq号
        if (v == contactUsQQView) {
            // Only copies the trimmed number and shows a toast; nothing is opened for this row.
            ClipboardManager cmb = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(myQQ.trim());
            ApToast.showShort(mContext, getString(R.string.user_contact_us_qq_no_install));

        }
        // 复制邮箱
        if (v == emailLL) {
            ClipboardManager cmb = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // Copies the fixed support address and confirms the copy with a toast.
            cmb.setText("support@shop.example".trim());
            ApToast.showShort(mContext, getString(R.string.user_contact_us_email));

        }
    }

    /**
     * 调用微信时检查是否安转微信
     */
    private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // Both conditions must hold. Because && short-circuits, the API-support check is skipped
        // when the app isn't installed. The result also overwrites the field on each call.
        sIsWXAppInstalledAndSupported = api
                .isWXAppInstalled()
                && api.isWXAppSupportAPI();

        if (!sIsWXAppInstalledAndSupported) {
            ApToast.showShort(mContext, getString(R.string.user_contact_us_wx_no_install));
        }

        // The caller copies the account and launches WeChat only when this is true.
        return sIsWXAppInstalledAndSupported;
    }


}
