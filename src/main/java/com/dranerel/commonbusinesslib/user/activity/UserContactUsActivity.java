/*
 * Builds a contact screen whose rows lead to outside channels: a phone call to the number shown in
 * a text view, a messaging account or QQ number copied to the clipboard, and two e-mail addresses
 * copied the same way. The activity is the one click listener for every row, and onClick picks a
 * branch by comparing the clicked view by reference against fields filled in onCreate.
 * Clipboard-only rows act at once and confirm with a toast. The call, messaging and QQ rows first
 * show a CommonDialog and act only on its positive button. Intent extras read in onCreate decide
 * which rows are hidden and which account name is shown.
 */
package com.dranerel.commonbusinesslib.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * CLASS: 联系我们
 */
public class UserContactUsActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout contactUsWxView;
    private RelativeLayout contactUsQqView;
    private View contactUsCallView;
    private RelativeLayout backView;
    private TextView contactPhoneTextView;
    /**
     * This is the account copied to the clipboard before the messaging app is opened; onCreate may
     * replace it with the name it also puts in wxTextView.
     */
    private String wxAccount = "shopservice";
    private String qqNumber = "123456789";
    private IWXAPI wxApi;
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Overwritten on every checkWxInstalled call with that call's result.
     */
    private boolean wxInstalled;
    /**
     * This string is both the extra's key and the value that hides the messaging row. An extra
     * isFromDist equal to "isFromDist" hides the row; any other value, or no extra, shows the
     * replacement account name.
     */
    private String fromDistKey = "isFromDist";
    /**
     * This string is likewise both the key and the trigger value. An equal value hides the
     * suggestion row, a different value shows it, and with no extra the layout's own visibility
     * stays.
     */
    private static final String fromServiceKey = "IS_FROM_SERVICE";
    private String sourceFrom;
    private TextView wxTextView;
    private LinearLayout emailLayout;
    private RelativeLayout suggestLayout;
    private RelativeLayout qqLayout;
    /**
     * Built on the first showQqDialog call and reused after that, so its button listener is
     * attached once.
     */
    private CommonDialog qqDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.CommonLayoutRes.user_contact_activity_new);
        // Each view is kept in a field because onClick identifies the clicked view by reference
        // against these fields.
        this.contactUsCallView = findViewById(AppResources.IdRes.contactUscallView);
        this.backView = (RelativeLayout) findViewById(AppResources.IdRes.backBtn);
        this.contactUsWxView = (RelativeLayout) findViewById(AppResources.IdRes.contactUsWxView);
        this.contactUsQqView = (RelativeLayout) findViewById(AppResources.IdRes.contactUsQQView);
        this.wxTextView = (TextView) findViewById(AppResources.IdRes.contactUsWxTV);
        this.emailLayout = (LinearLayout) findViewById(AppResources.IdRes.emailLL);
        this.suggestLayout = (RelativeLayout) findViewById(AppResources.IdRes.suggestLL);
        this.qqLayout = (RelativeLayout) findViewById(AppResources.IdRes.contactUsqqView);
        // All seven views share this listener; a view that matches no branch in onClick does
        // nothing.
        backView.setOnClickListener(this);
        contactUsCallView.setOnClickListener(this);
        contactUsWxView.setOnClickListener(this);
        contactUsQqView.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);

        this.contactPhoneTextView = (TextView) findViewById(AppResources.IdRes.contactUsContent3TV);
        contactPhoneTextView.getPaint().setFakeBoldText(true);//设置为粗体

        // Created once; checkWxInstalled later asks this object whether the app is installed and
        // supports the API.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);

        // Example: isFromDist="isFromDist" hides row contactUsWxRL and leaves wxAccount as
        // shopservice. Any other value, or no extra at all, sets wxAccount to the displayed name,
        // so the copied text matches the label.
        if (getIntent().hasExtra(fromDistKey)) {
            sourceFrom = getIntent().getStringExtra(fromDistKey);
            if (fromDistKey.equals(sourceFrom)) {
                findViewById(AppResources.IdRes.contactUsWxRL).setVisibility(View.GONE);
            } else {
                wxAccount = "示例商城";
                wxTextView.setText(wxAccount);
            }
        } else {
            wxAccount = "示例商城" ;
            wxTextView.setText(wxAccount);
        }

        // With no such extra, the suggestion row keeps the visibility set in the layout.
        if (getIntent().hasExtra(fromServiceKey)) {
            if (fromServiceKey.equals(getIntent().getStringExtra(fromServiceKey))) {
                suggestLayout.setVisibility(View.GONE);
            } else {
                suggestLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v == contactUsCallView) {
            // The number comes from the visible text, trimmed, so the dialog and the tel: URI use
            // what the user sees; empty text gives a toast instead of a dialog.
            final String phonenum = contactPhoneTextView.getText().toString().trim();

            if (!TextUtils.isEmpty(phonenum)) {
                CommonDialog.Builder builder = new CommonDialog.Builder();
                CommonDialog dialog = builder.setContext(context).setMessage(getString(AppResources.StringRes.user_contact_us_call) + " " + phonenum).setGravity(Gravity.CENTER).
                        setCancelable(true).setPositiveText(getString(AppResources.StringRes.confirm)).setNegativeText(getString(AppResources.StringRes.cancel)).setCanceledOnTouchOutside(true).create();
                dialog.setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onButtonClick(int itemIndex, int clickType, Dialog dialog) {
                        // Only the positive button starts a call; other button types reach no case
                        // here.
                        switch (clickType) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // ACTION_CALL places the call directly, without the dialer screen.
                                // The platform allows this only with the CALL_PHONE permission;
                                // without it the dialer screen is opened instead.
                                boolean canCall = context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                                Intent phoneIntent = new Intent(canCall ? "android.intent.action.CALL" : Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                                startActivity(phoneIntent);
                                break;
                        }
                    }
                });
                dialog.show();
            } else {
                ToastHelper.showToast(context, getString(AppResources.StringRes.user_contact_us_null_phonenum));
            }
        } else if (v == backView) {
            finish();
        } else if (v == contactUsWxView) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            CommonDialog dialog = builder.setContext(context).setMessage(getString(AppResources.StringRes.user_contact_us_wx_title)).setPositiveText(getString(AppResources.StringRes.user_contact_us_wx_go)).setNegativeText(getString(AppResources.StringRes.cancel)).
                    setGravity(Gravity.CENTER).setCancelable(true).setCanceledOnTouchOutside(true).create();
            dialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onButtonClick(int itemIndex, int clickType, Dialog dialog) {
                    switch (clickType) {
                        // Any other button does nothing here.
                        case DialogInterface.BUTTON_POSITIVE:
                            // checkWxInstalled shows its own toast when it returns false, so this
                            // path needs nothing else.
                            if (checkWxInstalled(context, wxApi)) {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The account reaches the clipboard only after the install check
                                // passes, and before the app is launched.
                                cmb.setText(wxAccount.trim());
                                Intent intent = new Intent();
                                // Starts the launcher activity of package com.tencent.mm by
                                // explicit component in a new task, so the app opens at its main
                                // screen.
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivityForResult(intent, 0);
                            }
                            break;
                    }
                }
            });
            dialog.show();
        } else if (v == contactUsQqView) {
            // Copies the number and confirms with a toast, with no dialog; the qqLayout row also
            // copies the number but then offers to open a chat.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(qqNumber.trim());
            ToastHelper.showToast(context, getString(AppResources.StringRes.user_contact_us_qq_tip));
        } else if (v == emailLayout) {
            // Copies a fixed address and confirms with a toast; no mail app is opened.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("customer@shop.example".trim());
            ToastHelper.showToast(context, getString(AppResources.StringRes.user_contact_us_email));
        } else if (v == suggestLayout) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("pm@shop.example".trim());
            ToastHelper.showToast(context, getString(AppResources.StringRes.user_contact_us_suggest));
        } else if (v == qqLayout) {
            // The dialog is shown only when qqNumber is not empty.
            if (!TextUtils.isEmpty(qqNumber)) {
                showQqDialog();
            }
        }
    }


    /**
     * Copies qqNumber to the clipboard on every call, then shows the cached dialog, building it
     * and its listener only on first use.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showQqDialog() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(qqNumber.trim());
        if (qqDialog == null) {
            qqDialog = new CommonDialog.Builder().setContext(context)
                    .setMessage(getString(AppResources.StringRes.user_contact_us_qq_title))
                    .setPositiveText(getString(AppResources.StringRes.user_contact_us_qq_go))
                    .setNegativeText(getString(AppResources.StringRes.text_cancel))
                    .create();
            // The listener uses the qqDialog field, so the negative button dismisses that same
            // cached dialog; the positive button tries to open a chat and shows a toast if that
            // fails.
            qqDialog.setButtonListener(new CommonDialog.ButtonListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onButtonClick(int itemIndex, int clickType, Dialog dialog) {
                    switch (clickType) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // openQqChat returns false when starting the view intent throws, for
                            // example when no installed app handles the mqqwpa scheme.
                            if (!openQqChat(qqNumber)) {
                                ToastHelper.showToast(context, getString(AppResources.StringRes.user_contact_us_qq_no_install));
                            }
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            qqDialog.dismiss();
                            break;
                    }
                }
            });
        }
        qqDialog.show();
    }

    /**
     * Starts an ACTION_VIEW intent for an mqqwpa chat URI and returns true only when startActivity
     * returns without throwing; any exception is swallowed and gives false.
     */
    public boolean openQqChat(String key) {
        boolean result = false;
        key = "123456789";
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + key;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Passes only when the app is installed and also supports the SDK's API; if either check
     * fails, the no-install toast is shown. The result is stored in wxInstalled as well as
     * returned.
     */
    private boolean checkWxInstalled(Context context, IWXAPI api) {
        wxInstalled = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!wxInstalled) {
            ToastHelper.showToast(context, getString(AppResources.StringRes.user_contact_us_wx_no_install));
        }
        return this.wxInstalled;
    }

}
