/*
 * Lets the user pay an existing order, chosen by order id and optionally a group-buy id, then
 * opens the right success screen. onCreate asks Order for the payment types, and the PayTypeBean
 * reply fills the list and the balance row. A tap on a fixed button or a list row hands the pay
 * way and order id to PayManager. Success can arrive four ways: a PayBean event, the PayManager
 * callback, an activity result, or a union-pay result extra. Each way asks for points and
 * re-fetches the order, and the OrderGetOrderByIdItem reply picks the success screen.
 */
package com.norvinex.android.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.CommonTools;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.manager.PayManager;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderGetOrderByIdItem;
import com.norvinex.lib.module.order.bean.PayTypeBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.wechat.bean.PayBean;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * Order and payment-type replies arrive through EventBus onEvent overloads rather than return
 * values, so this class must stay registered while any request is outstanding.
 */
public class PayFromOrderActivity extends ApActivity implements View.OnClickListener{
    private TextView moneyTV;
    private RelativeLayout moneyRL;
	// 需要前往服务器获取的订单id
    private String mOrderId;
	/**
	 * A non-empty group-buy id marks a group order: otype becomes 2, the union and Yiji buttons
	 * are hidden, and when it parses above 0 the success path opens GrouponSuccessActivity.
	 */
	private String mGid;

	public static final String EXTRA_ORDERID = "EXTRA_ORDERID";
	public static final String EXTRA_GBID = "EXTRA_GBID";
    private static final int REQUEST_CODE_PAY = 300;

