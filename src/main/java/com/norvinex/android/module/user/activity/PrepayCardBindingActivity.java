/*
 * Binds a prepaid card to the user's account. The user enters a card number, a password and a
 * confirmation, and the bind button checks them before asking User to bind the card. The outcome
 * arrives as a UserBindingPrepayCardInfoBean event. Because registration with EventBus happens in
 * onCreate and removal in onDestroy, replies are received even while the screen is paused.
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
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.module.user.bean.UserBindingPrepayCardInfoBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

/**
 * 绑定预付卡
 * 
 */
public class PrepayCardBindingActivity extends ApActivity implements
		View.OnClickListener {

    private final static int CMD_HAS_PAY_PW = 0x02;

	private RelativeLayout backBtn;
	private TextView bindingBtnTV; // 绑定按钮

	private EditText confirmPwET; // 再次输入密码
	private EditText cardNOET; // 卡号
	private EditText pwET; // 密码

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_prepay_card_binding_activity);
        EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		bindingBtnTV = (TextView) findViewById(R.id.bindingBtnTV);
		confirmPwET = (EditText) findViewById(R.id.confirmPwET);
		cardNOET = (EditText) findViewById(R.id.cardNOET);
		pwET = (EditText) findViewById(R.id.pwET);

		backBtn.setOnClickListener(this);
		confirmPwET.setOnClickListener(this);
		cardNOET.setOnClickListener(this);
		bindingBtnTV.setOnClickListener(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
	public void onClick(View v) {

		if (v == backBtn) {
			this.finish();
		} else if (v == bindingBtnTV) {
			// 绑定按钮
			String cardNO = cardNOET.getText().toString().trim();
			String pw = pwET.getText().toString().trim();
			String confirmPw = confirmPwET.getText().toString().trim();
			// The card number is required after trimming.
			if (TextUtils.isEmpty(cardNO)) {
				ApToast.showShort(mContext, getString(R.string.pre_pay_card_binding_tip_card_no));
				return;
			}
			// The password is required. The confirmation is compared only when it is filled in, so
			// "1234" with an empty confirmation passes, while "1234" with "1235" is rejected.
			if (TextUtils.isEmpty(pw) || (!TextUtils.isEmpty(confirmPw) && !pw.equals(confirmPw))) {
				ApToast.showShort(mContext, getString(R.string.pre_pay_card_binding_tip_pw));
				return;
			}
			User.getInstance(mContext).getBindingPrepayCard(cardNO, pw);
		}
	}

    public void onEvent(UserBindingPrepayCardInfoBean bean) {
        // With errCode 0 the screen closes whether or not the binding succeeded. Success shows a
        // fixed message, and a refusal shows errMsg if there is one.
        if (bean.errCode == 0) {
            if (bean.obj.result){
                ApToast.showShort(mContext, getString(R.string.pre_pay_binding_tip_success));
            } else {
                if (!TextUtils.isEmpty(bean.errMsg)) {
                    ApToast.showShort(mContext, bean.errMsg);
                }
            }

            finish();
        }else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

}
