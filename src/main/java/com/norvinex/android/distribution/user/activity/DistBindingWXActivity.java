/*
 * Binds a WX account through the same DistUser save and verification-code requests as the bank
 * screen. The account field stands in for the card number, the bank name is the fixed
 * user_order_pay_wx1 string, and the type is "3". Results arrive through EventBus onEvent
 * overloads while the activity is registered, between onCreate and onDestroy. A successful save
 * routes to the next screen by the ENTER_FLAG extra.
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
import com.norvinex.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.norvinex.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

public class DistBindingWXActivity extends ApActivity implements View.OnClickListener {
    private RelativeLayout backBtn;
    private RelativeLayout bindBankRL;
    
    private TextView applycashGetVerificationCodeTV;
    private EditText applycashInputVerificationCodeET;
    private EditText applycashInputPhoneNumET;
    private String mPhoneNum;
    private String mActivityFrom = "";
    private TextView bankTV;
    
    private EditText distUserCardNameET;
    private EditText distUserCardIdET;
    private String distUserCardNameString;
    private String distUserCardIdString;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_binding_wx_activity);
        // 注册EventBus
        EventBus.getDefault().register(this);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mActivityFrom = getIntent().getStringExtra(DistBindingBankActivity.ENTER_FLAG);
        backBtn = (RelativeLayout)findViewById(R.id.backBtn);
        // Uses the bindBankView id from the WX layout as the submit control.
        bindBankRL = (RelativeLayout)findViewById(R.id.bindBankView);
        bankTV = (TextView)findViewById(R.id.bankTV);
        distUserCardNameET = (EditText)findViewById(R.id.distUserCardNameET);
        distUserCardIdET = (EditText)findViewById(R.id.distUserCardIdET);
        applycashInputPhoneNumET = (EditText)findViewById(R.id.applyCashInputPhoneNumET);
        applycashInputVerificationCodeET = (EditText)findViewById(R.id.applyCashInputVerificationCodeET);
        applycashGetVerificationCodeTV = (TextView)findViewById(R.id.applyCashGetVerificationCodeTV);
        
        backBtn.setOnClickListener(this);
        bindBankRL.setOnClickListener(this);
        applycashGetVerificationCodeTV.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if(v == backBtn){
            finish();
        }else if(v == bindBankRL){
            // 绑定微信账号
            distUserCardNameString = distUserCardNameET.getText().toString().trim();
            // Only trimmed, with no space stripping, since no grouping watcher is attached to this
            // field.
            distUserCardIdString = distUserCardIdET.getText().toString().trim();
            if(TextUtils.isEmpty(distUserCardIdString)){
                // An empty account number shows the "empty bank" message string.
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_bank));
            }else if(TextUtils.isEmpty(distUserCardNameString)){
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_name));
            }else{
                String mVerificationCode = applycashInputVerificationCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(mVerificationCode)) {
                    ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
                } else {
                    DistUser.getInstance(mContext.getApplicationContext())
                            .saveBindingBankCard(getString(R.string.user_order_pay_wx1), distUserCardIdString, "3",
                                    distUserCardNameString,
                                    mPhoneNum, mVerificationCode);
                    // Called after the save request is dispatched; the save handler calls
                    // dismiss() first whatever the result.
                    show(getString(R.string.common_progress_title));
                }
            }
        }else if(v == applycashGetVerificationCodeTV){
            // 获取验证码
            mPhoneNum = applycashInputPhoneNumET.getText().toString().trim();
            // Only emptiness is checked here, with no minimum length as on the bank screen.
            if(TextUtils.isEmpty(mPhoneNum)){
                ApToast.showLong(mContext, getString(R.string.address_judge_phone));
            }else{
                DistUser.getInstance(mContext.getApplicationContext()).getBindVerificationCode(mPhoneNum);
            }
        }
    }
    
    /**
     * 处理保存银行卡信息的返回的结果
     * 
     * @param bean 输出
     */
    public synchronized void onEvent(DistSaveBindingBankBean bean) {
        dismiss();
        // Any nonzero errCode, including server rejections, shows the generic network-error text
        // rather than bean.errMsg.
        if (bean.errCode == 0) {
            // Records WX as the cash type before routing; this activity is not finished.
            UserPref.intent(mContext).setCashType(getString(R.string.dist_text_my_applycash_cashtype_wx));
            if(DistBindingBankActivity.FROM_BINDED_LIST.equals(mActivityFrom)){
                Intent intent = new Intent(this, DistBindedBankListActivity.class);
                startActivity(intent);
            }else if(DistBindingBankActivity.FROM_MY_FRAGMENT.equals(mActivityFrom)){
                Intent intent = new Intent(this, DistributionActivity.class);
                intent.putExtra(DistBindingBankActivity.ENTER_FLAG, "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, DistMyCommissionActivity.class);
                intent.putExtra(DistBindingBankActivity.ENTER_FLAG, "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }
        } else {
            ApToast.showShort(this, getString(R.string.text_network_error));
        }

    }
    
    
    /**
     * 处理获取验证码的返回的结果
     * 
     * @param bean 输出
     */
    public synchronized void onEvent(DistGetBindVerificationCodeBean bean) {

        // Same handling as the bank screen: a 60000 ms countdown in 1000 ms ticks on success, the
        // network-error text for bindVerify false or ERROR_CODE_FAILURE, otherwise the server's
        // errMsg.
        if (bean.errCode == 0) {
            if (bean.obj.bindVerify) {
                // 倒计时一分钟
                TimerVCode4Cash getForgetTime = new TimerVCode4Cash(mContext, applycashGetVerificationCodeTV,
                        60000L, 1000L);
                getForgetTime.start();
                ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
            } else {
                ApToast.showShort(this, getString(R.string.text_network_error));
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }
}
