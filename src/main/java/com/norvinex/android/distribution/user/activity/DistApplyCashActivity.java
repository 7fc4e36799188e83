/*
 * Lets the user request a cash withdrawal from their distribution balance to a bound account. The
 * balance comes in as a string extra under BALANCE and is shown at creation. The bound account is
 * requested from DistUser and filled in when its result event arrives. That event also supplies
 * the phone number the verification-code button needs, so a code can only be requested after it
 * succeeds. Submitting converts the typed amount to whole cents and sends it with the code;
 * success opens DistApplyCashSuccessActivity and closes this screen.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.TimerVCode4Cash;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistApplyCashBean;
import com.norvinex.lib.distribution.user.bean.DistGetApplyCashVerificationCodeBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DistApplyCashActivity extends ApActivity implements View.OnClickListener {
	private TextView titleTV;

	public static final String BALANCE = "BALANCE";
	private RelativeLayout backBtn;
	private TextView rightBtn;
	private TextView accountBalanceTV;
	// 绑定到支付宝以及微信需要用
	private TextView applyCashAccountTV;
	private TextView applyCashAccountTrueNameTV;
	private TextView applyCashAccountTruePhoneTV;
	private EditText applyCashBalanceET;
	private ImageView applyCashAccountTypeIV;
	private TextView applyCashNoticeTitleTV;

	private EditText applyCashInputVerificationCodeET;
	private TextView applyCashGetVerificationCodeTV;

	private String accountBalanceValue;

	private long minCash;

	/** 绑定返回的电话号码*/
	private String mPhoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_applycash_activity);
		initView();
		// Requests the bound account; the reply is handled by onEvent(DistGetBindedBankListBean),
		// which this activity only receives while registered between onResume and onPause.
		DistUser.getInstance(mContext.getApplicationContext()).getBindingBankCard();
	}

	private void initView() {
		accountBalanceTV = (TextView) findViewById(R.id.accountBalanceTV);
		applyCashAccountTV = (TextView) findViewById(R.id.applyCashAccountTV);
		applyCashAccountTrueNameTV = (TextView) findViewById(R.id.applyCashAccountTrueNameTV);
		applyCashAccountTruePhoneTV = (TextView) findViewById(R.id.applyCashAccountTruePhoneTV);
		applyCashBalanceET = (EditText) findViewById(R.id.applyCashBalanceET);
		applyCashAccountTypeIV = (ImageView) findViewById(R.id.applyCashAccountTypeIV);
		applyCashNoticeTitleTV = (TextView) findViewById(R.id.applyCashNoticeTitleTV);
		applyCashNoticeTitleTV.setText(Html.fromHtml(getString(R.string.dist_text_my_applycash_notice_title)));
		applyCashInputVerificationCodeET = (EditText) findViewById(R.id.applyCashInputVerificationCodeET);
		applyCashGetVerificationCodeTV = (TextView) findViewById(R.id.applyCashGetVerificationCodeTV);

		accountBalanceValue = getIntent().getStringExtra(BALANCE);
		accountBalanceTV.setText(MatchUtil.transPrice(accountBalanceValue));

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(getString(R.string.dist_text_my_applycash_title));
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		rightBtn = (TextView) findViewById(R.id.rightTV);
		backBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		applyCashGetVerificationCodeTV.setOnClickListener(this);
	}

	/**
	 * Fills the account panel from a successful lookup and keeps the phone number for code
	 * requests. All three onEvent handlers are synchronized on the activity, so they never run at
	 * the same time. On failure, Http.ERROR_CODE_FAILURE shows a generic network message and any
	 * other code shows the server's errMsg.
	 */
	public synchronized void onEvent(DistGetBindedBankListBean bean) {
		if (bean.errCode == 0) {
			applyCashAccountTrueNameTV.setText(MatchUtil.getBindedTrueName(bean.obj.trueName));
			applyCashAccountTruePhoneTV.setText(MatchUtil.getInvisibePhone(bean.obj.phone));

			mPhoneNum = bean.obj.phone;

			minCash = MatchUtil.parseString2Long(bean.obj.mincash);

			String cardType = bean.obj.cardType;
			if("2".equals(cardType)){
				// 支付宝
				applyCashAccountTV.setText(MatchUtil.getBindedAccountId(bean.obj.card));
				applyCashAccountTypeIV.setImageResource(R.mipmap.dist_ic_bank_zfb);
			} else if("3".equals(cardType)){
				// 微信
				applyCashAccountTV.setText(MatchUtil.getBindedAccountId(bean.obj.card));
				applyCashAccountTypeIV.setImageResource(R.mipmap.dist_ic_bank_wx);
			} else {
				// Any other card type, including a null one, is shown as a bank card with the
				// bank-card formatter and icon.
				applyCashAccountTV.setText(MatchUtil.getBindedCardId(bean.obj.card));
				applyCashAccountTypeIV.setImageResource(R.mipmap.dist_ic_bank_yl);
			}
		} else {
			if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(this, getString(R.string.text_network_error));
			} else {
				ApToast.showShort(this, bean.errMsg);
			}
		}
	}

	public synchronized void onEvent(DistApplyCashBean bean) {
		if (bean.errCode == 0) {
			// On success the success screen replaces this one, so Back from it does not return to
			// the filled form.
			Intent intent = new Intent(mContext, DistApplyCashSuccessActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(this, getString(R.string.text_network_error));
			} else {
				ApToast.showShort(this, bean.errMsg);
			}
		}
	}

	public synchronized void onEvent(DistGetApplyCashVerificationCodeBean bean) {
		if (bean.errCode == 0) {
			// errCode 0 is not enough on its own: the code counts as sent only when cashVerify is
			// true, and only then does the countdown start on the get-code view.
			if(bean.obj.cashVerify){
				// A new timer is built for each successful send, with the values 60000 and 1000.
				TimerVCode4Cash getForgetTime = new TimerVCode4Cash(mContext, applyCashGetVerificationCodeTV,
						60 * 1000, 1 * 1000);
				getForgetTime.start();
				ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
			} else {
				ApToast.showShort(this, getString(R.string.user_register_send_vcode_failure));
			}
		} else {
			if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(mContext, getString(R.string.text_network_error));
			} else {
				ApToast.showShort(mContext, bean.errMsg);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration covers only the visible period, so results that arrive while paused are not
		// delivered to this screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == rightBtn) {

			// Checks run in this order: amount present, amount numeric, then code present. The
			// first failure shows a toast and returns without sending anything.
			String applyValueValueString = applyCashBalanceET.getText().toString().trim();
			if (TextUtils.isEmpty(applyValueValueString)) {
				ApToast.showLong(mContext, getString(R.string.user_login_cash_null));
				return;
			}

			Float balanceValue = Float.parseFloat(accountBalanceValue);

			double applyValue;
			try {
				// This float parse only rejects non-numeric text. It and the BigDecimal both throw
				// NumberFormatException, which leads to the same empty-amount message.
				Float tempApplyValue = Float.parseFloat(applyValueValueString);

				// 金额转换为分
				applyValue = new BigDecimal(applyValueValueString).movePointRight(2)
						.setScale(0, RoundingMode.DOWN).doubleValue();
			} catch (NumberFormatException e) {
				ApToast.showLong(mContext, getString(R.string.user_login_cash_null));
				return;
			}

			String mVerificationCode = applyCashInputVerificationCodeET.getText().toString().trim();
			if (TextUtils.isEmpty(mVerificationCode)) {
				ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
				return;
			}

			// The amount is sent as whole cents: "12.345" becomes 1234.5 after moving the point,
			// 1234 after rounding down, and goes out as the string "1234" together with the
			// trimmed code.
			DistUser.getInstance(mContext.getApplicationContext()).applyCash("" + (int) applyValue, mVerificationCode);

		} else if( v == applyCashGetVerificationCodeTV ){
			// mPhoneNum stays empty until a bound-account lookup succeeds, so before that this
			// button only shows a phone prompt.
			if(TextUtils.isEmpty(mPhoneNum)){
				ApToast.showLong(mContext, getString(R.string.address_judge_phone));
				return;
			}
			DistUser.getInstance(mContext.getApplicationContext()).getApplyCashVerificationCode(mPhoneNum);
		}
	}

}
