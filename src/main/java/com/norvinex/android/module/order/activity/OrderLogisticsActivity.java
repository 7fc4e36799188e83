/*
 * Shows the shipping details of one order: order id and creation time, carrier and waybill number,
 * tracking steps and purchased products. Each time the activity resumes, it registers on the
 * default EventBus. When both order ids from the intent are present, it asks Order for the
 * logistics data while a progress indicator shows. onEvent receives the
 * OrderQueryLogisticsNewBean, keeps it in mInfos and currentGbid, and refills both adapters from
 * it. Registration ends in onPause, so events posted while paused do not reach this activity;
 * tapping a product opens its detail page, and tapping the waybill number copies it.
 */
package com.norvinex.android.module.order.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillListView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.order.bean.OrderQueryLogisticsNewBean;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderLogisticsActivity extends ApActivity implements
		View.OnClickListener {
	/**
	 * Intent extra keys; EXTRA_PID is also used when starting the product detail page.
	 */
	public static final String EXTRA_ORDERID = "EXTRA_ORDERID";
	public static final String EXTRA_PID = "EXTRA_PID";
	public static final String EXTRA_STATUS = "extra_status";

	private RelativeLayout backBtn;
	private FillListView logisticsContentTV,order_product_list;
	private LogisticsAdapter logisticsAdapter;
	private TextView logisticsTypeTV,logisticsNoTV;
	private TextView noDataTV;

	/**
	 * Last successful response; the product click handler indexes into its item list.
	 */
	private OrderQueryLogisticsNewBean mInfos;
	private String mAddress;
	private String orderid;
	private String forderid;
	private TextView tv_order_id, tv_order_time;
	String status;
	private ScrollView scrollView;

	private String EXTRA_GBID = "EXTRA_GBID";

	/**
	 * Group-buy id of the loaded order, 0 when gbpid is empty; ProductAdapter shows the tag image
	 * only when it is above 0.
	 */
	private int currentGbid;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_check_activity);

		Intent intent = getIntent();
		// The sub-order id is read under the literal key "EXTRA_FORDERID" rather than a constant.
		orderid = intent.getStringExtra(EXTRA_ORDERID);
		status = intent.getStringExtra(EXTRA_STATUS);

		forderid = intent.getStringExtra("EXTRA_FORDERID");
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with the unregister in onPause; initData runs on every resume, so
		// returning to the screen reloads the data.
		EventBus.getDefault().register(this);
		initData();
	}

	private void initData() {
		show(null);
		// Both ids must be non-empty or no request is sent, and without a request the progress is
		// dismissed at once.
		if(!TextUtils.isEmpty(orderid)&&!TextUtils.isEmpty(forderid)) {

			Order.getInstance(mContext).queryLogisticsNew(forderid, orderid);
		} else {
			dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// The deprecated android.content.ClipboardManager needs API 11, hence the TargetApi and
		// deprecation annotations.
		if (v == backBtn) {
			finish();
		}else if (v == logisticsNoTV) {
			ClipboardManager c = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the waybill number as shown, trimmed, then toasts that it was copied.
			c.setText(logisticsNoTV.getText().toString().trim());
			ApToast.showShort(mContext, "已复制运单号到剪切板");
		}
	}

	// Counts the rows converted as the latest step; nothing reads it.
	private int temp=0;
	private void initView() {
		// 返回键
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		// 订单时间和编号
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
	    //订单相关商品列表
		order_product_list = (FillListView) findViewById(R.id.order_product_list);
		//适配器
		productaDapter = new ProductAdapter(mContext,
				R.layout.order_child_item_activity);
		//设置适配器
		order_product_list.setAdapter(productaDapter);
		order_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Positions line up because this list is the same one given to productaDapter in
				// onEvent.
				String currentPid = mInfos.obj.order.items.get(position).pid;
				Intent intent = new Intent(mContext,
						ProductDetailActivity.class);
				intent.putExtra(EXTRA_PID, currentPid);
				//检测当前的gbpid如果大于0的情况重拼团操作
				if(Integer.parseInt(mInfos.obj.order.gbpid)>0) {
					intent.putExtra(EXTRA_GBID, String.valueOf(mInfos.obj.order.gbpid));
				}
				startActivity(intent);
			
				
			}
		});
		// 物流信息的listview
		logisticsContentTV = (FillListView) findViewById(R.id.logisticsContentTV);
		// 物流系列的列表的数据适配器对象
		logisticsAdapter = new LogisticsAdapter(mContext,
				R.layout.logistics_check_contentitem);
		// 物流系列的列表的适配器
		logisticsContentTV.setAdapter(logisticsAdapter);
		//没有数据文字提示
		noDataTV = (TextView) findViewById(R.id.noDataTV);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Starts the page scrolled to the top, before any content is loaded.
		scrollView.smoothScrollTo(0, 0);
		// 物流方式的textview
		logisticsTypeTV = (TextView) findViewById(R.id.logisticsTypeTV);
		// 物流单号的textview
		logisticsNoTV = (TextView) findViewById(R.id.logisticsNoTV);
	}


	// 更新view的订单列表
	private ProductAdapter productaDapter;
	/**
	 * Called by EventBus by name for each posted OrderQueryLogisticsNewBean; errCode 0 is success,
	 * Http.ERROR_CODE_FAILURE is a network failure, and any other code means no information.
	 */
	public void onEvent(OrderQueryLogisticsNewBean bean) {
		if (bean.errCode == 0) {
			dismiss();
			// 取出列表
			mInfos = bean;
			//判断是否为null
			if(mInfos!=null){
				if (logisticsAdapter != null
						|| logisticsAdapter.getCount() > 0)
					logisticsAdapter.clear();
				if (productaDapter != null
						|| productaDapter.getCount() > 0)
					productaDapter.clear();
				//添加物流数据和购买的商品数据
				logisticsAdapter.addAll(mInfos.obj.list);
				// currentGbid is set before the products are added and redrawn, because
				// ProductAdapter.convert reads it for every row.
				currentGbid = TextUtils.isEmpty(mInfos.obj.order.gbpid) ? 0 : Integer.parseInt(mInfos.obj.order.gbpid);
				productaDapter.addAll(mInfos.obj.order.items);
				logisticsAdapter.notifyDataSetChanged();
				productaDapter.notifyDataSetChanged();
				tv_order_id.setText(bean.obj.order.orderid);
				// createtime is taken as epoch milliseconds, parsed to a Long and formatted.
				tv_order_time.setText(transferLongTime2Format(Long.valueOf(mInfos.obj.order.createtime)));
				// An empty carrier type shows the self-pickup label; the number is underlined
				// through Html to look tappable, or left blank.
				logisticsTypeTV.setText(TextUtils.isEmpty(bean.obj.type)?"用户自取":bean.obj.type);
				logisticsNoTV.setText(TextUtils.isEmpty(bean.obj.num)?"":Html.fromHtml("<u>" + bean.obj.num + "</u>"));
				logisticsNoTV.setOnClickListener(this);
				//如果商品物流数据为空
				if(null!=mInfos.obj.list&&mInfos.obj.list.size()==0) {
					noDataTV.setVisibility(View.VISIBLE);
					noDataTV.setText(mInfos.errMsg);
				} else {
					noDataTV.setVisibility(View.GONE);
				}
			}

		} else {
			// For 10086 the progress is dismissed and a toast is shown. The views keep
			// their previous content.
			if(bean.errCode==Http.ERROR_CODE_FAILURE){

				dismiss();
				ApToast.showShort(mContext,getString(R.string.text_network_error));
			}else{

				dismiss();
				tv_order_id.setText("");
				tv_order_time.setText(mContext.getString(R.string.user_order_no_info));
				noDataTV.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 时间戳转换成字符窜
	 *
	 * @return 日期字符串
	 */
	public static String transferLongTime2Format(Long time) {

		// Formats in the device's default time zone; for example, 0 gives "1970-01-01 00:00:00"
		// when that zone is UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timer = sdf.format(time);
		if (timer == null) {
			timer = "";
		}
		return timer;
	}
	
	public ArrayList<String> splitString(String str){
		
		// Needs at least one "###" in str; returns the piece after the first separator, then the
		// piece before it, so "a###b" gives [b, a].
		String[] temp = str.split("###");
		ArrayList<String> list = new ArrayList<String>();
		list.add(temp[1]);
		list.add(temp[0]);
		return list;
	}

	public class LogisticsAdapter extends
			QuickAdapter<OrderQueryLogisticsNewBean.LogisticsInfo> {

		public LogisticsAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void convert(BaseAdapterHelper helper,
				final OrderQueryLogisticsNewBean.LogisticsInfo item) {
			if (item == null) {
				return;
			}
			// Each row shows the step's description and its time as given.
			helper.setText(R.id.arriveAreaTV,item.context);
			helper.setText(R.id.logisticsTimeTV, item.time);

				// Row 0, the latest step, gets the highlighted colours and the final-step icon;
				// other rows get the ordinary look back, as a recycled row may carry the highlight.
				if(helper.getPosition()==0){
					helper.setTextColor(R.id.arriveAreaTV,mContext.getResources().getColor(R.color.norvinex_c3));
					helper.setTextColor(R.id.logisticsTimeTV,mContext.getResources().getColor(R.color.norvinex_c3));
					helper.setImageResource(R.id.tempImage,R.mipmap.ic_logistics_stepdone_laster);
					temp++;
			} else {
					helper.setTextColor(R.id.arriveAreaTV,mContext.getResources().getColor(R.color.base_color_BC5));
					helper.setTextColor(R.id.logisticsTimeTV,mContext.getResources().getColor(R.color.base_color_BC5));
					helper.setImageResource(R.id.tempImage,R.drawable.ic_placeholder_icon);
			}
		}
	}

	/**
	 * Sizes a ListView so it shows all rows without scrolling inside a scroll container.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The final height is one inflated product row's measured height times the row count, plus
		// the dividers between rows; e.g. 100 px rows, 3 items and 2 px dividers give 300 + 2 × 2
		// = 304.
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.order_child_item_activity, null);
		view.measure(0, 0);
		totalHeight = view.getMeasuredHeight() * listAdapter.getCount();

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	
	
	//商品物流适配器
	public class ProductAdapter
			extends QuickAdapter<OrderQueryLogisticsNewBean.ProductNewInfo> {

		public ProductAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		protected void convert(BaseAdapterHelper helper,
							   OrderQueryLogisticsNewBean.ProductNewInfo productItem) {
			// Tag and status are hidden first on every bind so a recycled row does not keep them;
			// the tag comes back only for a group-buy order.
			helper.getView(R.id.tagIV).setVisibility(View.GONE);
			helper.getView(R.id.statueRL).setVisibility(View.GONE);

			// The image is set only for a non-empty logo URL; otherwise the view is left as it is.
			if (productItem.logourl != null
					&& !productItem.logourl.equals("")) {
				FrescoUtils.setUri(
						(SimpleDraweeView) helper.getView(R.id.orderImageIM),
						productItem.logourl);
			}
			if (currentGbid > 0) {
				helper.getView(R.id.tagIV).setVisibility(View.VISIBLE);
			}
			helper.setText(R.id.itemProductNameTV, productItem.name);
			// Quantity is shown as plain text, and the price goes through MatchUtil.transPrice as
			// a string.
			helper.setText(R.id.orderProductNumTV, productItem.num + "");
			helper.setText(R.id.orderProductPriceTV,
					MatchUtil.transPrice(String.valueOf(productItem.price)));
		}
	}

}
