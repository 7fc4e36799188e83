/*
 * Shows logistics for one order. The order id comes from the EXTRA_ORDER_ID intent extra. On each
 * resume the activity registers with EventBus and asks User to fetch logistics for that id, and
 * the reply arrives as a LogisticsCheckBean event in onEvent. initView looks up the views for
 * order time, order id, product image, name, count, price and logistics text.
 */
package com.norvinex.android.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.lib.module.user.bean.LogisticsCheckBean;
import com.norvinex.lib.module.user.manager.User;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 物流查看页面
 */

public class LogisticsCheckActivity extends ApActivity implements
		View.OnClickListener {
	/**
	 * This is the key under which callers pass the order id as a String extra.
	 */
	public static final String EXTRA_ORDER_ID = "extra_order_id";

	private TextView topTitle;
	private RelativeLayout backBtn;

	private SimpleDraweeView tagIV;// 状态

	private TextView orderTimeTV, orderIdTV, itemProductNameTV, orderProductNumTV,
    	logisticsContentTV,
		orderProductPriceTV;

	private SimpleDraweeView orderImage;

	private RelativeLayout statueRL;

	/**
	 * The order id is set only from a non-empty extra and is otherwise null.
	 */
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is read before super.onCreate. mOrderId stays null when the extra is missing or
		// empty, and the null is still passed to the query.
		String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		if (!TextUtils.isEmpty(orderId) && !orderId.equals("")) {
			mOrderId = orderId;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_check_activity);

		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// The activity registers before requesting, so the reply event can reach onEvent, and it
		// requests again on every resume.
		initData();
	}
	public void initData() {
		User.getInstance(mContext).getLogistcisByOrderId(mOrderId);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the register call in onResume, so replies that arrive while the screen
		// is paused are not delivered here.
		EventBus.getDefault().unregister(this);
	}
	private void initView() {
		topTitle = (TextView) findViewById(R.id.titleTV);

		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		orderTimeTV = (TextView) findViewById(R.id.tv_order_time);
		orderIdTV = (TextView) findViewById(R.id.tv_order_id);
		orderImage = (SimpleDraweeView)findViewById(R.id.orderImageIM);
		tagIV = (SimpleDraweeView) findViewById(R.id.tagIV);
		itemProductNameTV = (TextView) findViewById(R.id.itemProductNameTV);
		orderProductNumTV = (TextView) findViewById(R.id.orderProductNumTV);
		orderProductPriceTV = (TextView) findViewById(R.id.orderProductPriceTV);
		logisticsContentTV = (TextView) findViewById(R.id.logisticsContentTV);

	}
	public void onEvent(LogisticsCheckBean bean){

	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		}
	}
}
