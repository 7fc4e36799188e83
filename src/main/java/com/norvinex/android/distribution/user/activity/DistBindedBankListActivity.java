/*
 * Shows the user's bound withdrawal account and routes to the screens that bind or edit it. Each
 * time the screen resumes it asks DistUser for the bound account, and the result event replaces
 * the adapter's contents with that single record. The adapter styles each row by card type and, on
 * tap, opens the binding screen for that type with the record attached. The header's right button
 * opens the bank list screen for a new binding.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.norvinex.lib.distribution.user.manager.DistUser;

import de.greenrobot.event.EventBus;

public class DistBindedBankListActivity extends ApActivity implements View.OnClickListener {
	private TextView titleTV;
	private RelativeLayout backBtn;
	private TextView rightBtn;

	private ListView distBindCardLV;
	private BindCardListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_binded_bank_list_activity);
		// Registered from creation to destruction, unlike the apply screen, so results that arrive
		// while another screen is on top still update this list.
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested in onResume rather than onCreate so the list reloads on return from a binding
		// screen.
		DistUser.getInstance(mContext.getApplicationContext()).getBindingBankCard();
	}

	private void initView() {
		distBindCardLV = (ListView) findViewById(R.id.distBindCardLV);

		mAdapter = new BindCardListAdapter(this, R.layout.dist_my_bind_card_item);
		distBindCardLV.setAdapter(mAdapter);

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(getString(R.string.dist_text_my_applycash_bind_title));
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		rightBtn = (TextView) findViewById(R.id.rightTV);
		backBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * Clearing and then adding leaves exactly one entry, the account in bean.obj. A non-zero
	 * errCode leaves the list as it was and shows nothing.
	 */
	public synchronized void onEvent(DistGetBindedBankListBean bean) {
		if(bean.errCode == 0){
			mAdapter.clear();
			mAdapter.add(bean.obj);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == rightBtn) {
			Intent intent = new Intent(mContext, DistBindingBankListActivity.class);
			// ENTER_FLAG tells the opened screen it was reached from this list; the item click
			// passes the same value.
			intent.putExtra("ENTER_FLAG", "FROM_BINDED_LIST");
			startActivity(intent);
		}
	}

	class BindCardListAdapter extends QuickAdapter<DistGetBindedBankListBean.GetBindCardIssuingBankInfo>{

		public BindCardListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void convert(BaseAdapterHelper helper, final DistGetBindedBankListBean.GetBindCardIssuingBankInfo item) {

			helper.setText(R.id.bankNameTV, item.bankName);
			helper.setText(R.id.trueNameTV, MatchUtil.getBindedTrueName(item.trueName));

			// Kept final so the click listener below can branch on the same type the row was
			// styled with.
			final String cardType = item.cardType;
			if("2".equals(cardType)){
				// 支付宝
				helper.setImageResource(R.id.ic_dist_my_applycash_type, R.mipmap.ic_dist_my_applycash_zfb);
				helper.setBackgroundRes(R.id.bg_dist_my_applycash_item, R.drawable.bg_dist_my_applycash_zfb_item);
				helper.setText(R.id.cardIdTV, MatchUtil.getBindedAccountId(item.card));
			} else if("3".equals(cardType)){
				// 微信
				helper.setImageResource(R.id.ic_dist_my_applycash_type, R.mipmap.ic_dist_my_applycash_wx);
				helper.setBackgroundRes(R.id.bg_dist_my_applycash_item, R.drawable.bg_dist_my_applycash_wx_item);
				helper.setText(R.id.cardIdTV, MatchUtil.getBindedAccountId(item.card));
			} else {
				helper.setText(R.id.cardIdTV, MatchUtil.getBindedCardId(item.card));
				helper.setImageResource(R.id.ic_dist_my_applycash_type, R.mipmap.ic_dist_my_applycash_unionpay);
				helper.setBackgroundRes(R.id.bg_dist_my_applycash_item, R.drawable.bg_dist_my_applycash_item);
			}

			helper.setOnClickListener(R.id.item_detail_bank, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					// Each type opens its own binding screen: "2" Alipay, "3" WeChat, any other a bank card.
					if("2".equals(cardType)){
						// 支付宝
						intent = new Intent(mContext, DistBindingZfbActivity.class);
					} else if("3".equals(cardType)){
						intent = new Intent(mContext, DistBindingWXActivity.class);
					} else {
						intent = new Intent(mContext, DistBindingBankActivity.class);
					}
					Bundle bundle = new Bundle();
					// The item is stored under "bankinfo" as a Serializable, so the binding screen
					// receives the current account along with the flag.
					bundle.putSerializable("bankinfo", item);
					intent.putExtra("ENTER_FLAG", "FROM_BINDED_LIST");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

	}
}
