/*
 * Shows the signed-in user's VIP card, or a prompt to bind one, and allows binding only once the
 * user has a pay password. Each onResume sends two requests through User. Their replies come back
 * as EventBus events handled by the two onEvent methods. The card reply switches between the
 * has-card and no-card layouts and fills the card fields; the pay-password reply sets hasSetPw. A
 * tap on the no-card area or the change-card button then opens the binding screen if hasSetPw is
 * true, and the set-password dialog if it is false.
 */
package com.norvinex.android.module.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.module.user.bean.UserVIPCardInfoBean;
import com.norvinex.lib.module.user.bean.UserVerifyHasPayPwBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VIPCardManageActivity extends ApActivity implements View.OnClickListener {
	// ---------- 接口参数 ----------
	private static final int CMD_HAS_PAY_PW = 2;
	
	private RelativeLayout backBtn;// 返回按钮
	private RelativeLayout noCardRL;
	private TextView changeCardTV;
	private RelativeLayout hasCardRL;
	private TextView cardNOTV;// 卡号
	private TextView cardMessageTV;// 卡信息
	private TextView allIntegralTV;// 全部积分
	private TextView deadlineTV;// 积分到期时间
	private TextView recentPayTV;// 最近消费积分
	private RelativeLayout helpRL;// 查看卡规则跳转
	private ApDialog setPwDialog;
	/**
	 * Stays false until a pay-password reply arrives with errCode 0, so a tap before that reply,
	 * or after a failed one, shows the set-password dialog.
	 */
	private boolean hasSetPw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_vipcard_manage_activity);

		// Registering here and unregistering in onDestroy set the window in which the onEvent
		// methods receive replies, and that window includes time the screen spends in the
		// background.
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// show() opens a state that dismiss() closes when the pay-password reply arrives; the card
		// reply does not close it.
		show();
		// Requested on every resume rather than once at create, so the card data and hasSetPw are
		// refreshed after the user returns from the binding or set-password screens.
		User.getInstance(mContext).getVIPCardInfo();
		User.getInstance(mContext.getApplicationContext()).getVerifyHasPayPwd(CMD_HAS_PAY_PW);
	}

	public void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		noCardRL = (RelativeLayout) findViewById(R.id.noCardRL);
		changeCardTV = (TextView) findViewById(R.id.changeCardTV);
		hasCardRL = (RelativeLayout) findViewById(R.id.hasCardRL);
		cardNOTV = (TextView) findViewById(R.id.cardNOTV);
		cardMessageTV = (TextView) findViewById(R.id.cardMessageTV);
		allIntegralTV = (TextView) findViewById(R.id.allIntegralTV);
		deadlineTV = (TextView) findViewById(R.id.deadlineTV);
		recentPayTV = (TextView) findViewById(R.id.recentPayTV);
		helpRL = (RelativeLayout) findViewById(R.id.helpRL);

		backBtn.setOnClickListener(this);
		noCardRL.setOnClickListener(this);// 未绑卡状态点击事件
		changeCardTV.setOnClickListener(this);// 绑定新卡按钮事件
		helpRL.setOnClickListener(this);// 查看卡规则按钮跳转
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the fields captured in initView, so only the four
		// views registered there reach a branch.
		if (v == backBtn) {
			finish();
		} else if (v == noCardRL || v == changeCardTV) {
			if (hasSetPw){
				Intent intent = new Intent(mContext,VIPCardBindingActivity.class);
				startActivity(intent);
			}else{
				showSetPwDialog();
			}
		}else if(v == helpRL){
			Intent intent_help = new Intent(mContext,WebActivity.class);
			intent_help.putExtra("url", Http.CARD_RULE_URL);
			startActivity(intent_help);
		}
	}

	public void showSetPwDialog() {
		// Built once and reused on later taps. Either button dismisses it, and the negative button
		// also opens SetPayPwActivity.
		if (setPwDialog == null) {
			setPwDialog = new ApDialog.Builder()
					.setContext(mContext)
					.setMessage(getString(R.string.vipcard_binding_tip_no_pay_pw1))
					.setMessageGravity(Gravity.CENTER)
					.setPositiveButton(getString(R.string.contactTvBack))
					.setNegativeButton(getString(R.string.vipcard_binding_tip_no_pay_btn_set1)).create();
			setPwDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
				@Override
				public void onDialogClick(int tag, int which, Dialog dlg) {
					if (which == Dialog.BUTTON_POSITIVE) {
						setPwDialog.dismiss();
					} else if (which == Dialog.BUTTON_NEGATIVE) {
						setPwDialog.dismiss();
						Intent intent = new Intent(mContext, SetPayPwActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		setPwDialog.show();
	}

	/**
	 * 获取用户VIP卡信息
	 */
	public void onEvent(UserVIPCardInfoBean bean) {
		// On a transport failure only a toast is shown and both layouts keep their previous
		// visibility. errCode 0 picks the layout by whether cardNo is empty. Any other code shows
		// the no-card layout, plus the server message when there is one.
		if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext, getString(R.string.network_error));
		} else if (bean.errCode == 0) {
			if (!TextUtils.isEmpty(bean.obj.cardNo)) {
				hasCardRL.setVisibility(View.VISIBLE);
				noCardRL.setVisibility(View.GONE);
				fillData(bean);
			} else {
				hasCardRL.setVisibility(View.GONE);
				noCardRL.setVisibility(View.VISIBLE);
			}
		} else {
			hasCardRL.setVisibility(View.GONE);
			noCardRL.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bean.errMsg)) {
				ApToast.showShort(mContext, bean.errMsg);
			}
		}
	}
	
	/**
	 * Closes the state opened by show() in onResume before the result is read; on any failure
	 * hasSetPw keeps its previous value.
	 */
	public void onEvent(UserVerifyHasPayPwBean bean) {
		dismiss();
		if (bean.errCode == 0) {
			hasSetPw = bean.obj.hasPwd;
			if (bean.obj.hasPwd) {
			}
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
		} else {
			if (!TextUtils.isEmpty(bean.errMsg))
				ApToast.showShort(mContext, bean.errMsg);
		}
	}

	/**
	 * 获取数据，并在界面进行填充
	 */
	private void fillData(UserVIPCardInfoBean bean) {
		// Example: cardNo "123" is shown as "NO:  123", with two spaces after the colon.
		cardNOTV.setText("NO:  " + bean.obj.cardNo);
		cardMessageTV.setText(bean.obj.name);
		// Each score line is built as localized prefix + raw number, and the total also gets a
		// localized unit suffix, e.g. prefix + 150 + unit.
		allIntegralTV.setText(getString(R.string.vipcard_manage_integral_all)
				+ bean.obj.effectiveScore + getString(R.string.vipcard_manage_integral_unit));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// endDate must be a numeric string of epoch milliseconds for parseLong. The result is
		// formatted in the device's default time zone with the year-month-day pattern above.
		long time = Long.parseLong(bean.obj.endDate);
		Date date = new Date(time);
		String endTime = sdf.format(date); 
		deadlineTV.setText(getString(R.string.vipcard_manage_integral_deadline) + endTime);
		recentPayTV.setText(getString(R.string.vipcard_manage_integral_recent_pay)
				+ bean.obj.lastConsumeScore);
	}

}
