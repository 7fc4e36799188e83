/*
 * Binds a VIP card to the user through requests to the User singleton whose results arrive as
 * EventBus events, registered from onCreate to onDestroy. Each onResume and each tap on the
 * captcha image request a new code id; the UserCreateCodeID event stores codeId and loads the
 * captcha image. Requesting the SMS code sends the phone, codeId and typed image code, and a
 * successful UserGetVCodeByPhone event starts a 60-second countdown on the request button. The
 * bind button requires every field and sends the name, phone, card number and SMS code; a bind
 * result with errCode 0 closes the activity.
 */
package com.norvinex.android.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.TimerVCode4Register;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.module.user.bean.UserBindingVIPCardInfoBean;
import com.norvinex.lib.module.user.bean.UserCreateCodeID;
import com.norvinex.lib.module.user.bean.UserGetVCodeByPhone;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * VIP卡绑定
 */
public class VIPCardBindingActivity extends ApActivity implements View.OnClickListener {

    private static final int CMD_HAS_PAY_PW = 2;
    /**
     * Type value sent with every SMS code request from this screen.
     */
    private static final int MTYPE_VIP = 2;
    private RelativeLayout backBtn;
    private TextView bindingBtnTV;
    private EditText userET, cardNOET, phoneTV, vcodeET, imageCodeET;
    private TextView userGetVCodeTV;
    private SimpleDraweeView vcodeSV;
    /**
     * Captcha id from the last successful UserCreateCodeID event. It is null until one arrives and
     * is sent with the SMS code request.
     */
    private String codeId;
    /**
     * Countdown on the SMS button, created on each successful send and cancelled in onDestroy.
     */
    private TimerVCode4Register getForgetTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vipcard_binding_activity);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches a new captcha id and image.
        User.getInstance(mContext.getApplicationContext()).createCode();
    }

    public void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        bindingBtnTV = (TextView) findViewById(R.id.bindingBtnTV);
        userET = (EditText) findViewById(R.id.userET);
        cardNOET = (EditText) findViewById(R.id.cardNOET);
        phoneTV = (EditText) findViewById(R.id.phoneTV);
        vcodeET = (EditText) findViewById(R.id.vcodeET);
        imageCodeET = (EditText) findViewById(R.id.imageCodeET);
        userGetVCodeTV = (TextView) findViewById(R.id.userGetVCodeTV);
        vcodeSV = (SimpleDraweeView) findViewById(R.id.vcodeSV);
        backBtn.setOnClickListener(this);
        userET.setOnClickListener(this);
        cardNOET.setOnClickListener(this);
        phoneTV.setOnClickListener(this);
        vcodeET.setOnClickListener(this);
        imageCodeET.setOnClickListener(this);
        userGetVCodeTV.setOnClickListener(this);
        bindingBtnTV.setOnClickListener(this);
        vcodeSV.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getForgetTime != null) {
            // Stops the countdown tied to userGetVCodeTV once the activity is gone.
            getForgetTime.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == bindingBtnTV) {
            // Fields are trimmed and checked in screen order, and the first empty one shows its
            // hint and stops. The image code is required here, although only the name, phone, card
            // number and SMS code are sent.
            String userName = userET.getText().toString().trim();
            String cardNO = cardNOET.getText().toString().trim();
            String phone = phoneTV.getText().toString().trim();
            String imageCode = imageCodeET.getText().toString().trim();
            String vcode = vcodeET.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_user));
            } else if (TextUtils.isEmpty(cardNO)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_card_no));
            } else if (TextUtils.isEmpty(phone)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_hint_phone));
            } else if (TextUtils.isEmpty(imageCode)) {
                ApToast.showShort(mContext, getString(R.string.user_register_vcode));
            } else if (TextUtils.isEmpty(vcode)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_vcode));
            } else {
                User.getInstance(mContext).getBindingVIPCard(userName, phone, cardNO, vcode);
            }
        } else if (v == userGetVCodeTV) {
            // Same checks without the SMS code; the request carries whatever codeId the last
            // captcha event stored.
            String userName = userET.getText().toString().trim();
            String cardNO = cardNOET.getText().toString().trim();
            String phone = phoneTV.getText().toString().trim();
            String imageCode = imageCodeET.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_user));
            } else if (TextUtils.isEmpty(cardNO)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_card_no));
            } else if (TextUtils.isEmpty(phone)) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_hint_phone));
            } else if (TextUtils.isEmpty(imageCode)) {
                ApToast.showShort(mContext, getString(R.string.user_register_vcode));
            } else {
                User.getInstance(mContext.getApplicationContext()).getVCodeByPhone(phone, codeId, imageCode, MTYPE_VIP);
            }
        } else if (v == vcodeSV) {
            User.getInstance(mContext.getApplicationContext()).createCode();
        }
    }

    public void onEvent(UserBindingVIPCardInfoBean bean) {
        // errCode 0 closes the screen whether obj.result is true or false; only the toast differs.
        if (bean.errCode == 0) {
            if (bean.obj.result) {
                ApToast.showShort(mContext, getString(R.string.vipcard_binding_tip_success));
            } else {
                if (!TextUtils.isEmpty(bean.errMsg)) {
                    ApToast.showShort(mContext, bean.errMsg);
                }
            }
            finish();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    public void onEvent(UserGetVCodeByPhone bean) {
        if (bean.errCode == 0) {
            // 60000 ms in total with 1000 ms ticks gives a 60-second countdown; each success
            // assigns a new timer to the field.
            getForgetTime = new TimerVCode4Register(mContext, userGetVCodeTV, 60000L, 1000L);
            getForgetTime.start();
            ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    public void onEvent(UserCreateCodeID bean) {
        // A network failure only shows a toast, and a success with an empty obj does nothing,
        // keeping the previous codeId and image.
        if (Http.ERROR_CODE_FAILURE == bean.errCode) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else if (bean.errCode == 0 && !TextUtils.isEmpty(bean.obj)) {
            codeId = bean.obj;
            String url = User.getInstance(mContext.getApplicationContext()).getVCodeUrl(bean.obj);
            FrescoUtils.autoScale(vcodeSV, url);
        }
    }

}
