/*
 * Resets the user's password with a verification code sent to their account. The account field is
 * filled from the user info fetched on every resume. Tapping the get-code button requests a code,
 * and a successful UserGetFindPwdCode event starts a 60-second countdown on that button.
 * Committing checks the inputs and then calls retrievePassword; the UserRetrievePassword event
 * reports the outcome. EventBus stays registered from onCreate to onDestroy. When TITLE_EXTRA is
 * supplied it replaces the screen title, and a successful change just closes the screen; without
 * it, success opens LoginNewActivity.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.TimerVCode4Register;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.UserGetFindPwdCode;
import com.norvinex.lib.module.user.bean.UserPersonalInfo;
import com.norvinex.lib.module.user.bean.UserRetrievePassword;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

/**
 *  修改密码
 */
public class ChangePasswordActivity extends ApActivity implements View.OnClickListener {


    private TextView userGetVCodeTV;
    private TextView userCommitTV;
    private CheckBox hideCB;
    private EditText userInputVCodeET;
    private TextView userInputPhoneET;
    private EditText userInputPwdET;
    private RelativeLayout userCancelTV;
    /**
     * Countdown on the get-code button; a new one is created for each successful code request and
     * is cancelled in onDestroy.
     */
    private TimerVCode4Register getForgetTime;
    private String account;
    private String mVcodeStr;
    private String mPwdStr;
    /**
     * Optional intent extra. When present it sets the title and suppresses the jump to
     * LoginNewActivity after success.
     */
    public static final String TITLE_EXTRA="TITLE_EXTRA";//标题
    private String titleString;//标题文字


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_change_password_act);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The response to this request arrives in onEvent(UserPersonalInfo), which writes the
        // phone number into the account field.
        User.getInstance(mContext.getApplicationContext()).getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button after the activity is gone.
        if (getForgetTime != null) {
            getForgetTime.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleString = getIntent().getStringExtra(TITLE_EXTRA); //获取传递过来的标题参数
        if (!TextUtils.isEmpty(titleString)){
            TextView titleTV = (TextView) findViewById(R.id.titleTV);
            titleTV.setText(titleString);
        }
        userInputPhoneET = (TextView) findViewById(R.id.userInputPhoneET);
        userGetVCodeTV = (TextView) findViewById(R.id.userGetVCodeTV);
        userCommitTV = (TextView) findViewById(R.id.userCommitTV);
        userInputVCodeET = (EditText) findViewById(R.id.userInputVCodeET);
        userInputPwdET = (EditText) findViewById(R.id.userInputPwdET);
        userCancelTV = (RelativeLayout) findViewById(R.id.backBtn);
        hideCB = (CheckBox) findViewById(R.id.hideCB);
        userGetVCodeTV.setOnClickListener(this);
        userCommitTV.setOnClickListener(this);
        userCancelTV.setOnClickListener(this);
        hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box shows the password as plain text, so the mask is applied only when
                // the box is unchecked.
                setInputtMethod(!isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == userCancelTV) {
            this.finish();
        }
        if (v == userGetVCodeTV) {
            account = userInputPhoneET.getText().toString().trim(); //获取用户名本来账号.
            User.getInstance(mContext.getApplicationContext()).getRetrieveVCode(account);
        }

       if (v == userCommitTV){
           account = userInputPhoneET.getText().toString().trim();    //获取用户本来的账号
           mVcodeStr = userInputVCodeET.getText().toString().trim();
           mPwdStr = userInputPwdET.getText().toString().trim();

           // Checks run in this order: all three fields non-empty, then a password length of 6 to
           // 16, then MatchUtil's pattern. Example: a 4-character password gets the length
           // message; a 10-character one that fails the pattern gets input_error2.
           if (!TextUtils.isEmpty(account) &&!TextUtils.isEmpty(mVcodeStr) && !TextUtils.isEmpty(mPwdStr)){
               int pwdLength = mPwdStr.length();
               if (pwdLength>=6 && pwdLength<=16){
                   if (!MatchUtil.matcherPassword(mPwdStr)){
                       ApToast.showError(this ,getString(R.string.user_register_input_error2));
                   }else {
                       // Any exception from building or sending the request is only printed, and
                       // no message is shown to the user.
                       try {
                           User.getInstance(mContext.getApplicationContext()).retrievePassword(account,mPwdStr,mVcodeStr);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               }else {
                   ApToast.showError(this, getString(R.string.user_register_pwd));
               }
           }else {
               ApToast.showError(this ,getString(R.string.user_register_input_error));
           }
       }
    }

    public void onEvent(UserPersonalInfo bean) {
        // A null bean or null obj is ignored; a non-zero errCode with an obj present shows the
        // network error message.
        if (bean != null && bean.obj != null) {
            if (bean.errCode == 0) {
                String userName = bean.obj.phone;
                userInputPhoneET.setText(userName);
            } else {
                ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
            }
        }
    }

    public void onEvent(UserGetFindPwdCode bean) {
        if (bean.errCode == 0) {
            // Runs 60000 ms in 1000 ms ticks, which is 60 ticks on the get-code button.
            getForgetTime = new TimerVCode4Register(mContext, userGetVCodeTV, 60000L, 1000L);
            getForgetTime.start();
            ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }

    }

    public void onEvent(UserRetrievePassword bean) {
        if (bean.errCode == 0) {  //修改成功
            ApToast.showShort(mContext, getString(R.string.updata_success));
            // A missing title means the screen was opened without TITLE_EXTRA, so the user is sent
            // to the login screen before this screen closes.
            if (TextUtils.isEmpty(titleString)){  //没有传入标题时跳转登录
                Intent intent = new Intent(mContext, LoginNewActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * 密码明暗文
     */
    private void setInputtMethod(boolean method) {
        // Passing true masks the input, and false shows it as plain text.
        userInputPwdET.setTransformationMethod(method ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        userInputPwdET.setSelection(userInputPwdET.length());
    }
}
