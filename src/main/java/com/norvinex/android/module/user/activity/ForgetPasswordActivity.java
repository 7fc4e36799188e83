/*
 * Runs a two-step password reset driven by EventBus replies. Each resume, and each tap on the
 * captcha image, asks User.createCode() for a captcha, and the UserCreateCodeID reply stores
 * codeId and loads its image. Requesting the SMS code sends the phone, codeId and typed captcha. A
 * successful UserGetFindPwdCode reply reveals the password area and starts a 60-second countdown
 * on the request button. Submitting checks the phone, SMS code and password locally before
 * retrievePassword; on success the screen closes, and either failing reply fetches a fresh
 * captcha.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.TimerVCode4Register;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.UserCreateCodeID;
import com.norvinex.lib.module.user.bean.UserGetFindPwdCode;
import com.norvinex.lib.module.user.bean.UserRetrievePassword;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class ForgetPasswordActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent key for an optional title; when it is non-empty the title is shown and a successful
     * reset closes the screen without opening LoginNewActivity.
     */
    public static final String TITLE_EXTRA="TITLE_EXTRA";
    private SimpleDraweeView vcodeSV;//图片
    private LinearLayout  userInputPwdView;
    private EditText userInputPhoneET;//用户手机号
    private String account;
    private TextView userGetVCodeTV;//获取验证码
    private EditText vCodeET;//输入验证码
    private TextView userCommitTV;//提交
    private RelativeLayout userCancelTV;//取消
    private CheckBox hideCB;

    private EditText userInputVCodeET;//手机验证码
    private EditText userInputPwdET;//密码

    private String mVcodeStr;
    private String mPwdStr;
    private String vcode;
    /**
     * Captcha id from the latest successful UserCreateCodeID reply; it stays null until one
     * arrives and is sent alongside the typed captcha in getRetrieveVCode.
     */
    private String codeId;

    /**
     * Title read from TITLE_EXTRA, kept because onEvent(UserRetrievePassword) checks it to decide
     * whether to open the login screen.
     */
    private String titleString;
    /**
     * Replaced after each successful code request; the previous one is cancelled first, and
     * onDestroy cancels the last one.
     */
    private TimerVCode4Register getForgetTime;//倒计时获取验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forget_password_act);
        // Registration lasts until onDestroy, so replies are handled even while the screen is
        // paused.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches a new captcha every time the screen comes to the front, which replaces codeId
        // and the image once the reply arrives.
        User.getInstance(mContext.getApplicationContext()).createCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer only exists after a successful code request, so it may still be null here.
        if (getForgetTime != null) {
            getForgetTime.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleString=getIntent().getStringExtra(TITLE_EXTRA);
        if(!TextUtils.isEmpty(titleString)){
            TextView titleTV=(TextView)findViewById(R.id.titleTV);
            titleTV.setText(titleString);
        }
        userInputPhoneET = (EditText)findViewById(R.id.userInputPhoneET);//用户手机号
        userGetVCodeTV = (TextView)findViewById(R.id.userGetVCodeTV);
        vCodeET = (EditText)findViewById(R.id.vCodeET);
        vcodeSV = (SimpleDraweeView)findViewById(R.id.vcodeSV);
        userCommitTV=(TextView)findViewById(R.id.userCommitTV);
        userInputVCodeET=(EditText)findViewById(R.id.userInputVCodeET);//短信验证码
        userInputPwdET=(EditText)findViewById(R.id.userInputPwdET);//输入密码
        userInputPwdView = (LinearLayout)findViewById(R.id.userInputPwdView);//密码框
        userCancelTV=(RelativeLayout)findViewById(R.id.backBtn);
        hideCB = (CheckBox)findViewById(R.id.hideCB);

        userGetVCodeTV.setOnClickListener(this);
        userCommitTV.setOnClickListener(this);
        userCancelTV.setOnClickListener(this);
        vcodeSV.setOnClickListener(this);

        // The button starts disabled; any edit of the phone field, including clearing it, enables
        // it, and the empty check in onClick catches a blank number.
        userGetVCodeTV.setEnabled(false);
        userInputPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userGetVCodeTV.setBackgroundColor(mContext.getResources().getColor(R.color.common_brown));
                userGetVCodeTV.setEnabled(true);
            }
        });
        hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                setInputtMethod(!isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==userCancelTV){
            finish();
        }
        //获取验证码
        if(v == userGetVCodeTV){
            account = userInputPhoneET.getText().toString().trim();//获取手机号码
            vcode = vCodeET.getText().toString().trim();//获取图形验证码
            if(TextUtils.isEmpty(account)){
                ApToast.showShort(mContext,getString(R.string.user_register_phone));
                return;
            }
            if(TextUtils.isEmpty(vcode)){
                ApToast.showShort(mContext,getString(R.string.user_register_vcode));
                return;
            }
            // The typed captcha is sent together with codeId; if no captcha reply has arrived yet,
            // codeId is still null here.
            User.getInstance(mContext.getApplicationContext()).getRetrieveVCode(account, codeId, vcode);
        }
        //提交
        if(v==userCommitTV){
            account = userInputPhoneET.getText().toString().trim();//获取手机号码
            mVcodeStr = userInputVCodeET.getText().toString().trim();//获取短信验证码
            mPwdStr = userInputPwdET.getText().toString().trim();//获取密码
            // All three fields are trimmed first, so whitespace-only input counts as empty.
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(mVcodeStr) || TextUtils.isEmpty(mPwdStr)){
                ApToast.showError(this, getString(R.string.user_register_input_error));
                return;
            }
            // Length is measured after trimming: 5 characters are rejected, 6 and 16 pass this
            // check, 17 are rejected; the MatchUtil pattern check comes next.
            int pwdLength=mPwdStr.length();
            if(pwdLength <6 || pwdLength>16){
                ApToast.showError(this, getString(R.string.user_register_pwd));
                return;
            }
            if(!MatchUtil.matcherPassword(mPwdStr)){
                ApToast.showError(this, getString(R.string.user_register_input_error2));
                return;
            }
            // Only exceptions thrown by the call itself are caught; they are printed and the user
            // sees no message, while server results arrive later as a UserRetrievePassword event.
            try {
                User.getInstance(mContext.getApplicationContext()).retrievePassword(account, mPwdStr, mVcodeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //刷新验证码
        if(v == vcodeSV){
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
    }

    public void onEvent(UserCreateCodeID bean) {
        // Any other nonzero errCode, or a success with an empty id, is ignored and leaves the
        // previous codeId and image in place.
        if (Http.ERROR_CODE_FAILURE == bean.errCode) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else if (bean.errCode == 0 && !TextUtils.isEmpty(bean.obj)) {
            codeId = bean.obj;
            String url=User.getInstance(mContext.getApplicationContext()).getVCodeUrl(bean.obj);
            FrescoUtils.autoScale(vcodeSV,url);
        }
    }

    public void onEvent(UserGetFindPwdCode bean){
        if(bean.errCode == 0){
            // The password inputs are shown only after the SMS code has been sent.
            userInputPwdView.setVisibility(View.VISIBLE);
            if (getForgetTime != null) {
                getForgetTime.cancel();
            }
            // 60 000 ms in total, ticking every 1 000 ms, given userGetVCodeTV so the countdown
            // runs on the request button.
            getForgetTime = new TimerVCode4Register(mContext, userGetVCodeTV, 60 * 1000L, 1 * 1000L);
            getForgetTime.start();
            ApToast.showShort(mContext,getString(R.string.user_register_send_vcode_success));
        }else{
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);

            }
            // A failed request fetches a new captcha so the next attempt uses a fresh codeId and
            // image.
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
    }

    public void onEvent(UserRetrievePassword bean){
        if(bean.errCode == 0){
            ApToast.showShort(mContext,getString(R.string.updata_success));
            //修改成功，未传入标题时跳转到登录界面
            if(TextUtils.isEmpty(titleString)){
                Intent intent = new Intent(mContext, LoginNewActivity.class);
                startActivity(intent);
            }
            // finish runs in both cases, after LoginNewActivity has been started when no title was
            // passed.
            finish();
        }else{
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
            // As in the SMS step, a failed reset also refreshes the captcha.
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
    }
    /**
     * 切换密码的密文/明文显示
     */
    private void setInputtMethod(boolean method) {
        // true masks the text, false shows it plainly through HideReturnsTransformationMethod.
        userInputPwdET.setTransformationMethod(method ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod
                .getInstance());
        // Puts the cursor after the last character once the display mode changes, so further
        // typing appends.
        userInputPwdET.setSelection(userInputPwdET.length());
    }

}
