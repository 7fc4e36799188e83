/*
 * Runs phone-number sign-up in two server round trips, each guarded by an image verification code.
 * On each resume the User singleton is asked for a new image code, and the UserCreateCodeID event
 * stores its id in codeId and loads the image. Tapping getCodeBtn sends the phone, codeId and the
 * typed image text to request an SMS code; a successful UserGetVCode event reveals the password
 * area and starts a countdown on the button. Submitting checks every field and calls register. A
 * failed reply to either request fetches a fresh image code, and all replies arrive as EventBus
 * events.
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
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.PushUtil;
import com.norvinex.android.base.utils.TimerVCode4Register;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.UserCreateCodeID;
import com.norvinex.lib.module.user.bean.UserGetVCode;
import com.norvinex.lib.module.user.bean.UserRegister;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends ApActivity implements View.OnClickListener {
    private static final String CHANNEL_YYBA = "ANDtencent";


    private EditText inputPhoneET;
    private EditText inputPwdET;
    private EditText inputVCodeET;
    private EditText vCodeET;
    private SimpleDraweeView vcodeSV;
    private TextView getCodeBtn;
    private TextView commitTV;
    private TextView ruleTV;
    private CheckBox hideCB;
    private CheckBox ruleCB;

    private LinearLayout inputPwdView;
    private RelativeLayout cancelTV;

    /**
     * Values last read from the inputs on a click; each tap overwrites them, and typing alone does
     * not update them.
     */
    private String mUserName;
    private String mUserPwd;
    private String mUserCode;


    /**
     * codeId is the id of the image now shown. Only a successful UserCreateCodeID event sets it,
     * and it stays null until that happens.
     */
    private String vcode;
    private String codeId;


    private String FROMREDPACKET = "fromredpacket";

    /**
     * Countdown that drives getCodeBtn after an SMS code is sent; onDestroy cancels it so it stops
     * updating the button once the screen is gone.
     */
    private TimerVCode4Register getForgetTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_activity);
        initView();
        // Registered only after initView, because every onEvent handler writes to views bound
        // there.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from another screen replaces
        // both the image and codeId.
        User.getInstance(mContext.getApplicationContext()).createCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
        if (getForgetTime != null) {
            getForgetTime.cancel();
        }
    }

    private void initView() {
        this.inputPhoneET = (EditText) findViewById(R.id.inputNameET);
        this.inputPwdET = (EditText) findViewById(R.id.inputPwdET);
        this.inputVCodeET = (EditText) findViewById(R.id.inputVCodeET);
        this.vCodeET = (EditText) findViewById(R.id.vCodeET);
        this.vcodeSV = (SimpleDraweeView) findViewById(R.id.vcodeSV);
        this.getCodeBtn = (TextView) findViewById(R.id.getCodeBtn);
        this.commitTV = (TextView) findViewById(R.id.commitTV);
        this.cancelTV = (RelativeLayout) findViewById(R.id.backBtn);
        this.inputPwdView = (LinearLayout) findViewById(R.id.inputPwdView);
        this.hideCB = (CheckBox) findViewById(R.id.hideCB);
        this.ruleCB = (CheckBox) findViewById(R.id.ruleCB);
        this.ruleTV = (TextView) findViewById(R.id.ruleTV);

        this.getCodeBtn.setOnClickListener(this);
        this.commitTV.setOnClickListener(this);
        this.cancelTV.setOnClickListener(this);
        this.vcodeSV.setOnClickListener(this);
        ruleTV.setOnClickListener(this);
        // Starts disabled; only the phone watcher below turns it on.
        getCodeBtn.setEnabled(false);
        inputPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enable the code button only once a full 11-digit phone number is entered
            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, not digits: any 11-character text enables the button, and
                // going to 10 or 12 disables it again.
                if (s.length() == 11) {
                    getCodeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.common_brown));
                    getCodeBtn.setEnabled(true);
                } else {
                    getCodeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.darker_gray));
                    getCodeBtn.setEnabled(false);
                }
            }
        });
        this.hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box means show: isChecked true passes ishide false, which switches the
                // field to plain text.
                setInputtMethod(!isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeBtn) {
            mUserName = inputPhoneET.getText().toString().trim();
            vcode = vCodeET.getText().toString().trim();
            // Checks run in order, and the first failure shows its toast and returns before any
            // request is sent.
            if (TextUtils.isEmpty(mUserName)) {
                ApToast.showShort(mContext, getString(R.string.user_register_phone));
                return;
            }
            if (TextUtils.isEmpty(vcode)) {
                ApToast.showShort(mContext, getString(R.string.user_register_vcode));
                return;
            }
            // Only the UserGetVCode handler closes this progress dialog.
            show(getString(R.string.common_progress_title));
            ApStatisticalUtil.i().onEvent(this, "Event_Register_GetVerifyCode ");
            // Sends the id of the image the user read, so the typed text is matched against that
            // image.
            User.getInstance(mContext.getApplicationContext()).getVCode(mUserName, codeId, vcode);
        }
        if (v == commitTV) {
            mUserName = inputPhoneET.getText().toString().trim();
            mUserPwd = inputPwdET.getText().toString().trim();
            mUserCode = inputVCodeET.getText().toString().trim();

            // Same early-return order as above, so each tap shows at most one error.
            if (TextUtils.isEmpty(mUserName)) {
                ApToast.showError(this, getString(R.string.user_register_phone));
                return;
            }
            if (TextUtils.isEmpty(mUserPwd)) {
                ApToast.showError(this, getString(R.string.user_register_pwd_null));
                return;
            }
            if (TextUtils.isEmpty(mUserCode)) {
                ApToast.showError(this, getString(R.string.user_register_vcode));
                return;
            }
            int pwdLength = mUserPwd.length();
            // Length is measured after trimming: "abc123" (6) passes and "abc12" (5) stops here;
            // the pattern check then runs only on lengths 6 to 16.
            if (pwdLength < 6 || pwdLength > 16) {
                ApToast.showError(this, getString(R.string.user_register_pwd));
                return;
            }
            if (!MatchUtil.matcherPassword(mUserPwd)) {
                ApToast.showError(this, getString(R.string.user_register_input_error2));
                return;
            }
            // The terms box must be ticked before anything is sent.
            if (!ruleCB.isChecked()){
                ApToast.showShort(this, getString(R.string.bingding_phone_number_rule_tip_not_select));
                return;
            }

            show(getString(R.string.common_progress_title));

            // The install channel goes into the register call and is also logged.
            String channelValue = PushUtil.getChannelValue(mContext);
            LogUtil.i("channelValue:"+ channelValue);

            ApStatisticalUtil.i().onEvent(this, "Event_Register_Submit");
            User.getInstance(mContext.getApplicationContext()).register(mUserName, mUserPwd, mUserCode, channelValue);
        }
        // Tapping the image asks for a new one; the result comes back through the UserCreateCodeID
        // handler.
        if (v == vcodeSV) {
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
        if (v == cancelTV) {
            finish();
        }
        if (v == ruleTV) {
            Intent intent = new Intent(mContext, WebActivity.class);
            // WebActivity reads the page address from the "url" extra.
            intent.putExtra("url", Http.SERVICEURL_URL);
            startActivity(intent);
        }
    }


    public void onEvent(UserCreateCodeID bean) {
        // A network failure only shows a toast and keeps the old codeId and image. A success with
        // an empty obj is ignored.
        if (Http.ERROR_CODE_FAILURE == bean.errCode) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else if (bean.errCode == 0 && !TextUtils.isEmpty(bean.obj)) {

            codeId = bean.obj;
            String url = User.getInstance(mContext.getApplicationContext()).getVCodeUrl(bean.obj);
            FrescoUtils.autoScale(vcodeSV, url);
        }
    }

    public void onEvent(UserGetVCode bean) {
        if (bean.errCode == 0) {
            inputPwdView.setVisibility(View.VISIBLE);
            // The earlier countdown is cancelled first, so two timers never drive the same button.
            if (getForgetTime != null) {
                getForgetTime.cancel();
            }
            // 60000 ms in total with 1000 ms ticks gives about 60 updates of the button.
            getForgetTime = new TimerVCode4Register(mContext, getCodeBtn, 60000L, 1000L);
            getForgetTime.start();
            ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
            // After any failure a new image code is fetched, so the user must type the new image
            // text before trying again.
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
        // The dialog from the click closes in both branches.
        dismiss();
    }

    public void onEvent(UserRegister bean) {
        if (bean.errCode == 0) {
            // On success the login screen opens, but this activity is not finished and stays on
            // the back stack.
            Intent intent = new Intent(mContext, LoginNewActivity.class);
            startActivity(intent);
            ApToast.showShort(this, getString(R.string.register_success));

        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
            // A failed registration also replaces the image code, so codeId changes before the
            // next attempt.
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
