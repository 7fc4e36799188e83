/*
 * Shows the distribution home screen, with monthly commission, coin count, total commission and a
 * notice text, and routes taps to the coin help web page, the share list, commission details and
 * the notice detail. Data arrives over EventBus: onResumeView registers this view and asks
 * DistHome for the rebate center data, whose DistHomeBean result lands in onEvent, and onPauseView
 * unregisters. Resume and pause calls are therefore expected to alternate.
 */
package com.norvinex.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.distribution.home.activity.DistHaveShareActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.message.activity.DistMessageDetailActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.home.bean.DistHomeBean;
import com.norvinex.lib.distribution.home.manager.DistHome;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

public class DistHomeFragment extends ApView implements View.OnClickListener {
	private TextView monthMoneyTV;
	private TextView coinTV;
	private TextView commissionTV;
	private TextView noticeBoardTV;
	private TextView disthomeBtnTV;
	private String mNoticeId; // 公告Id
	private LinearLayout distCoinHelp;
	private LinearLayout distMyCommissionLL; // 我的佣金明细
	private LinearLayout distMyGeneralize; // 我的推广

	/**
	 * This value is sent under ENTER_FLAG to the commission activity to mark that it was entered
	 * from this screen.
	 */
	public static final String FROM_DIST_HOME = "FROM_DIST_HOME"; // 入口来源参数值
	public static final String ENTER_FLAG = "ENTER_FLAG"; // 入口来源标示
	
	public DistHomeFragment(Context context) {
		super(context);
		setContentView(R.layout.dist_home_fragment);
		initView();
	}

	private void initView() {
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		monthMoneyTV = (TextView) findViewById(R.id.monthMoneyTV);
		coinTV = (TextView) findViewById(R.id.coinTV);
		commissionTV = (TextView) findViewById(R.id.commissionTV);
		noticeBoardTV = (TextView) findViewById(R.id.noticeBoardTV);
		
		disthomeBtnTV = (TextView) findViewById(R.id.disthomeBtnTV);
		distCoinHelp = (LinearLayout) findViewById(R.id.distCoinHelp);
		distMyCommissionLL = (LinearLayout) findViewById(R.id.distMyCommissionLL);
		distMyGeneralize = (LinearLayout)findViewById(R.id.ll_my_generalize);
		
		distCoinHelp.setOnClickListener(this);
		distMyCommissionLL.setOnClickListener(this);
		disthomeBtnTV.setOnClickListener(this);
		distMyGeneralize.setOnClickListener(this);
	}

	/**
	 * A null bean, a missing obj or a nonzero errCode is ignored, so the previously shown values
	 * stay on screen.
	 */
	public void onEvent(DistHomeBean bean) {

		if (bean == null || bean.obj == null || bean.errCode != 0) {
			return;
		}
		// The id is kept for the notice button's tap, which forwards it to the message detail
		// screen.
		mNoticeId = bean.obj.nid;
		// The notice button is only ever made visible here. A null id hides it.
		if (mNoticeId != null) {
			disthomeBtnTV.setVisibility(View.VISIBLE);
		} else {
			disthomeBtnTV.setVisibility(View.GONE);
		}

		// Both money amounts go through MatchUtil.transPrice, while the coin value is shown as
		// received.
		monthMoneyTV.setText(MatchUtil.transPrice(bean.obj.monthCommission));
		coinTV.setText(bean.obj.coin);
		commissionTV.setText(MatchUtil.transPrice(bean.obj.commission));

		// All spaces are stripped from the notice text before display.
		noticeBoardTV.setText(bean.obj.notice.toString().replace(" ", ""));
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so each clickable view needs a distinct id in the layout.
		switch (v.getId()) {
		case R.id.distCoinHelp:
			Intent coinIntent = new Intent(mContext, WebActivity.class);
			coinIntent.putExtra("url", Http.GOLD_COINS_RULE_URL);
			coinIntent.putExtra("EXTRA_TITLE",mContext.getString(R.string.dist_text_my_coin_help_title));
			mContext.startActivity(coinIntent);
			break;
			
		case R.id.ll_my_generalize://我的推广
			Intent intent = new Intent(mContext,DistHaveShareActivity.class);
			mContext.startActivity(intent);
			break;
			
		case R.id.distMyCommissionLL:
			Intent commissionIntent = new Intent(mContext,DistMyCommissionActivity.class);
			commissionIntent.putExtra(ENTER_FLAG, FROM_DIST_HOME);
			mContext.startActivity(commissionIntent);
			break;
			
		case R.id.disthomeBtnTV:
			Intent i = new Intent(mContext, DistMessageDetailActivity.class);
			// The id comes from the latest event; the button is visible only when that id was not
			// null.
			i.putExtra("nid", mNoticeId);
			mContext.startActivity(i);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResumeView() {
		super.onResumeView();
		// Registration comes before the request so the response event cannot arrive while no
		// subscriber is registered.
		EventBus.getDefault().register(this);
		if (mContext != null) {
			// The application context is passed to the DistHome singleton rather than this view's
			// context.
			DistHome.getInstance(mContext.getApplicationContext())
					.getRebateCenter();
		}
	}

	@Override
	public void onPauseView() {
		super.onPauseView();
		// Unregistering here stops events from updating the screen while it is hidden.
		EventBus.getDefault().unregister(this);
	}
	
}
