/*
 * Drives the account-and-password login page of the pull-to-next login layout and hands validated
 * input to the hosting LoginActivity. onBindView looks up the fields and attaches listeners.
 * onClick then validates the input and calls norvinexLogin, or opens the register or
 * forgot-password activities. The checkbox switches the password between masked and plain text,
 * and pause wipes the password field. The view fields are only assigned in onBindView, so pause
 * and onClick rely on it having run first.
 */
package com.norvinex.android.module.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.nextlayout.PullToNextView;
import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;
import com.norvinex.android.module.user.activity.ForgetPasswordActivity;
import com.norvinex.android.module.user.activity.LoginActivity;
import com.norvinex.android.module.user.activity.RegisterActivity;

/**
 * 描述：norvinex 登录
 */

public class LoginNorvinex extends PullToNextModel implements View.OnClickListener{

    /**
     * Cast from the constructor's Context; any Context that is not a LoginActivity throws
     * ClassCastException there.
     */
    private LoginActivity mContext;
    private EditText inputNameET;//用户名
    private EditText inputPwdET;//登录密码
    private TextView forgetTV;//忘记密码
    private TextView registerTV;//注册
    private CheckBox hideCB;//隐藏密码

    /**
     * Hold the values read on the most recent login tap, already trimmed.
     */
    private String mUserName;
    private String mUserPwd;
    public LoginNorvinex(Context context) {
        super();
        this.mContext = (LoginActivity)context;
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.user_login_norvinex;
    }

    @Override
    public void onBindView(int position, View parentView, PullToNextView pullToNextView) {
        parentView.findViewById(R.id.loginBtn).setOnClickListener(this);

        inputNameET = (EditText) parentView.findViewById(R.id.inputNameET);
        inputPwdET = (EditText) parentView.findViewById(R.id.inputPwdET);
        registerTV = (TextView) parentView.findViewById(R.id.registerTV);
        forgetTV = (TextView) parentView.findViewById(R.id.forgetTV);
        hideCB =(CheckBox) parentView.findViewById(R.id.hideCB);

        registerTV.setOnClickListener(this);
        forgetTV.setOnClickListener(this);
        // Checked means show the password, so the flag is inverted: unchecked calls
        // setInputtMethod(true), which masks the field.
        hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setInputtMethod(!isChecked);
            }
        });
    }

    /**
     * Clears the typed password and unchecks the box, which through its listener masks the field
     * again. Then it closes the soft keyboard attached to the password field's window.
     */
    public void pause(){
        inputPwdET.setText("");
        hideCB.setChecked(false);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputPwdET.getWindowToken(), 0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.registerTV://注册

                Intent intent = new Intent();
                intent.setClass(mContext , RegisterActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.forgetTV://忘记密码
                Intent intentForget = new Intent(mContext,ForgetPasswordActivity.class);
                mContext.startActivity(intentForget);
                break;
            case R.id.loginBtn://登录
                // Both values are trimmed before the emptiness checks, so input made only of
                // spaces is rejected, and the trimmed text is what gets passed to norvinexLogin.
                mUserName = inputNameET.getText().toString().trim();
                mUserPwd = inputPwdET.getText().toString().trim();
                if (TextUtils.isEmpty(mUserName.trim())){
                    ApToast.showError(mContext,mContext.getString(R.string.user_login_not_null_name));
                }else if (TextUtils.isEmpty(mUserPwd.trim())){
                    ApToast.showError(mContext,mContext.getString(R.string.user_login_not_null_pwd));
                }
                else {
                    // The statistics event is recorded only when both checks pass, immediately
                    // before the login request.
                    ApStatisticalUtil.i().onEvent(mContext,"Event_Login_Mobile");
                    mContext.norvinexLogin(mUserName, mUserPwd);
                }
                break;
        }
    }

    /**
     * true applies PasswordTransformationMethod so characters are masked, false shows them
     * plainly. The cursor is then placed after the last character whichever way the text is shown.
     */
    private void setInputtMethod(boolean method){
        inputPwdET.setTransformationMethod(method ?
                        PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        inputPwdET.setSelection(inputPwdET.length());
    }

    @Override
    public View getScrollView() {
        return null;
    }
}
