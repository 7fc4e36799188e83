/*
 * Shows the user's VIP membership card screen. Each time the screen resumes, it shows a loading
 * indicator and sends two requests through UserRequest. Their responses come back as EventBus
 * events, handled by the two onEvent methods. The card-info event switches between the has-card
 * and no-card layouts and fills in the card fields. The pay-password event records whether a
 * payment password exists, which decides whether opening or changing a card goes ahead or shows a
 * prompt first.
 */
package com.norvinex.android.template.user.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.android.module.user.activity.VIPCardBindingActivity;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.bean.BeanUserVIPCardInfo;
import com.norvinex.android.template.bean.BeanUserVerifyHasPayPw;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VIPCardManageActivity extends ApActivity implements View.OnClickListener {
    private View backButton;
    private TextView changeCardText, recentPayText;
    private RelativeLayout hasCardLayout;
    private TextView nameText;
    private TextView cardTypeText;
    private TextView cardNoText;
    private TextView integralText;
    private RelativeLayout noCardLayout;
    private TextView openVipText;
    private View helpView;
    private TextView allIntegralText;
    private TextView deadlineText;
    private SimpleDraweeView avatarImage;
    /**
     * Set only by bindCardInfo, so it stays null until a successful card response with data
     * arrives; it is passed as an extra to the integral record screen.
     */
    private String cardNo;
    /**
     * Defaults to false, so a card click before the password response arrives shows the
     * set-password dialog instead of the binding screen.
     */
    private boolean hasPayPassword;
    /**
     * Built lazily on first use and then reused, so repeated prompts show the same dialog
     * instance.
     */
    private CommonDialog tipDialog;
    private View hasCardLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vipcard_manage_activity);
        // Registration here, before the requests sent in onResume, lets the two onEvent handlers
        // receive the responses; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so returning from the binding or set-password
        // screens refreshes the card and password state. The loading indicator is hidden only by
        // the pay-password response handler.
        showLoading();
        UserRequest.getInstance().getVipCardInfo();
        UserRequest.getInstance().getPayPwVerifyStatus();
    }

    public void initViews() {
        backButton = findViewById(R.id.backIV);
        changeCardText = (TextView) findViewById(R.id.changeCardTV);
        hasCardLayout = (RelativeLayout) findViewById(R.id.hasCardRL);
        nameText = (TextView) findViewById(R.id.nameTV);
        cardTypeText = (TextView) findViewById(R.id.cardTypeTV);
        integralText = (TextView) findViewById(R.id.integralTV);
        cardNoText = (TextView) findViewById(R.id.cardNOTV);
        noCardLayout = (RelativeLayout) findViewById(R.id.noCardRL);
        openVipText = (TextView) findViewById(R.id.openVipTV);
        helpView = findViewById(R.id.helpTV);
        allIntegralText = (TextView) findViewById(R.id.allIntegralTV);
        deadlineText = (TextView) findViewById(R.id.deadlineTV);
        recentPayText = (TextView) findViewById(R.id.recentPayTV);
        hasCardLinearLayout = findViewById(R.id.hasCardLL);
        avatarImage = (SimpleDraweeView) findViewById(R.id.avatorIV);

        backButton.setOnClickListener(this);
        changeCardText.setOnClickListener(this);
        findViewById(R.id.explainTV).setOnClickListener(this);
        findViewById(R.id.recordTV).setOnClickListener(this);
        openVipText.setOnClickListener(this);
        helpView.setOnClickListener(this);
        integralText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                this.finish();
                break;
            case R.id.changeCardTV:
            case R.id.openVipTV:
                // Opening and changing a card share one rule: without a payment password the user
                // is sent to the prompt that leads to SetPayPwActivity.
                if (hasPayPassword) {
                    Intent intent = new Intent(context, VIPCardBindingActivity.class);
                    startActivity(intent);
                } else {
                    showSetPayPasswordDialog();
                }
                break;

            case R.id.explainTV:
                Intent intent_explain = new Intent(context, TWebActivity.class);
                intent_explain.putExtra("url", AppConstants.URL_VIP_CARD_EXPLAIN);
                startActivity(intent_explain);
                break;

            case R.id.helpTV:
                Intent intent_help = new Intent(context, TWebActivity.class);
                intent_help.putExtra("url", AppConstants.URL_CARD_RULE);
                startActivity(intent_help);
                // Unlike the explain link, the help link also closes this screen after opening the
                // web page.
                finish();
                break;

            case R.id.integralTV:
            case R.id.recordTV:
                Intent intent_record = new Intent(context, VIPCardIntegralRecordActivity.class);
                // cardNo may still be null here if no card data has been bound yet.
                intent_record.putExtra("EXTRA_CARD_NO", cardNo);
                startActivity(intent_record);
                break;
            default:
                break;
        }
    }

    public void showSetPayPasswordDialog() {
        // The builder runs only once; later calls skip straight to show().
        if (tipDialog == null) {
            tipDialog = new CommonDialog.Builder(

            ).setContext(context).setTitle(R.string.vipcard_binding_tip_pw).setTitleGravity(Gravity.CENTER)
                    .setMessage(getString(R.string.vipcard_binding_tip_no_pay_pw1)).setMessageGravity(
                    Gravity.CENTER
            ).setPositiveButtonText(getString(R.string.vipcard_binding_tip_no_pay_btn_set1)).create();
            tipDialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onButtonClick(int tag, int which, Dialog dlg) {
                    // Only the positive button is handled: it dismisses the dialog and opens
                    // SetPayPwActivity.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        tipDialog.dismiss();
                        Intent intent = new Intent(context, SetPayPwActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        tipDialog.show();
    }

    public void onEvent(BeanUserVIPCardInfo bean) {

        // A successful response with null data means the user has no card, so the no-card layout
        // and help link are shown. A failed response shows the same layout plus the server's
        // message, if there is one.
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                hasCardLayout.setVisibility(View.VISIBLE);
                hasCardLinearLayout.setVisibility(View.VISIBLE);
                noCardLayout.setVisibility(View.GONE);
                helpView.setVisibility(View.GONE);
                // Called only on the has-card path, so bean.data is non-null inside bindCardInfo.
                bindCardInfo(bean);
            } else {
                hasCardLayout.setVisibility(View.GONE);
                hasCardLinearLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.VISIBLE);
                helpView.setVisibility(View.VISIBLE);
            }
        } else {
            hasCardLayout.setVisibility(View.GONE);
            hasCardLinearLayout.setVisibility(View.GONE);
            noCardLayout.setVisibility(View.VISIBLE);
            helpView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    /**
     * 验证是否有支付密码
     */
    public void onEvent(BeanUserVerifyHasPayPw bean) {
        this.hideLoading();
        if (bean.isSuccessCode()) {
            // Only the exact string "Y" counts as having a password. Any other value marks it
            // absent and shows the dialog at once, so the prompt reappears on every resume until a
            // password is set.
            if ("Y".equals(bean.data.hasPwd)) {
                hasPayPassword = true;
            } else {
                hasPayPassword = false;
                showSetPayPasswordDialog();
            }
        } else {
            // On failure hasPayPassword keeps its previous value, which is false on first load.
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    private void bindCardInfo(BeanUserVIPCardInfo bean) {
        cardNo = bean.data.cardNo;
        // The stored cardNo is reused later by the record screen, so it is saved before any
        // display work.
        cardNoText.setText("NO:  " + cardNo);

        FrescoImageLoader2.displayImage(avatarImage, bean.data.headImgUrl);
        // The total line is built by concatenation: the label resource, the raw effectiveScore
        // string, then the unit resource.
        allIntegralText.setText(getString(R.string.vipcard_manage_integral_all) + bean.data.effectiveScore + getString(R.string.vipcard_manage_integral_unit));
        Logger.d("----------------------------->>>" + bean.data.name);
        nameText.setText(bean.data.name);
        integralText.setText(bean.data.effectiveScore);
        // Starts empty so that a missing or unparsable endDate still produces the deadline label,
        // with nothing after it.
        String endTime = "";
        try {
            if (!TextUtils.isEmpty(bean.data.endDate)) {
                // The input must match the full date-time pattern; the output keeps only year,
                // month and day, with literal characters between them.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(bean.data.endDate);
                endTime = new SimpleDateFormat("yyyy年MM月dd日").format(date);
            }
        } catch (ParseException e) {
            // On a parse failure, endTime is left empty and the method carries on binding the
            // remaining fields.
            e.printStackTrace();
        }
        deadlineText.setText(getString(R.string.vipcard_manage_integral_deadline) + endTime);
        // A literal "null" string is treated like an empty value, and the text is left unchanged.
        // Because this view is never cleared, a value from an earlier response can remain visible.
        if (!TextUtils.isEmpty(bean.data.lastConsumeScore) && !"null".equals(bean.data.lastConsumeScore)) {
            recentPayText.setText(getString(R.string.vipcard_manage_integral_recent_pay) + bean.data.lastConsumeScore);
        }
        cardTypeText.setText(bean.data.cardType);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the has-card layout is visible, that is, after the latest
        // card response contained data. Otherwise the caller receives the default result.
        int visibility = hasCardLayout.getVisibility();
        if (visibility == View.VISIBLE) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
