/*
 * Binds a withdrawal account: the user enters an account name, an account id and a phone number,
 * requests a verification code for that phone, then submits everything together. Both requests go
 * through DistUser, and their replies come back as EventBus events handled by the two onEvent
 * methods. Registration runs from onCreate to onDestroy, so replies are handled even while the
 * screen is paused. An optional bank-info extra can prefill the fields, and the ENTER_FLAG extra
 * decides which screen opens after a successful save.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.TimerVCode4Cash;
import com.norvinex.android.base.widget.ApToast;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.norvinex.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

public class DistBindingZfbActivity extends ApActivity implements View.OnClickListener {

    private TextView bankTV;
    private EditText distUserCardNameET;
    private EditText distUserCardIdET;
    private EditText applycashInputPhoneNumET;
    private EditText applycashInputVerificationCodeET;
    private TextView applycashGetVerificationCodeTV;
    private RelativeLayout backBtn;
    private RelativeLayout bindBankRL;
    /**
     * Set only when a verification code is requested; the save sends this value, not the text in
     * the phone field at submit time.
     */
    private String mPhoneNum;

    private String distUserCardNameString;
    private String distUserCardIdString;
    private String mActivityFrom = "";
    private DistGetBindedBankListBean.GetBindCardIssuingBankInfo mInfo;
    /**
     * Uses the same extra key as DistBindingBankActivity, so a caller passes bank info the same
     * way to either screen.
     */
    public final String BANKINFO = DistBindingBankActivity.BANKINFO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_binding_zfb_activity);
        EventBus.getDefault().register(this);
        initView();
        initValue();
    }

    private void initValue() {
        // The extra is optional; when it is missing, the three fields keep their layout contents.
        // The bank name is only logged, never shown.
        mInfo = (DistGetBindedBankListBean.GetBindCardIssuingBankInfo) getIntent().getSerializableExtra(BANKINFO);
        if (mInfo != null) {
            distUserCardNameET.setText(mInfo.trueName);
            distUserCardIdET.setText(mInfo.card);
            applycashInputPhoneNumET.setText(mInfo.phone);
            LogUtil.i("mInfo.bankName = " + mInfo.bankName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // May be null when the caller sets no flag. onEvent compares it with literal-first equals,
        // so a null value falls through to the commission screen.
        mActivityFrom = getIntent().getStringExtra("ENTER_FLAG");
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        bindBankRL = (RelativeLayout) findViewById(R.id.bindBankView);

        bankTV = (TextView) findViewById(R.id.bankTV);
        distUserCardNameET = (EditText) findViewById(R.id.distUserCardNameET);
        distUserCardIdET = (EditText) findViewById(R.id.distUserCardIdET);
        applycashInputPhoneNumET = (EditText) findViewById(R.id.applyCashInputPhoneNumET);
        applycashInputVerificationCodeET = (EditText) findViewById(R.id.applyCashInputVerificationCodeET);
        applycashGetVerificationCodeTV = (TextView) findViewById(R.id.applyCashGetVerificationCodeTV);

        //设置监听
        backBtn.setOnClickListener(this);
        bindBankRL.setOnClickListener(this);
        applycashGetVerificationCodeTV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == bindBankRL) {
            // Fields are trimmed, then checked in order: id, name, then code. Only the first
            // missing value is reported as a toast.
            distUserCardNameString = distUserCardNameET.getText().toString().trim();
            distUserCardIdString = distUserCardIdET.getText().toString().trim();
            if (TextUtils.isEmpty(distUserCardIdString)) {
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_alipay_username));
            } else if (TextUtils.isEmpty(distUserCardNameString)) {
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_alipay_account));
            } else {
                String mVerificationCode = applycashInputVerificationCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(mVerificationCode)) {
                    ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
                } else {
                    // The outcome arrives later as a DistSaveBindingBankBean in onEvent, which
                    // dismisses the progress dialog shown on the next line.
                    DistUser.getInstance(mContext.getApplicationContext()).saveBindingBankCard(
                            getString(R.string.user_order_pay_zfb), distUserCardIdString, "2", distUserCardNameString,
                            mPhoneNum, mVerificationCode);
                    show(getString(R.string.common_progress_title));
                }
            }

        } else if (v == applycashGetVerificationCodeTV) {
            mPhoneNum = applycashInputPhoneNumET.getText().toString().trim();
            if (TextUtils.isEmpty(mPhoneNum)) {
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_phone));
            } else if (mPhoneNum.length() < 11) {
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_err_phone));
            } else {
                // The reply comes back as a DistGetBindVerificationCodeBean, and the countdown
                // starts only when that reply arrives, not on this click.
                DistUser.getInstance(mContext.getApplicationContext()).getBindVerificationCode(mPhoneNum);
            }
        }
    }

    public synchronized void onEvent(DistSaveBindingBankBean bean) {
        // Dismissed first so that the progress dialog closes on every outcome.
        dismiss();
        // Http.ERROR_CODE_FAILURE marks a transport failure and 0 marks success; any other code
        // shows the server's errMsg.
        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(DistBindingZfbActivity.this, getString(R.string.text_network_error));
        } else if (bean.errCode == 0) {
            // On success, the cash type is stored before navigating. This activity is not
            // finished, so it stays on the back stack under the new screen.
            UserPref.intent(mContext).setCashType(getString(R.string.dist_text_my_applycash_cashtype_zfb));
            if ("FROM_BINDED_LIST".equals(mActivityFrom)) {
                Intent intent = new Intent(DistBindingZfbActivity.this, DistBindedBankListActivity.class);
                startActivity(intent);
            } else if ("FROM_MY_FRAGMENT".equals(mActivityFrom)) {
                Intent intent = new Intent(DistBindingZfbActivity.this, DistributionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            } else {
                Intent intent = new Intent(DistBindingZfbActivity.this, DistMyCommissionActivity.class);
                intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }
        } else {
            ApToast.showShort(DistBindingZfbActivity.this, bean.errMsg);
        }
    }

    public synchronized void onEvent(DistGetBindVerificationCodeBean bean) {
        if (bean.errCode == 0) {
            // A zero errCode still needs bindVerify to be true; otherwise the generic
            // network-error toast is shown.
            if (bean.obj.bindVerify) {
                // Runs a countdown on the code button of 60000 ms total in 1000 ms steps, which is
                // 60 ticks. A new timer is created for each successful code request.
                TimerVCode4Cash getForgetTime = new TimerVCode4Cash(mContext, applycashGetVerificationCodeTV, 60000L, 1000L);
                getForgetTime.start();
                ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
            } else {
                ApToast.showShort(DistBindingZfbActivity.this, getString(R.string.text_network_error));
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }
}