	private PayTypeAdapter mPayTypeAdapter;
    private ListView payLV;
	/**
	 * PaySuccessActivity reads the receiver's name under its own private key with the same text,
	 * so the two strings must stay equal.
	 */
	private static final String EXTRA_NAME = "EXTRA_NAME";
	private int mPayWayId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_from_order_activity);

		// Registered here and unregistered only in onDestroy, so onEvent replies are still
		// delivered while the screen is paused.
		EventBus.getDefault().register(this);  //EventBus的注册
		
		// Both extras are optional; a missing one leaves its field null, and initData then
		// requests pay types with a null order id.
		if(null!=getIntent().getStringExtra(EXTRA_ORDERID)){
			mOrderId = getIntent().getStringExtra(EXTRA_ORDERID);
		}

		if(null!=getIntent().getStringExtra(EXTRA_GBID)){
			mGid=getIntent().getStringExtra(EXTRA_GBID);
		}

		findViewById(R.id.payTypeYiji).setOnClickListener(this);
        findViewById(R.id.payTypeUnion).setOnClickListener(this);
        findViewById(R.id.payTypeZFB).setOnClickListener(this);
        findViewById(R.id.payTypeWX).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);

		moneyTV= (TextView)findViewById(R.id.moneyTV);
        moneyRL=(RelativeLayout)findViewById(R.id.moneyRL);
        payLV=(ListView)findViewById(R.id.payLV);

		mPayTypeAdapter = new PayTypeAdapter(mContext, R.layout.order_pay_type_from_order_item);
		payLV.setAdapter(mPayTypeAdapter);

		// initData runs before the visibility switch below, but it only sends a request, so the
		// button visibility is settled before any reply arrives.
		initData();
		if(!TextUtils.isEmpty(mGid)){
			//拼团单
			findViewById(R.id.payTypeUnion).setVisibility(View.GONE);
			findViewById(R.id.payTypeYiji).setVisibility(View.GONE);
		}else {
			findViewById(R.id.payTypeUnion).setVisibility(View.VISIBLE);
			findViewById(R.id.payTypeYiji).setVisibility(View.VISIBLE);
		}
    }

    //根据orderid获取付款方式列表
    private void initData(){
		// The order type tells the server which pay types to return: 1 for a normal order, 2 when
		// mGid is non-empty, e.g. mGid "15" gives 2.
		int otype =1;
		if(!TextUtils.isEmpty(mGid)){
			otype =2;
		}
        LogUtil.i("mOrderId:"+mOrderId);
        Order.getInstance(getApplicationContext()).getPayType(otype, mOrderId);
    }
	
	private void initManager(){
		// PayManager holds one callback; it is set on every onResume and cleared in onPause, so
		// success is only handled here while the screen is in front.
		PayManager.i(this).setOnResponseCallback(new PayManager.OnResponseCallback() {
			@Override
			public void onSuccess() {
				Product.getInstance(getApplicationContext()).getPoint("3", mOrderId);
				LogUtil.e("PayBean Event receive");
				if (mOrderId != null) {
					Order.getInstance(mContext.getApplicationContext()).getOrderByItem(PaySafeActivity.isFromPaySuccess, mOrderId);
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}
	
	/**
	 * Passes a null type, so when the reply succeeds the type check in
	 * onEvent(OrderGetOrderByIdItem) skips every navigation branch.
	 */
	public void getOrderDetail() {
        if (null != mOrderId) {
            Order.getInstance(mContext.getApplicationContext()).getOrderByItem(null, mOrderId);
        }
    }

	/**
	 * Same success steps as the PayManager callback and onActivityResult: request points with "3"
	 * and the order id, then re-fetch the order tagged with isFromPaySuccess so the reply opens a
	 * success screen.
	 */
	public void onEvent(PayBean bean) {
	    if (bean.isSuccess) {
            Product.getInstance(getApplicationContext()).getPoint("3", mOrderId);
	        LogUtil.e("PayBean Event receive");
	        if (mOrderId != null) {
	            Order.getInstance(mContext.getApplicationContext()).getOrderByItem(PaySafeActivity.isFromPaySuccess, mOrderId);
	        }
	    }
	}
	public void onEvent(PayTypeBean bean) {
        if(bean!=null){
            // A non-zero errCode only shows the server message; the list and balance row are left
            // as they are.
            if(bean.errCode==0){
                if(bean.obj!=null&&bean.obj.list.size()>0){
                    mPayTypeAdapter.addAll(bean.obj.list);
                }
                // The balance row appears only for a non-empty balance string, which
                // MatchUtil.transPrice formats; otherwise the row is hidden.
                if(bean.obj!=null&&!TextUtils.isEmpty(bean.obj.balance)){
                    moneyRL.setVisibility(View.VISIBLE);
                    moneyTV.setText(MatchUtil.transPrice(bean.obj.balance));
                }else{
                    moneyRL.setVisibility(View.GONE);
                }
            }else{
                ApToast.showShort(mContext,bean.errMsg);
            }
        }
    }
	/**
	 * Routing after payment: errCode 0 with the isFromPaySuccess type navigates, 10086 shows the
	 * network-error text, and any other code shows the server message.
	 */
	public void onEvent(OrderGetOrderByIdItem bean) {//获取订单详情
		if (bean.errCode == 0) {
			if (bean.type != null && bean.type.equals(PaySafeActivity.isFromPaySuccess)) {
				// An order still missing the receiver's ID card goes to PaySuccessActivity with
				// the receiver's name, which switches that screen to its submit wording.
				if (!TextUtils.isEmpty(bean.obj.waithandling) && "IDCARD_NULL".equals(bean.obj.waithandling)) {//未填写身份证
					Intent i = new Intent(mContext, PaySuccessActivity.class);
					i.putExtra(EXTRA_NAME, bean.obj.rname);
					i.putExtra(EXTRA_ORDERID, mOrderId);
					// mGid must parse as an integer here, or parseInt throws
					// NumberFormatException; "0" or a negative value counts as a normal order.
					if(!TextUtils.isEmpty(mGid) && Integer.parseInt(mGid)>0) {
						i.putExtra(EXTRA_GBID, TextUtils.isEmpty(bean.obj.gbid) ? mGid : bean.obj.gbid);
					}
					startActivity(i);
					// Result code 100 carries the same intent back to the caller before this
					// screen closes.
					setResult(100, i);
					finish();
				} else {
					if(!TextUtils.isEmpty(mGid) && Integer.parseInt(mGid)>0) {
						Intent in = new Intent(mContext, GrouponSuccessActivity.class);
						// The group of the order, as the backend names it (the older checkout passes the group-buy's id).
						in.putExtra(EXTRA_GBID, TextUtils.isEmpty(bean.obj.gbid) ? mGid : bean.obj.gbid);
						in.putExtra(EXTRA_ORDERID, mOrderId);
						startActivity(in);
						setResult(100, in);
						finish();
					}else{
						Intent i2=new Intent(mContext, PaySuccessActivity.class);
						i2.putExtra(PayFromOrderActivity.EXTRA_ORDERID, mOrderId);
						startActivity(i2);
						setResult(100, i2);
						finish();
					}
				}
			}
		}else if(bean.errCode==10086){
			ApToast.showShort(this,getString(R.string.text_network_error));
		}else {
			ApToast.showShort(this,bean.errMsg);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
		// initEventBus runs before the callback is installed, and onPause undoes both steps in the
		// same order.
		PayManager.i(this).initEventBus();
		initManager();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		PayManager.i(this).cancelEventBus();
		PayManager.i(this).setOnResponseCallback(null);
	}

    @Override
    protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);  //EventBus的解除注册
    }

    /**
     * Builds one row per server-side pay type, showing its name and an optional logo and tip.
     */
    public class PayTypeAdapter extends QuickAdapter<PayTypeBean.PayTypeInfo>{
        public PayTypeAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }
        @Override
        protected void convert(BaseAdapterHelper helper,final PayTypeBean.PayTypeInfo item) {
            helper.setText(R.id.payItemTV,item.ptname);

            helper.getView(R.id.payItemRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ptid of -1 makes the row inert; unlike the fixed buttons, a row tap does
                    // no network check before paying.
                    if(item.ptid!=-1){
                        PayManager.i(PayFromOrderActivity.this.mContext).setPayWay(item.ptid);
                        PayManager.i(PayFromOrderActivity.this.mContext).toPay(mOrderId);
                        LogUtil.i("to pay:;ptid:"+item.ptid);
                    }
                }
            });
            // The logo view is hidden explicitly so a recycled row does not keep an earlier logo.
            if(!TextUtils.isEmpty(item.payTagLogo)){
                helper.getView(R.id.tagSDV).setVisibility(View.VISIBLE);
                SimpleDraweeView tagSDV=(SimpleDraweeView)helper.getView(R.id.tagSDV);
                tagSDV.setImageURI(Uri.parse(item.payTagLogo));
            }else{
                helper.getView(R.id.tagSDV).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(item.payTagTips)){
                helper.getView(R.id.payTagRL).setVisibility(View.VISIBLE);
                helper.setText(R.id.payTagTV,item.payTagTips);
            }else{
                helper.getView(R.id.payTagRL).setVisibility(View.GONE);
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.payTypeZFB:
				// Each fixed button checks the network first and returns early with a toast, so
				// PayManager is never called while offline.
				if (!CommonTools.checkNetworkEnable(mContext)) {
					ApToast.showShort(mContext,getString(R.string.toast_network_unconnect));
					return;
				}
				PayManager.i(mContext).setPayWay(PayManager.PAYWAY_ALI);
				PayManager.i(mContext).toPay(mOrderId);
				break;
			case R.id.payTypeWX:
				if (!CommonTools.checkNetworkEnable(mContext)) {
					ApToast.showShort(mContext,getString(R.string.toast_network_unconnect));
					return;
				}
				PayManager.i(mContext).setPayWay(PayManager.PAYWAY_WECHAT);
				PayManager.i(mContext).toPay(mOrderId);
				break;
			case R.id.payTypeUnion:
				if (!CommonTools.checkNetworkEnable(mContext)) {
					ApToast.showShort(mContext,getString(R.string.toast_network_unconnect));
					return;
				}
				PayManager.i(mContext).setPayWay(PayManager.PAYWAY_UNION);
				PayManager.i(mContext).toPay(mOrderId);
				break;
			case R.id.payTypeYiji:
				if (!CommonTools.checkNetworkEnable(mContext)) {
					ApToast.showShort(mContext,getString(R.string.toast_network_unconnect));
					return;
				}
				PayManager.i(mContext).setPayWay(PayManager.PAYWAY_YIJI);
				PayManager.i(mContext).toPay(mOrderId);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For REQUEST_CODE_PAY, 200 means paid and runs the success steps, 300 means cancelled and
		// 400 means failed; other codes do nothing.
		if (requestCode == REQUEST_CODE_PAY) {//支付返回(判断是否支付成功,或支付失败...等)
			if (resultCode == 200) {
				Product.getInstance(getApplicationContext()).getPoint("3", mOrderId);//增加积分接口
				if (mOrderId != null) {
					Order.getInstance(mContext.getApplicationContext()).getOrderByItem(PaySafeActivity.isFromPaySuccess, mOrderId);
				}
			} else if(resultCode == 300) {//取消支付
				ApToast.showShort(mContext, getString(R.string.user_order_pay_union_cancel));
			} else if (resultCode == 400) {//支付失败
				ApToast.showShort(mContext, getString(R.string.user_order_pay_union_error));
			}
		}
		// This block runs for any request code whenever data is non-null, independent of the
		// branch above, and compares the union-pay result ignoring case.
		if (data != null) {
			String unionPayResult = data.getStringExtra(PayManager.UNION_PAY_RESULT);

			LogUtil.i("unionPayResult:"+unionPayResult);
			if(!TextUtils.isEmpty(unionPayResult)){
				if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_SUCCESS)) {
					Product.getInstance(getApplicationContext()).getPoint("3",mOrderId);
					LogUtil.e("PayBean Event receive");
					if (mOrderId != null) {
						Order.getInstance(mContext.getApplicationContext()).getOrderByItem(PaySafeActivity.isFromPaySuccess, mOrderId);
					}
				} else if (unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_FAIL)) {
					ApToast.showShort(mContext, getString(R.string.user_order_pay_union_error));
				} else if(unionPayResult.equalsIgnoreCase(PayManager.UNION_PAY_CANCEL)){
					ApToast.showShort(mContext, getString(R.string.user_order_pay_union_cancel));
				}
			}
		}
	}
}
