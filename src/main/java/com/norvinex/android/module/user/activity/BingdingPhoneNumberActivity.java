/*
 * Collects a phone number, an image code, an SMS code and, when required, a password, then asks
 * the User manager to bind the phone. Requests go through User.getInstance and replies come back
 * as EventBus events to the three onEvent overloads, so calls must follow a set order. createCode
 * first supplies codeId and the code image, getVCodeByPhone then uses codeId and decides whether
 * the password row is shown, and commit reads that row's visibility before calling bindPhone. A
 * successful bind stores the session and login state, then either restarts TemplateActivity or
 * returns RESULT_OK to the caller, depending on the ENTER_FLAG extra.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.JPushUtil;
import com.norvinex.android.base.utils.TimerVCode4Register;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.BindingPhoneBean;
import com.norvinex.lib.module.user.bean.UserCreateCodeID;
import com.norvinex.lib.module.user.bean.UserGetVCodeByPhone;
import com.norvinex.lib.module.user.manager.User;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class BingdingPhoneNumberActivity extends ApActivity implements
        View.OnClickListener {
    public static final String TITLE_EXTRA = "TITLE_EXTRA";
    public static final String ENTER_FLAG = "ENTER_FLAG";
    public static final String ENTER_FROM_NORMAL = "ENTER_FROM_NORMAL";
    public static final String ENTER_FROM_RESULT = "ENTER_FROM_RESULT";
    public static final String ENTER_FROM_COUNT = "ENTER_FROM_COUNT";

    /**
     * Sent as the code type for non-QQ requests; the QQ path passes 5 instead.
     */
    private static final int TPYE_BIND_PHONE = 3;// 验证码类型：绑定手机

    private EditText userInputPhoneET;
    private TextView userGetVCodeTV;
    private EditText userInputVCodeET;
    private EditText userInputPwdET;
    private TextView userCommitTV;
    private RelativeLayout userCancelTV;
    private CheckBox hideCB;
    private CheckBox ruleCB;
    private String titleString;
    private TextView ruleTV;
    /**
     * Set only by a successful onEvent(UserCreateCodeID) and replaced on every new image code, so
     * the SMS request always sends the id of the image currently shown.
     */
    private String codeId;
    private String account;
    private String vcode;
    private String mVcodeStr;
    private String mPsw;


    // timer
    private TimerVCode4Register getForgetTime;

    /**
     * Its visibility doubles as state: onEvent(UserGetVCodeByPhone) shows or hides it, and the
     * commit check requires a password only while it is visible.
     */
    private RelativeLayout pswRL;

    private SimpleDraweeView vcodeSV;

    private EditText vCodeET;

    /**
     * Stays ENTER_FROM_NORMAL unless the starting intent carries ENTER_FLAG; setLoginInfo switches
     * on this value after a successful bind.
     */
    private String mEnterFlag = ENTER_FROM_NORMAL;

    /**
     * Only the exact string "ENTER_TAG_FOR_QQ" changes behaviour: it selects the QQ code type,
     * bind type and bound-account message.
     */
    private String mEnterTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(ENTER_FLAG)) {
            mEnterFlag = getIntent().getStringExtra(ENTER_FLAG);
        }
        if (getIntent().hasExtra("ENTER_TAG_FOR_QQ")) {
            mEnterTag = getIntent().getStringExtra("ENTER_TAG_FOR_QQ");
        }
        setContentView(R.layout.user_bingding_phone_number_activity);
        // Registration here is paired with unregister in onDestroy; without it none of the onEvent
        // replies would reach this screen.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh image code is requested on every resume, so returning to the screen replaces
        // codeId and the picture.
        User.getInstance(mContext.getApplicationContext()).createCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running timer so it no longer acts on this screen's button after destruction.
        if (getForgetTime != null) {
            getForgetTime.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The title is replaced only when a non-empty TITLE_EXTRA is supplied; otherwise the
        // layout's own text stays.
        titleString = getIntent().getStringExtra(TITLE_EXTRA);
        if (!TextUtils.isEmpty(titleString)) {
            TextView titleTV = (TextView) findViewById(R.id.titleTV);
            titleTV.setText(titleString);
        }
        ruleTV = (TextView) findViewById(R.id.ruleTV);

        userInputPhoneET = (EditText) findViewById(R.id.userInputPhoneET);
        userGetVCodeTV = (TextView) findViewById(R.id.userGetVCodeTV);
        vCodeET = (EditText) findViewById(R.id.vCodeET);
        vcodeSV = (SimpleDraweeView) findViewById(R.id.vcodeSV);
        userCommitTV = (TextView) findViewById(R.id.userCommitTV);
        userInputVCodeET = (EditText) findViewById(R.id.userInputVCodeET);
        userInputPwdET = (EditText) findViewById(R.id.userInputPwdET);
        userCancelTV = (RelativeLayout) findViewById(R.id.backBtn);
        hideCB = (CheckBox) findViewById(R.id.hideCB);
        ruleCB = (CheckBox) findViewById(R.id.ruleCB);
        pswRL = (RelativeLayout) findViewById(R.id.pswRL);
        userGetVCodeTV.setOnClickListener(this);

        userCommitTV.setOnClickListener(this);
        userCancelTV.setOnClickListener(this);
        vcodeSV.setOnClickListener(this);
        // 输入手机号之前不能获取验证码
        userGetVCodeTV.setEnabled(false);

        // 手机号码输入框变化
        userInputPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the field, enables the button and recolours it; the
                // empty check happens on click instead.
                userGetVCodeTV.setBackgroundColor(mContext.getResources().getColor(R.color.common_brown));
                userGetVCodeTV.setEnabled(true);
            }

        });

        hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is inverted, so a checked box gives setInputtMethod(false) and shows
                // the password as plain text.
                setInputtMethod(!isChecked);
            }
        });

        SpannableString spannableString = new SpannableString(getString(R.string.bingding_phone_number_rule_tip2));
        // Only the second tip string is underlined, from index 0 to its full length; the first tip
        // is joined in front without styling.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        ruleTV.setText(TextUtils.concat(getString(R.string.bingding_phone_number_rule_tip1), spannableString));

    }

    @Override
    public void onClick(View v) {
        // Result code 1001 is set before finishing, matching the hardware back key in onKeyDown.
        if (v == userCancelTV) {
            // 返回的时候就取消了
            setResult(1001);
            finish();
        }
        // Phone number and image code are both required before the SMS request; either one empty
        // shows a toast and sends nothing.
        if (v == userGetVCodeTV) {
            account = userInputPhoneET.getText().toString().trim();
            vcode = vCodeET.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ApToast.showShort(
                        mContext,
                        this.getString(R.string.user_register_phone));
                return;
            }
            if (TextUtils.isEmpty(vcode)) {
                ApToast.showShort(
                        mContext,
                        this.getString(R.string.user_register_vcode));
                return;
            }
            // 在判断验证码是否正确之前，绑定qq号的时候，需要判断不是之前绑定过的，
            if ("ENTER_TAG_FOR_QQ".equals(mEnterTag)) { // 从qq进来填的是5；
                // For example, with phone "13800000000" and image code "ab12", the QQ path sends
                // type 5 and the normal path sends TPYE_BIND_PHONE, 3.
                User.getInstance(mContext.getApplicationContext()).getVCodeByPhone(account, codeId, vcode, 5);
            } else {
                User.getInstance(mContext.getApplicationContext()).getVCodeByPhone(account, codeId, vcode, TPYE_BIND_PHONE);
            }
        }

        // Checks run in a fixed order (phone, SMS code, agreement box, then password if its row is
        // visible), and only the first failure is shown.
        if (v == userCommitTV) {
            account = userInputPhoneET.getText().toString().trim();
            mVcodeStr = userInputVCodeET.getText().toString().trim();
            mPsw = userInputPwdET.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ApToast.showShort(BingdingPhoneNumberActivity.this, getString(R.string.user_login_phone));
                return;
            }

            if (TextUtils.isEmpty(mVcodeStr)) {
                ApToast.showShort(BingdingPhoneNumberActivity.this, getString(R.string.user_register_authcode));
                return;
            }
            if (!ruleCB.isChecked()) {
                ApToast.showShort(BingdingPhoneNumberActivity.this, getString(R.string.bingding_phone_number_rule_tip_not_select));
                return;
            }
            // When the row is hidden, mPsw is sent to bindPhone as whatever the field holds,
            // possibly empty.
            if (pswRL.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mPsw)) {
                ApToast.showShort(BingdingPhoneNumberActivity.this, getString(R.string.user_register_pwd_null));
                return;
            }
            // Any exception raised while issuing the bind request is printed and the screen stays
            // as it was.
            try {
                if ("ENTER_TAG_FOR_QQ".equals(mEnterTag)) { // 从qq进来填的是1；
                    User.getInstance(mContext).bindPhone(account, mVcodeStr, mPsw, 1);
                } else {
                    User.getInstance(mContext.getApplicationContext()).bindPhone(account, mVcodeStr, mPsw, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tapping the image asks for a new code, which onEvent(UserCreateCodeID) then loads.
        if (v == vcodeSV) {
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
    }

    public void onEvent(UserCreateCodeID bean) {
        // Network failure only shows a toast and leaves codeId and the image as before; any other
        // non-zero code, or an empty id, is ignored.
        if (Http.ERROR_CODE_FAILURE == (bean.errCode)) {
            ApToast.showShort(
                    mContext,
                    getString(R.string.text_network_error));
        } else if (bean.errCode == 0 && !TextUtils.isEmpty(bean.obj)) {
            codeId = bean.obj;
            String url = User.getInstance(mContext.getApplicationContext())
                    .getVCodeUrl(bean.obj);
            // The image URL is built from the same id that is stored in codeId, keeping picture
            // and id in step.
            FrescoUtils.autoScale(vcodeSV, url);
        }
    }

    public void onEvent(UserGetVCodeByPhone bean) {
        if (bean.errCode == 0) {
            // bandStatus 1 means the number is refused: a message chosen by the entry tag is
            // shown, the password row is hidden and no timer starts, so the button can be used
            // again.
            if (bean.obj.bandStatus == 1) {
                if ("ENTER_TAG_FOR_QQ".equals(mEnterTag)) {
                    ApToast.showShort(
                            mContext,
                            getString(R.string.user_login_phone_has_bind_qq));
                } else {
                    ApToast.showShort(
                            mContext,
                            getString(R.string.bingding_phone_has_bind_wechat));
                }
                pswRL.setVisibility(View.GONE);
            } else {
                // A password is asked for only when the reply says the account has none.
                if (bean.obj.hasPwd) {
                    pswRL.setVisibility(View.GONE);
                } else {
                    pswRL.setVisibility(View.VISIBLE);
                }
                // Any earlier timer is cancelled first, so only one acts on userGetVCodeTV at a
                // time.
                if (getForgetTime != null) {
                    getForgetTime.cancel();
                }
                // Constructed with 60 * 1000L = 60 000 ms and 1 * 1000L = 1 000 ms, bound to the
                // get-code button.
                getForgetTime = new TimerVCode4Register(mContext, userGetVCodeTV, 60 * 1000L, 1 * 1000L);
                getForgetTime.start();
                ApToast.showShort(
                        mContext,
                        BingdingPhoneNumberActivity.this.getString(R.string.user_register_send_vcode_success));
            }
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(
                        mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(
                        mContext, bean.errMsg);
            }
            // After any failed SMS request a new image code is fetched, since the old one may no
            // longer be accepted.
            User.getInstance(mContext.getApplicationContext()).createCode();

        }
        // Runs after every reply, success or failure.
        dismiss();
    }

    public void onEvent(BindingPhoneBean bean) {
        LogUtil.i("BindingPhoneBean bean:" + bean);
        // A null event is only logged.
        if (bean != null) {
            if (bean.errCode == 0) {
                // Only errCode 0 reaches setLoginInfo; other codes show a toast and leave the
                // screen open for another attempt.
                setLoginInfo(bean.obj.sid);
            } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.network_error));
            } else {
                ApToast.showShort(
                        mContext,
                        bean.errMsg);
            }
        }
    }

    public void setLoginInfo(String sid) {
        LogUtil.e("dade", "绑定界面的");
        // Session id, login flag and rebate flag are stored before navigation, so the next screen
        // already sees the logged-in state.
        UserPref.intent(mContext).setSid(sid);
        UserPrefs.setLogined(true);
        UserPref.intent(mContext).setIsRebate(false);
        // Push alias is set with the arguments true and false once login state is stored.
        JPushUtil.i(getApplicationContext()).setAlias(true, false);
        // ENTER_FROM_NORMAL opens TemplateActivity with FLAG_ACTIVITY_CLEAR_TOP. The two result paths
        // set RESULT_OK for the caller and close this screen. Any other flag does nothing beyond the steps above.
        switch (mEnterFlag) {
            case ENTER_FROM_NORMAL:
                Intent i = new Intent();
                i.setClass(mContext, TemplateActivity.class);
                i.putExtra("enterAction", "enterFromLogin");
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                // TemplateActivity, including this one; the "enterFromLogin" extra tells it how it
                // was entered.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case ENTER_FROM_RESULT:
                setResult(RESULT_OK);
                finish();
                break;
            case ENTER_FROM_COUNT:
                setResult(RESULT_OK);
                finish();
                break;
            default:
        }

    }

    // 设置输入框明文 or 掩码
    private void setInputtMethod(boolean flag) {
        // true masks the text with PasswordTransformationMethod; false shows it in clear.
        userInputPwdET.setTransformationMethod(flag ? PasswordTransformationMethod
                .getInstance() : HideReturnsTransformationMethod
                .getInstance());
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // text.
        userInputPwdET.setSelection(userInputPwdET.length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same 1001 result as the on-screen back button, then the default
        // handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1001);
        }
        return super.onKeyDown(keyCode, event);
    }


}
