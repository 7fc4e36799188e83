/*
 * Shows the paid-order screen with wording that depends on whether the order still lacks an ID
 * card, and fetches share and coupon data for the order. On each resume it registers with EventBus
 * and requests getPayShareCoupon. The reply fills the coupon texts and share fields, which the
 * share button then passes to ShareActivity.
 */
package com.norvinex.android.module.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.order.bean.PayShareCouponBean;
import com.norvinex.lib.module.order.manager.Order;

import de.greenrobot.event.EventBus;

public class PaySuccessActivity extends ApActivity implements View.OnClickListener {

	// EXTRA_FROM_NO_IDCARD 是从未填写身份证的状态下支付成功的
	private static final String EXTRA_FROM_NO_IDCARD = "EXTRA_FROM_NO_IDCARD";
	// The screens that start this one for an order still missing the receiver's ID card pass the
	// receiver's name under EXTRA_NAME.
	private static final String EXTRA_NAME = "EXTRA_NAME";
	/**
	 * Must keep the same text as PayFromOrderActivity.EXTRA_ORDERID, which callers use to pass the
	 * order id.
	 */
	private static final String EXTRA_ORDERID = "EXTRA_ORDERID";
	private String mOrderId;

	/**
	 * Holds the caller's EXTRA_FROM_NO_IDCARD value, or the constant itself when only EXTRA_NAME
	 * was passed; initView compares it with the constant.
	 */
	private String mExtraFrom;
    private TextView redPacketTitleTV;
    private TextView moneyTV;
    private TextView redPacketTipTV;
    private TextView shareBtnTV;
	private TextView tipContentTV;

	private String shareContent;//分享内容
	private String shareImageUrl;//分享图标
	private String shareTitle;//分享标题
	private String shareTargetUrl;//分享链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_success_activity);
		// Example: PayFromOrderActivity passes EXTRA_NAME for an IDCARD_NULL order, so mExtraFrom
		// becomes the constant and the submit text is shown; an explicit extra with another value
		// gives the plain text.
		if (getIntent().hasExtra(EXTRA_FROM_NO_IDCARD)) {//有 IDCARD 的扩展字段
			mExtraFrom = getIntent().getStringExtra(EXTRA_FROM_NO_IDCARD);
		} else if (getIntent().hasExtra(EXTRA_NAME)) {
			mExtraFrom = EXTRA_FROM_NO_IDCARD;
		}
		if(getIntent().hasExtra(EXTRA_ORDERID)){//有 ORDERID 的扩展字段
			mOrderId=getIntent().getStringExtra(EXTRA_ORDERID);
			LogUtil.i("PaySuccessActivity mOrderId:"+mOrderId);
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration lasts only from resume to pause, so a reply that lands while paused is
		// dropped; the coupon request is repeated on every resume.
		EventBus.getDefault().register(this);//Event的注册
		Order.getInstance(mContext).getPayShareCoupon(mOrderId);//获取分享,支付优惠券接口
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);//Event的注销
	}
	
    private void initView() {
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {//点击返回的事件监听
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        shareBtnTV=(TextView)findViewById(R.id.shareBtnTV);
		tipContentTV=(TextView)findViewById(R.id.tipContentTV);
        redPacketTitleTV=(TextView)findViewById(R.id.redPacketTitleTV);
        moneyTV=(TextView)findViewById(R.id.moneyTV);
        redPacketTipTV=(TextView)findViewById(R.id.redPacketTipTV);
		if (EXTRA_FROM_NO_IDCARD.equals(mExtraFrom)) {//从未填写身份证的状态进入时使用对应的提示文字
			tipContentTV.setText(getString(R.string.pay_success_submit));
		} else {
			tipContentTV.setText(getString(R.string.pay_success));
		}
        shareBtnTV.setOnClickListener(this);
    }

	//EventBus网络请求返回支付分享优惠券信息
    public void onEvent(PayShareCouponBean bean) {
		if (bean == null) {
    		return;
    	}
		// Only a successful reply needs obj; error replies still reach the toasts below.
		if (bean.obj == null && bean.errCode == 0) {
			return;
		}
		// 10086 shows the network-error string; for other non-zero codes, an empty server message
		// shows nothing.
		if (10086 == bean.errCode) {
			ApToast.showShort(mContext, getString(R.string.network_error));
		} else if (bean.errCode == 0) {
			// The share fields stay null until a successful reply arrives, and the share button
			// passes whatever they hold at that moment.
			shareTitle=bean.obj.title;
			shareContent=bean.obj.description;
			shareImageUrl=bean.obj.imgUrl;
			shareTargetUrl=bean.obj.shareUrl;

			moneyTV.setText(bean.obj.couponfree);
			redPacketTitleTV.setText(bean.obj.coupontips);
    	} else {
			if (!TextUtils.isEmpty(bean.errMsg)) {
				ApToast.showShort(mContext, bean.errMsg);
			}
    	}
    }

	@Override
	public void onClick(View v) {
		if(v==shareBtnTV){
			//分享功能
			ShareActivity.getInstance(this,mContext).myShare(shareTitle,shareContent,shareImageUrl,shareTargetUrl,false,true);//分享
		}
	}
}
