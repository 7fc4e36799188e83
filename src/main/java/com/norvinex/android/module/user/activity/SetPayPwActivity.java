/*
 * Lets a signed-in user set a six-digit pay password after SMS verification sent to the phone on
 * the account. Each resume requests the user's profile and a new image code; the UserPersonalInfo
 * event fills userName with the account phone, and the UserCreateCodeID event stores codeId and
 * loads the image. The code button sends that phone, codeId and the typed image text with type
 * MTYPE_SET_PW, and on success the password area appears and a 60-second countdown starts. Commit
 * sends the phone, the SMS code and the password with CMD_SET_PAY_PW; each reply comes back as an
 * EventBus event that closes the progress dialog.
 */
package com.norvinex.android.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.norvinex.lib.module.user.bean.UserCreateCodeID;
import com.norvinex.lib.module.user.bean.UserGetVCodeByPhone;
import com.norvinex.lib.module.user.bean.UserPersonalInfo;
import com.norvinex.lib.module.user.bean.UserSetPayPwBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class SetPayPwActivity extends ApActivity implements View.OnClickListener {
    private static final String CHANNEL_YYBA = "ANDtencent";
    /**
     * Fixed request-type and command values passed unchanged to getVCodeByPhone and setPayPw.
     */
    private static final int MTYPE_SET_PW = 1;
    private static final int CMD_SET_PAY_PW = 4;
    private TextView phoneTV;
    private EditText inputPwdET;
    private EditText inputVCodeET;
    private EditText vCodeET;
    private SimpleDraweeView vcodeSV;
    private TextView getCodeBtn;
    private TextView commitTV;
    private CheckBox hideCB;

    private LinearLayout inputPwdView;
    private RelativeLayout cancelTV;

    private String mUserName;
    private String mUserPwd;
    private String mUserCode;


    private String vcode;
    private String codeId;

    /**
     * Account phone from the profile reply, used as the account key for both requests; null until
     * UserPersonalInfo succeeds.
     */
    private String userName;


    private String FROMREDPACKET = "fromredpacket";

    private TimerVCode4Register getForgetTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_prepay_pw_activity);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so userName and codeId are refreshed whenever the
        // screen returns.
        User.getInstance(mContext.getApplicationContext()).getUserInfo();
        User.getInstance(mContext.getApplicationContext()).createCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getForgetTime != null) {
            getForgetTime.cancel();
        }
    }

    private void initView() {
        this.phoneTV = (TextView) findViewById(R.id.phoneTV);
        this.inputPwdET = (EditText) findViewById(R.id.inputPwdET);
        this.inputVCodeET = (EditText) findViewById(R.id.inputVCodeET);
        this.vCodeET = (EditText) findViewById(R.id.vCodeET);
        this.vcodeSV = (SimpleDraweeView) findViewById(R.id.vcodeSV);
        this.getCodeBtn = (TextView) findViewById(R.id.getCodeBtn);
        this.commitTV = (TextView) findViewById(R.id.commitTV);
        this.cancelTV = (RelativeLayout) findViewById(R.id.backBtn);
        this.inputPwdView = (LinearLayout) findViewById(R.id.inputPwdView);
        this.hideCB = (CheckBox) findViewById(R.id.hideCB);

        this.getCodeBtn.setOnClickListener(this);
        this.commitTV.setOnClickListener(this);
        this.cancelTV.setOnClickListener(this);
        this.vcodeSV.setOnClickListener(this);
        getCodeBtn.setEnabled(false);
        // The button ends up enabled and brown from the start, since the phone comes from the
        // profile and is not typed in.
        getCodeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.common_brown));
        getCodeBtn.setEnabled(true);
        this.hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setInputtMethod(!isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeBtn) {
            // Only the image text is checked here; the phone is taken from userName, not from an
            // input.
            vcode = vCodeET.getText().toString().trim();
            if (TextUtils.isEmpty(vcode)) {
                ApToast.showShort(mContext, getString(R.string.user_register_vcode));
                return;
            }
            // Only the UserGetVCodeByPhone handler closes this progress dialog.
            show(getString(R.string.common_progress_title));
            User.getInstance(mContext.getApplicationContext()).getVCodeByPhone(userName, codeId, vcode, MTYPE_SET_PW);
        }
        if (v == commitTV) {

            mUserPwd = inputPwdET.getText().toString().trim();
            mUserCode = inputVCodeET.getText().toString().trim();

            // Checks run in order, and the first failure shows its toast and returns, so at most
            // one error appears per tap.
            if (TextUtils.isEmpty(mUserPwd)) {
                ApToast.showError(this, getString(R.string.user_register_pwd_null));
                return;
            }
            if (TextUtils.isEmpty(mUserCode)) {
                ApToast.showError(this, getString(R.string.user_register_vcode));
                return;
            }
            // Six digits, what the pay password dialogs' digit grid takes.
            if (!mUserPwd.matches("\\d{6}")) {
                ApToast.showError(this, getString(R.string.pay_password_six_digits));
                return;
            }

            // Only the UserSetPayPwBean handler closes this dialog.
            show(getString(R.string.common_progress_title));
            User.getInstance(mContext.getApplicationContext()).setPayPw(userName, mUserCode, mUserPwd, CMD_SET_PAY_PW);
        }
        if (v == vcodeSV) {
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
        if (v == cancelTV) {
            finish();
        }
    }

    public void onEvent(UserPersonalInfo bean) {

        // A null bean or a missing obj returns without any message, and userName stays as it was.
        if (bean == null || bean.obj == null) return;

        if (bean.errCode == 0) {
            userName = null;
            userName = bean.obj.phone;
            phoneTV.setText(userName);
        } else {
            // Any nonzero errCode is shown as a network error here, not as the server's own
            // message.
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
        }

    }


    public void onEvent(UserCreateCodeID bean) {
        // A network failure keeps the old codeId and image; a success with an empty obj is
        // ignored.
        if (Http.ERROR_CODE_FAILURE == bean.errCode) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else if (bean.errCode == 0 && !TextUtils.isEmpty(bean.obj)) {
            codeId = bean.obj;
            String url = User.getInstance(mContext.getApplicationContext()).getVCodeUrl(bean.obj);
            FrescoUtils.autoScale(vcodeSV, url);
        }
    }

    public void onEvent(UserGetVCodeByPhone bean) {
        if (bean.errCode == 0) {
            inputPwdView.setVisibility(View.VISIBLE);
            // 60000 ms in total with 1000 ms ticks, so the button counts down about 60 times.
            getForgetTime = new TimerVCode4Register(mContext, getCodeBtn, 60000L, 1000L);
            getForgetTime.start();
            ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
            // A failed send fetches a new image code, so the old image text cannot be used again.
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
        dismiss();
    }

    public void onEvent(UserSetPayPwBean bean) {
        if (bean.errCode == 0) {
            // The screen closes only when errCode is 0 and obj.success is 1. Any other success
            // value leaves it open with no toast, though the dialog still closes below.
            if (bean.obj.success == 1) {
                ApToast.showShort(mContext, getString(R.string.set_pay_password_success_tip));
                finish();
            }
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
            // Failure also replaces the image code, so codeId changes before the next try.
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
        dismiss();
    }


    private void setInputtMethod(boolean ishide) {
        inputPwdET.setTransformationMethod(ishide ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        // Puts the cursor back after the last character once the display mode changes.
        inputPwdET.setSelection(inputPwdET.length());
    }
}
