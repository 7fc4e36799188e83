/*
 * Shows one product, either as a normal item or as a group-buy item, on a two-page pull-to-next
 * layout and drives buying, cart, sharing, restock reminders and group joins from it. The mode is
 * fixed in onCreate from the EXTRA_GBPID extra. Requests go out through the Product, Groupon, Cart
 * and Order singletons. Result beans come back to the onEvent overloads while the activity is
 * registered with EventBus, which happens between onResume and onPause. Those handlers fill shared
 * fields such as mProductGetProductBean, mGroupProductDetail and mProductAttribute, which the
 * click handlers, the SKU popup and the order builders later read. Picking a full SKU combination
 * in the popup replaces mPid and reloads the detail, so many fields are rebuilt from the newest
 * matching response.
 */
package com.norvinex.android.module.product.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.flowlayout.FlowLayout;
import com.norvinex.android.base.widget.flowlayout.TagAdapter;
import com.norvinex.android.base.widget.flowlayout.TagFlowLayout;
import com.norvinex.android.base.widget.flowlayout.TagView;
import com.norvinex.android.base.widget.nextlayout.OnItemSelectListener;
import com.norvinex.android.base.widget.nextlayout.PullToNextLayout;
import com.norvinex.android.base.widget.nextlayout.adapter.PullToNextModelAdapter;
import com.norvinex.android.base.widget.nextlayout.base.SimpleAnimatorListener;
import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.cart.activity.CartActivity;
import com.norvinex.android.module.cart.manager.CartManager;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.android.module.product.fragment.ProductDetailInfo;
import com.norvinex.android.module.product.fragment.ProductDetailInfoMore;
import com.norvinex.android.module.product.widget.FastGrouponLayout;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.module.cart.bean.CartAdd;
import com.norvinex.lib.module.cart.bean.CartGetTotalCount;
import com.norvinex.lib.module.cart.bean.CartProductInfo;
import com.norvinex.lib.module.cart.bean.ListProduct;
import com.norvinex.lib.module.cart.manager.Cart;
import com.norvinex.lib.module.favorite.bean.FavoriteAdd;
import com.norvinex.lib.module.favorite.bean.FavoriteDel;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.groupon.manager.Groupon;
import com.norvinex.lib.module.order.bean.OrderCreatePreOrder;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.product.bean.OtherGroupon;
import com.norvinex.lib.module.product.bean.ProductAttribute;
import com.norvinex.lib.module.product.bean.ProductAttributeForView.AttrValue;
import com.norvinex.lib.module.product.bean.ProductAttributeForView.ProductAttr;
import com.norvinex.lib.module.product.bean.ProductAttributeForView.SkuName;
import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.norvinex.lib.module.product.bean.RegistrationSubscribeNotice;
import com.norvinex.lib.module.product.bean.RelevanceProduct;
import com.norvinex.lib.module.product.bean.SubscribeNotice;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.user.bean.FocusBrandOperation;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.norvinex.lib.report.manager.Report;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 产品详情页，产品标记为0，不可购买的时候，请求列表 包含周边业务接口
 */
public class ProductDetailActivityBase extends ApActivity implements
		View.OnClickListener {

	/**
	 * Two-page container; page 0 is mProductDetailInfo and page 1 is mProductDetailInfoMore, added
	 * in that order in initView.
	 */
	public PullToNextLayout nextLayout;

	private Bitmap overlay;

	public final static int MODE_NORMAL     = 1;
	public final static int MODE_GROUPON    = 2;
	/**
	 * Holds MODE_NORMAL or MODE_GROUPON; onCreate sets it before anything else and no later code
	 * changes it, so every branch on it sees the same value.
	 */
	private int mActivityMode = ProductDetailActivityBase.MODE_NORMAL;

	private View main;
	public View bgIV;// 半透明背景
	private ImageView backBtn;
	private View backBtnMore;
	private ImageView shareBtn;
	private ImageView cartIV;// 购物车图标
	private TextView cartNumTV;// 购物车
	private View cartRL;// 购物车
	private TextView cartAddTV;// “+1”
	private RelativeLayout navigationTitleRL;
	private View topView;

	private View buyRV;// 购买区域

	private View addCartBtn;
	private View buyBtn;

	/** 显示应该在购买区域 */
	private TextView distShareTV;// 分享文案
	/** 显示应该在购买区域 */
	private View shareLL;// 开店模式
	private View createLL;// 开店模式
	private View shareRL;// 分享模式

	private TextView quoteTV;// 引用数量

	/** 显示应该在购买区域 */
	private Button grouponPayLL;// 开团购物车
	private View fastGrouponRL;// 快速开团
	private View haveLL;// 有货

	private View noneLL;// 无货
	private View remindBtn;
	private View chooseBtn;

	/** 显示应该在购买区域 */
	private View grouponLL;// 购买区域
	private View toLookUpTV;// 去看看
	private View bigGrouponLL;// 购买区域
	private TextView joinNumTV;// 大团参与人数
	private TextView endTimeTV;// 大团时间记录
	private Button grouponJoinLL;// 加入大团

	private Animator animDown;
	private Animator animUp;
	private int mAnimatorHeight;

	/** 产品详细信息 */
	private ProductDetailInfo mProductDetailInfo;
	private ProductDetailInfoMore mProductDetailInfoMore;
	private GroupProductDetail mGroupProductDetail;
	private ProductGetProduct  mProductGetProductBean;
	private ProductAttribute mProductAttribute;
	
	private OrderCreatePreOrder mOrderCreatePreOrder;

	private ArrayList<String> detailpics;
	private String picUrls;
	private String productName;
	private String unitcommission;

	private PullToNextModelAdapter mPullToNextModelAdapter;

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	/**
	 * Product id that requests and the detail-response filter use; setPopTitleText overwrites it
	 * with the chosen SKU's pid, unlike getPid, which rereads the intent.
	 */
	private String mPid = "";
	/**
	 * Group-buy product id; emptied when not positive, so a non-empty value alone selects
	 * MODE_GROUPON.
	 */
	private String mGbpid;
	/**
	 * True when the last accepted detail had status "0" or maxbuy "0"; it blocks quantity changes,
	 * confirming and SKU preselection.
	 */
	private boolean flagProductOver = false;// 是否下架

	private List<PullToNextModel> views = new ArrayList<PullToNextModel>();

	/**
	 * True for a direct single purchase and false for add-to-cart or opening a group; buyNow and
	 * orderCreateSucc use it to pick the pre-order call and the price.
	 */
	private boolean single = true;// 单独购买还是开团购买
	private boolean isDist = false;// 是否分销
	private boolean isLimitReward = false;// 是否限时修改奖励跳入
	private boolean isOrder = false;// 是否从订单详情页跳入

	public final static int RESULT_CODE_PAY = 145;
	public final static int RESULT_CODE_BUY = 146;// 购买
	public final static int RESULT_CODE_REMIND = 147;// 到货提醒
	public static final int RESULT_CODE_JOIN = 148;// 大团加入
	public static final int RESULT_CODE_FAST_JOIN = 149;// 快速参团

	/**
	 * Quantity sent to cart and pre-order requests; the popup keeps it between 1 and maxbuy, while
	 * setPopTitleText can set it to 0 when nothing is selected or the item is sold out.
	 */
	private int buyNum = 1;
	private TextView taxTV;// 均摊进口关税
	private EditText phoneET;
	private TextView taxTitleTV;
	private TextView taxHintTV;

	/**
	 * With the zone set to GMT in onCreate, formatting a remaining duration in milliseconds yields
	 * it as hours, minutes and seconds; for example, 3,661,000 gives 01:01:01.
	 */
	public SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
	public SimpleDateFormat mFormatDay;

	/**
	 * Remembers, per brand id, whether the last follow operation ended followed (op == 1); written
	 * only in onEvent(FocusBrandOperation).
	 */
	private HashMap<Integer, Boolean> brandMap = new HashMap<Integer, Boolean>();
	/**
	 * Guard so one tap on the second page's back button goes to the previous page instead of
	 * leaving; animDown's end listener clears it again.
	 */
	private boolean mIsPrevious = false; // 是否是从第二页跳回第一页

	private ApDialog mRegistrationDialog;

	public final static  String EXTRA_PID = "EXTRA_PID"; // 购买请求需要用
	public final static  String EXTRA_GBPID = "EXTRA_GBPID"; // 购买请求需要用
	private final static String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
	private final static String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
	private final static String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
	private final static String EXTRA_URLS = "EXTRA_URLS";
	private final static String EXTRA_PRODUCT_COMMISION = "EXTRA_PRODUCT_COMMISION";
	
	public final static String EXTRA_DIST = "EXTRA_DIST";
	public final static String EXTRA_LIMIT_REWARD = "EXTRA_LIMIT_REWARD";
	public final static String EXTRA_ORDER = "EXTRA_ORDER";
	public final static String EXTRA_ACTION = "EXTRA_ACTION";
	public final static String EXTRA_HIDE_VIEW = "EXTRA_HIDE_VIEW";
	
	/**
	 * Milliseconds in one day (86,400,000), the boundary the countdown uses to switch from the
	 * time format to the day format.
	 */
	public static final int DAY_TIME = 24 * 60 * 60 * 1000;

	private PopupWindow mPopAttr;
	private View popView;
	private LinearLayout attrLL;
	private SimpleDraweeView imageIV;
	private TextView titleTV;
	private TextView priceTV;
	private TextView buyNumTV;
	private View closeBtn;
	private View reductionTV;
	private View addTV;
	private TextView numTV;
	private View confirmBtn;
	private View popRL;
	/**
	 * Popup overlay shown while a newly chosen SKU loads; every product-detail response hides it.
	 */
	private View controlView;
	/**
	 * From EXTRA_HIDE_VIEW; when true, the detail handlers hide the buy, share and group areas.
	 */
	private boolean isHideButton;
	
	/**
	 * Tag views of the currently built popup, filled by the adapters in initPopView and scanned by
	 * setAttrBtn; showAttr clears it before each rebuild.
	 */
	private ArrayList<TagView> attrBtns = new ArrayList<TagView>();
	/**
	 * One tag layout per SKU name, where index i matches skuNameList index i; getSum, isValid and
	 * setPopTitleText all rely on that pairing.
	 */
	private ArrayList<TagFlowLayout> skuList = new ArrayList<TagFlowLayout>();
	private SubscribeNotice mSubscribeNotice;

	/**
	 * Reads the group-buy id first. Integer.valueOf must parse it, so a non-numeric value throws
	 * here, and a value such as "0" or "-3" becomes "" and leaves the page in MODE_NORMAL. It then
	 * sets both date formats to GMT so they render durations, reads the flags, builds the views
	 * and fires the first detail request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (getIntent().hasExtra("EXTRA_GBPID")) {
			mGbpid = getIntent().getStringExtra("EXTRA_GBPID");
			if (!TextUtils.isEmpty(mGbpid)) {
				mGbpid = 0 < Integer.valueOf(mGbpid) ? mGbpid : "";
			}
		}

		mActivityMode = MODE_NORMAL;
		if (!TextUtils.isEmpty(mGbpid)) {
			mActivityMode = MODE_GROUPON;
		}

		super.onCreate(savedInstanceState);
		Fresco.getImagePipeline().clearMemoryCaches();
		// The day format comes from a string resource, so it must be created after super.onCreate,
		// once resources are usable.
		mFormatDay = new SimpleDateFormat(getString(R.string.groupon_big_format_day));

		mFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		mFormatDay.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

		setContentView(R.layout.product_detail_activity);
		getWindow().setBackgroundDrawable(null);
		mPid = getIntent().getStringExtra(EXTRA_PID);

		if (mActivityMode == MODE_GROUPON){
			ApStatisticalUtil.i().onEvent(this, "Event_GroupShopDetail");
		}else{
			ApStatisticalUtil.i().onEvent(this, "Event_GoodsDetail");
		}
		if (getIntent().hasExtra(EXTRA_DIST)){
			isDist = getIntent().getBooleanExtra(EXTRA_DIST, isDist);
		}
		if (getIntent().hasExtra(EXTRA_LIMIT_REWARD)){
			isLimitReward = getIntent().getBooleanExtra(EXTRA_LIMIT_REWARD, isLimitReward);
		}
		if (getIntent().hasExtra(EXTRA_ORDER)){
			isOrder = getIntent().getBooleanExtra(EXTRA_ORDER, isOrder);
		}
		if (TextUtils.isEmpty(mPid)) {
			LogUtil.e("pId error");
		}

		isHideButton = getIntent().getBooleanExtra(EXTRA_HIDE_VIEW, false);

		initView();
		initData();
		detailpics = new ArrayList<String>();
		// Hides the first page's buttons for distribution pages as well as for an explicit hide
		// request.
		mProductDetailInfo.setHideButton(isDist || isHideButton);
	}

	/**
	 * Binds the views and sends every clickable one to onClick. It builds the two pages in display
	 * order and prepares the title-bar animators. The animators slide the bar by common_height:
	 * animDown moves it from -height to 0 when the second page is reached, and animUp moves it
	 * back and sets it GONE on the way back to the first page.
	 */
	private void initView() {
		main = findViewById(R.id.main);
		nextLayout = (PullToNextLayout) findViewById(R.id.nextLayout);
		buyRV = findViewById(R.id.buyRV);
		cartIV = (ImageView) findViewById(R.id.cartIV);
		cartRL = findViewById(R.id.cartRL);
		cartAddTV = (TextView) findViewById(R.id.cartAddTV);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		navigationTitleRL = (RelativeLayout) findViewById(R.id.navigationTitleRL);
		// Looked up inside the title bar, so this view has the same id as backBtn; onClick tells
		// the two apart by identity.
		backBtnMore = navigationTitleRL.findViewById(R.id.backBtn);
		topView = findViewById(R.id.topView);
		addCartBtn = findViewById(R.id.addCartBtn);
		buyBtn = findViewById(R.id.buyBtn);
		cartNumTV = (TextView) findViewById(R.id.cartNumTV);

		distShareTV = (TextView) findViewById(R.id.distShareTV);
		shareLL = findViewById(R.id.shareLL);
		createLL = findViewById(R.id.createLL);
		shareRL = findViewById(R.id.shareRL);
		quoteTV = (TextView) findViewById(R.id.quoteTV);

		grouponPayLL = (Button) findViewById(R.id.grouponPayLL);
		fastGrouponRL = findViewById(R.id.fastGrouponRL);
		haveLL = findViewById(R.id.haveLL);
		noneLL = findViewById(R.id.noneLL);
		remindBtn = findViewById(R.id.remindBtn);
		chooseBtn = findViewById(R.id.chooseBtn);
		grouponLL = findViewById(R.id.grouponLL);
		toLookUpTV = findViewById(R.id.toLookUpTV);
		bigGrouponLL = findViewById(R.id.bigGrouponLL);
		joinNumTV = (TextView) findViewById(R.id.joinNumTV);
		endTimeTV = (TextView) findViewById(R.id.endTimeTV);
		grouponJoinLL = (Button) findViewById(R.id.grouponJoinLL);

		bgIV = findViewById(R.id.bgIV);
		bgIV.setOnClickListener(this);

		remindBtn.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		addCartBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		cartRL.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		backBtnMore.setOnClickListener(this);
		distShareTV.setOnClickListener(this);
		shareLL.setOnClickListener(this);
		createLL.setOnClickListener(this);
		toLookUpTV.setOnClickListener(this);
		grouponPayLL.setOnClickListener(this);

		grouponJoinLL.setOnClickListener(this);
		// 初始化第一页
		mProductDetailInfo = new ProductDetailInfo(this, mActivityMode);
		views.add(mProductDetailInfo);
		// 初始化第二页
		mProductDetailInfoMore = new ProductDetailInfoMore(this, mActivityMode);
		views.add(mProductDetailInfoMore);
		// 初始化配置适配数据
		mPullToNextModelAdapter = new PullToNextModelAdapter(this, views);
		// 设置适配器
		nextLayout.setAdapter(mPullToNextModelAdapter);

		// 配置准备
		mAnimatorHeight = getResources().getDimensionPixelSize(R.dimen.common_height);
		// The pull layout gets the same offset that the title bar slides by, so the bar and the
		// page move by one height.
		nextLayout.setmAnimationOffset(mAnimatorHeight);
		animDown = ObjectAnimator.ofFloat(navigationTitleRL, "translationY", -mAnimatorHeight, 0);
		animDown.setDuration(300);
		animUp = ObjectAnimator.ofFloat(navigationTitleRL, "translationY", 0, -mAnimatorHeight);
		animUp.setDuration(300);
		animUp.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationStart(animation);
				navigationTitleRL.setVisibility(View.GONE);
			}
		});
		animDown.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationStart(animation);
				navigationTitleRL.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
				backBtnMore.setFocusable(false);
				backBtnMore.setFocusableInTouchMode(false);
				mIsPrevious = false;
			}
		});
		nextLayout.setOnItemSelectListener(new OnItemSelectListener() {
			@Override
			public void onSelectItem(int position, View view) {
			}
			@Override
			public void onSelectChanged(boolean nextOrPrevious, int position) {
				navigationTitleRL.setVisibility(View.VISIBLE);
				if (nextOrPrevious) {
					animDown.start();
					if (mActivityMode == MODE_NORMAL){
						ApStatisticalUtil.i().onEvent(ProductDetailActivityBase.this, "Event_GoodsDetail_ScrollToWebDetail");
					}else{
						ApStatisticalUtil.i().onEvent(ProductDetailActivityBase.this, "Event_GroupShopDetail_ScrollToWebDetail");
					}
				}else{
					topView.setVisibility(View.GONE);
					animUp.start();
				}
			}
		});

	}

	/****
	 * 是否点击下一页
	 * @param isToFlow
	 */
	public void clickToNext(boolean isToFlow) {
		// Advances to the second page; with isToFlow it also selects tab index 3 there.
		nextLayout.next();
		if (isToFlow){
			mProductDetailInfoMore.onClickTab(3);
		}
	}

	/**
	 * Central click dispatcher for the page, the popup and the bottom bar. Several views can share
	 * an id, so cases are matched by id and, where needed, by the view itself. Paths that show a
	 * toast or open a popup return early; the rest break.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.backBtn:// 返回
				// Only the title-bar back button on the second page goes back a page. The first
				// tap sets mIsPrevious and calls previous(), and a further tap before animDown
				// clears the flag falls through to onBackPressed.
				if (backBtnMore == view){
					if (!mIsPrevious) {
						mIsPrevious = true;
						nextLayout.previous();
						break;
					}
				}
				onBackPressed();

				break;
			case R.id.shareBtn:
			case R.id.distShareTV:
			case R.id.shareLL:// 分享
				share();
				break;
			case R.id.closeBtn:
			case R.id.popRL:
				mPopAttr.dismiss();
				break;
			case R.id.bgIV:
				if (mActivityMode == MODE_GROUPON){ // 快速开团
					// In group mode the background closes the fast-group layout and is disabled
					// until that layout reopens it; in normal mode it only hides itself.
					bgIV.setEnabled(false);
					mFastGrouponLayout.dissmiss();
				}else{
					bgIV.setVisibility(View.GONE);
				}
				break;
			case R.id.reductionTV:
				// The quantity cannot drop below 1. The shown price is the unit price divided by
				// 100, so a price of "1990" shows 19.9 whatever the quantity.
				if (buyNum > 1){
					buyNum --;
					numTV.setText(buyNum + "");
					float price = Float.valueOf(mProductGetProductBean.obj.productExt.price) / 100;
					priceTV.setText(getString(R.string.product_detail_discount, price));
					buyNumTV.setText(getString(R.string.product_attr_num, buyNum));
				}
				break;
			case R.id.addTV:
				// Raising the quantity needs a stocked item and a selection in every SKU group. It
				// stops at maxbuy: with maxbuy "3", taps move 1 to 2 to 3, and the next tap only
				// shows the limit toast.
				if (flagProductOver || !isValid()){
					ApToast.showShort(mContext, flagProductOver ? R.string.product_sorry_understock : R.string.product_attr_sorry_attr);
					return;
				}else if (buyNum < Integer.valueOf(mProductGetProductBean.obj.productExt.maxbuy)){
					buyNum ++;
					numTV.setText(buyNum + "");
					float price = Float.valueOf(mProductGetProductBean.obj.productExt.price) / 100;
					priceTV.setText(getString(R.string.product_detail_discount, price));
					buyNumTV.setText(getString(R.string.product_attr_num, buyNum));
				}else{
					ApToast.showShort(mContext, R.string.product_attr_sorry_more);
					return;
				}
				break;
			case R.id.confirmBtn:
				if (!isValid()){
					ApToast.showShort(mContext, R.string.product_attr_sorry_attr);
					return;
				}
				mPopAttr.dismiss();
				if (flagProductOver){
					ApToast.showShort(mContext, R.string.product_sorry_understock);
					return;
				}
				// The tag was set by showAttr to record whether the popup was opened for the cart
				// or for buying, so the same confirm button serves both.
				boolean isAddCart = (Boolean) confirmBtn.getTag();
				if (isAddCart){
					Cart.getInstance(getApplicationContext()).addCart(mPid, buyNum + "");
				} else {
					buyNow(single);
				}
				break;
			case R.id.grouponJoinLL:// 加入大团
				// Coming from an order detail, the join button just closes this page.
				if (isOrder){
					finish();
					return;
				}
				if (!IntentUtil.isLogin(this)) {
					login(RESULT_CODE_JOIN);
					return;
				} else {
					this.joinBigGroupon();
				}
				break;
			case R.id.cartRL:// 进入购物车
				ApStatisticalUtil.i().onEvent(this, "Event_GoodsDetail_GoToShopcart");
				Intent intent = new Intent();
				intent.putExtra("ENTER_ACTION", "ENTER_FROM_PRODUCT_DETAIL");
				// CLEAR_TOP reuses a cart activity already in the back stack instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(mContext, CartActivity.class);
				startActivity(intent);
				break;
			case R.id.addCartBtn:// 加入购物车
				single = false;
				ApStatisticalUtil.i().onEvent(this, "Event_GoodsDetail_AddToShopcart");
				// The SKU popup is shown only when attributes have been loaded and newProperty is
				// not 1; otherwise exactly one unit is added straight away.
				if (mProductAttribute != null && mProductGetProductBean.obj.newProperty != 1){
					showAttr(mProductAttribute, true);
					return;
				} else {
					buyNum = 1;
					Cart.getInstance(getApplicationContext()).addCart(mPid, "1");
				}
				break;
			case R.id.buyBtn:// 立即购买
				single = true;
				ApStatisticalUtil.i().onEvent(this, "Event_GoodsDetail_GoToBuy");
				// Same rule as add-to-cart, but the popup's confirm then goes to buyNow with
				// single set to true.
				if (mProductAttribute != null && mProductGetProductBean.obj.newProperty != 1){
					showAttr(mProductAttribute, false);
					return;
				} else {
					buyNum = 1;
					this.buyNow(single);
				}
				break;
			case R.id.remindBtn:// 提醒按钮
				// A logged-in user gets the phone dialog at once; otherwise login returns with
				// RESULT_CODE_REMIND and onActivityResult opens the dialog.
				if (IntentUtil.isLogin(ProductDetailActivityBase.this)) {
					showRegistrationDialog();
					return;
				}else{
					login(RESULT_CODE_REMIND);
				}
				break;
			case R.id.chooseBtn:// 选择规格
				single = true;
				if (mProductAttribute != null && mProductGetProductBean.obj.newProperty != 1){
					showAttr(mProductAttribute, false);
					return;
				}
				break;
			case R.id.toLookUpTV:
				// The fast-group layout exists only once onEvent(OtherGroupon) has received a
				// non-empty list.
				mFastGrouponLayout.show(grouponPayLL);
				break;
			case R.id.grouponPayLL:// 购买
				ApStatisticalUtil.i().onEvent(this, "Event_GroupShopDetail_GoToCreateGroup");
				single = false;
				buyNum = 1;
				this.buyNow(single);
				break;

			case R.id.createLL:// 开店
				ApStatisticalUtil.i().onEvent(mContext, "Event_Rebate_GoodsDetail_Create_Doucume");
				Intent create = new Intent(mContext, DistEditActivity.class);
				create.putExtra("ENTER_FROM_PRODUCT", mProductGetProductBean);
				mContext.startActivity(create);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the group success screen for a big group with quantity fixed at 1. It passes the group
	 * bean, a one-item product list and the pre-order string built for that quantity. It reads
	 * mGroupProductDetail without a null check, so a group detail must already have been received.
	 */
	private void joinBigGroupon() {
		Intent intentJoin = new Intent(this, GrouponSuccessActivity.class);
		intentJoin.putExtra(GrouponSuccessActivity.EXTRA_GBID, mGroupProductDetail.obj.groupProduct.gbid);

		CartProductInfo mCartProductInfo = new CartProductInfo();
		ListProduct mListProduct = new ListProduct();
		intentJoin.putExtra("depotName", mGroupProductDetail.obj.groupProduct.depotName);
		intentJoin.putExtra("isBigGroup", mGroupProductDetail.obj.groupProduct.isBigGroup);
		intentJoin.putExtra("logourl", mGroupProductDetail.obj.groupProduct.logourl);
		mListProduct.name = mGroupProductDetail.obj.groupProduct.title;
		mListProduct.num = "1";
		mListProduct.pid = mGroupProductDetail.obj.groupProduct.pid;
		mListProduct.logourl = mGroupProductDetail.obj.groupProduct.logourl;
		intentJoin.putExtra("name", mGroupProductDetail.obj.groupProduct.title);
		intentJoin.putExtra("desc", mGroupProductDetail.obj.groupProduct.groupBuyDesc);
		mListProduct.price = mGroupProductDetail.obj.groupProduct.groupBuyPrice;
		intentJoin.putExtra("price", mGroupProductDetail.obj.groupProduct.groupBuyPrice);
		intentJoin.putExtra("EXTRA_DETAIL", mGroupProductDetail);

		mCartProductInfo.list.add(mListProduct);
		buyNum = 1;
		String pinfos = buildPreOrderUrl(buyNum);
		intentJoin.putExtra("pinfos", pinfos);

		intentJoin.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);
		
		startActivity(intentJoin);
	}

	/**
	 * Opens a share sheet whose content depends on mode and user type, and does nothing until the
	 * matching detail bean is loaded. Normal mode has three branches: distribution pages use the
	 * rebate share screen with commission and selling points, rebate users get a tracked target
	 * URL, and others get SHARE_URL plus the pid. Group mode shares the title with the subtitle
	 * and GROUPON_SHARE_URL plus gbpid. Each branch registers a channel listener that reports the
	 * share.
	 */
	private void share() {

		if (mActivityMode == MODE_NORMAL){
			if ((mProductGetProductBean == null) || (mProductGetProductBean.obj == null) || (mProductGetProductBean.obj.productExt == null)) {
				return;
		}			
			ApStatisticalUtil.i().onEvent(this, "Event_GoodsDetail_Share");// 产品分享
			if (isDist){
				final String shareTargetUrl = DistFind.getInstance(mContext.getApplicationContext()).getShareTargetUrl(mPid, mProductGetProductBean.obj.productExt.g_chan);
				RebateProductShareActivity.getInstance((Activity) mContext, mContext)
						.myShare(mProductGetProductBean.obj.productExt.name,
								mContext.getString(R.string.share_content3),
								mProductGetProductBean.obj.productExt.logourl,
								shareTargetUrl, isDist, unitcommission, mProductGetProductBean.obj.productExt.sellingPoint, mProductGetProductBean.obj.productExt.descword);
				RebateProductShareActivity.getInstance((Activity) mContext, mContext)
						.setOnChannelClickLister(new RebateProductShareActivity.OnChannelClickLister() {
							@Override
							public void onClick(String type) {
								DistEdit.getInstance(mContext).shareFinish(type, shareTargetUrl, null);
								// "11"：多图分享渠道
								if ("11".equals(type)) {
									Intent intent = new Intent(mContext, ShareMorePicActivity.class);
									intent.putExtra(EXTRA_URLS, picUrls);
									intent.putExtra(EXTRA_PRODUCT_NAME, productName);
									intent.putExtra(EXTRA_SHARE_URL, shareTargetUrl);
									intent.putExtra(EXTRA_PRODUCT_ID, mPid);
									LogUtil.i("picUrls:" + picUrls);
									mContext.startActivity(intent);
								} else {
									DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(mPid, type);
								}
							}
						});
				ApStatisticalUtil.i().onEvent(mContext, "Event_Rebate_GoodsDetail_Share");
			} else {
				if (UserPref.intent(mContext).isRebate()) {
					final String shareTargetUrl = DistFind.getInstance(mContext.getApplicationContext()).getShareTargetUrl(mPid, mProductGetProductBean.obj.productExt.g_chan);
					ShareActivity.getInstance((Activity) mContext, mContext)
							.myShare(mProductGetProductBean.obj.productExt.name,
									mContext.getString(R.string.share_content3),
									mProductGetProductBean.obj.productExt.logourl,
									shareTargetUrl, isDist);
					ShareActivity.getInstance((Activity) mContext, mContext)
							.setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
								@Override
								public void onClick(String type) {
									DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(mPid, type);
									DistEdit.getInstance(mContext).shareFinish(type, shareTargetUrl, null);
								}
							});
				} else {
					final String shareTargetUrl = Http.SHARE_URL + mPid;
					String shareTitle = mProductGetProductBean.obj.productExt.name;
					String shareContent = mProductGetProductBean.obj.productExt.descword;
					String shareImageUrl = mProductGetProductBean.obj.productExt.logourl;

					ShareActivity.getInstance(this, mContext).myShare(
							shareTitle,
							shareContent,
							shareImageUrl,
							shareTargetUrl, false);
					ShareActivity.getInstance((Activity) mContext, mContext)
							.setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
								@Override
								public void onClick(String type) {
									DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(mPid, type);
									DistEdit.getInstance(mContext).shareFinish(type, shareTargetUrl, null);
								}
							});
				}
			}
		}else{
			if ((mGroupProductDetail == null) || (mGroupProductDetail.obj == null) || (mGroupProductDetail.obj.groupProduct == null)) {
				return;
			}
			ApStatisticalUtil.i().onEvent(this, "Event_GroupShopDetail_Share");// 产品分享
			String shareTitle = mGroupProductDetail.obj.groupProduct.title + mGroupProductDetail.obj.groupProduct.subTitle;
			String shareContent = getString(R.string.groupon_title_share_desc);
			String shareImageUrl = mGroupProductDetail.obj.groupProduct.logourl;
			final String shareTargetUrl = Http.GROUPON_SHARE_URL + mGroupProductDetail.obj.groupProduct.gbpid;
			
			ShareActivity.getInstance(this, mContext).myShare(
					shareTitle,
					shareContent,
					shareImageUrl,
					shareTargetUrl, false);
			ShareActivity.getInstance((Activity) mContext, mContext)
					.setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
						@Override
						public void onClick(String type) {
							DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(mGroupProductDetail.obj.groupProduct.pid, type);
							DistEdit.getInstance(mContext).shareFinish(type, shareTargetUrl, null);
						}
					});
		}

	}

	/*** 购买flag：是否是直接购买*/
	private void buyNow(boolean single) {
		// A pre-order is requested only when the stored sid is longer than 35 characters;
		// otherwise the login screen opens with RESULT_CODE_BUY. Opening a group (group mode, not
		// single) sends the gbpid with quantity 1, and every other case sends buyNum. A null
		// pre-order string, meaning no product loaded yet, sends nothing.
		if (UserPref.intent(mContext).getSid().length() > 35) {
			String pinfos = buildPreOrderUrl(buyNum);
			if (pinfos != null) {
				if (mActivityMode != MODE_NORMAL && !single) {
					Order.getInstance(getApplicationContext()).createPreOrder(pinfos, mGroupProductDetail.obj.groupProduct.gbpid, 1);
				} else {
					Order.getInstance(getApplicationContext()).createPreOrder(pinfos, buyNum);
				}
			}
		} else {
			login(RESULT_CODE_BUY);
		}
	}

	/** 进入登录页面 */
	public void login(int code) {
		// Opened for a result so that onActivityResult can resume the action named by code once
		// login returns RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
		intent.setClass(mContext, LoginNewActivity.class);
		this.startActivityForResult(intent, code);
	}

	/**
	 * SSO callbacks from the social SDK take priority. Otherwise a result code equal to
	 * RESULT_CODE_PAY retries the purchase, and a successful login resumes whichever action its
	 * request code names.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} else {
			if (resultCode == RESULT_CODE_PAY) {
				buyNow(single);
			} else if (resultCode == RESULT_OK) {
				if (requestCode == RESULT_CODE_BUY) {
					buyNow(single);
				} else if (requestCode == RESULT_CODE_REMIND){
					showRegistrationDialog();
				}else if (requestCode == RESULT_CODE_JOIN){
					joinBigGroupon();
				} else if (requestCode == RESULT_CODE_FAST_JOIN) {
					Groupon.getInstance(this).getGrouponJoin(mGroupProductDetail.obj.groupProduct.gbpid);
				}
			}

		}
	}

	/**
	 * 构造购买URL，相当于订单详情
	 * 
	 * @return 字符串
	 */
	public String buildPreOrderUrl(int buyNum) {
		// Builds the pre-order string "pid,quantity[,mPPRD]###". The mPPRD part is added only in
		// normal mode when that report value is non-empty. For example, pid "123" and quantity 2
		// give "123,2###", or "123,2,abc###" when mPPRD is "abc". It returns null when no pid can
		// be read for the current mode.
		StringBuffer sb = new StringBuffer();
		if (mActivityMode == MODE_NORMAL){
			if (mProductGetProductBean != null) {
			sb.append(mProductGetProductBean.obj.productExt.pid);
			}
		}else{
			if (mGroupProductDetail != null) {
				sb.append(mGroupProductDetail.obj.groupProduct.pid);
			}			
		}
		if (TextUtils.isEmpty(sb.toString())){
			return null;
		}else{
			sb.append(",");
			sb.append(buyNum);
			if (mActivityMode == MODE_NORMAL && mProductGetProductBean != null && !TextUtils.isEmpty(Report.getInstance(this).mPPRD)){
			sb.append(",");
				sb.append(Report.getInstance(this).mPPRD);
			}
			sb.append("###");
		}
		LogUtil.e("preOrderInfo:" + sb.toString());
		return sb.toString();
			}


	/**
	 * 分享文字、内容、图片
	 * 
	 * @param context
	 * @param activityTitle 消息标题
	 * @param msgTitle 消息主题
	 * @param msgText 消息内容
	 * @param imgPath
	 */
	public static void shareMsg(Context context, String activityTitle,
			String msgTitle, String msgText, String imgPath) {
		// Sends through the system chooser. With no path it shares plain text. With a path that
		// names an existing file it shares it as a PNG stream, and with a path that names no file
		// it sets no MIME type at all. NEW_TASK lets a non-activity context start it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}

	/**
	 * 延时关闭
	 * 
	 * @param className
	 */
	public void onEvent(String className) {
		// Finishes only when the posted name equals this object's runtime class name, so a
		// subclass matches its own name and not this base class's.
		LogUtil.e("activity:" + getClass().getName() + "  " + className);
		if (className.equals(getClass().getName())) {
			LogUtil.e("activity:" + getClass().getName() + "  finish");
			finish();
		}
	}

	/**
	 * 收藏产品
	 * 
	 * @param bean
	 */
	public void onEvent(FavoriteAdd bean) {
		// A result without obj is ignored. On success the favorite flag is stored as the string
		// "true" and the icon is updated; a network failure code gets the generic network toast
		// and any other code shows the server message.
		if (bean != null && bean.obj != null) {
			if (bean.errCode == 0) {
				mProductDetailInfo.setcollectIV(true);
				mProductGetProductBean.obj.favorited = "true";
				ApToast.showShort(mContext, getString(R.string.product_detail_title_collect_success));
			} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(mContext, getString(R.string.text_network_error));
			} else {
				LogUtil.e("onEvent(FavoriteAdd bean)");
				ApToast.showShort(mContext, bean.errMsg);
			}
		}
	}

	/**
	 * 删除产品收藏
	 * 
	 * @param bean
	 */
	public void onEvent(FavoriteDel bean) {
		// Mirror of the add handler that stores "false" and clears the icon.
		if (bean != null && bean.obj != null) {
			if (bean.errCode == 0) {
				mProductDetailInfo.setcollectIV(false);
				mProductGetProductBean.obj.favorited = "false";
				ApToast.showShort(mContext, getString(R.string.product_detail_title_collect_fail));
			} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(this, getString(R.string.text_network_error));
			} else {
				LogUtil.e("onEvent(FavoriteDel bean)");
				ApToast.showShort(mContext, bean.errMsg);
			}
		}
	}

	/**
	 * 收藏品牌
	 * 
	 * @param bean
	 */
	public void onEvent(FocusBrandOperation bean) {
		// Op 4 carries the server's current follow state in obj, while other ops are user actions
		// whose outcome is op == 1; both paths then redraw the follow button from isfavoritebrand.
		// The bean is read without a null check.
		if (bean.errCode == 0) {
			if (bean.op != 4) {
				brandMap.put(mProductGetProductBean.obj.productExt.brandid, (bean.op == 1));
				mProductGetProductBean.obj.productExt.isfavoritebrand = bean.op == 1;
				ApToast.showShort(mContext, bean.errMsg);
			} else {// 网络请求回来的结果
				mProductGetProductBean.obj.productExt.isfavoritebrand = bean.obj;
			}
			mProductDetailInfo.setFocusOnBrand(mProductGetProductBean.obj.productExt.isfavoritebrand);
		} else {
			ApToast.showShort(mContext, getString(R.string.tip_get_data_error));
		}
	}

	/**
	 * 接受创建订单返回结果
	 * 
	 * @param bean
	 */
	public void onEvent(OrderCreatePreOrder bean) {
		// Error 601 sends the user to add an address, started with RESULT_CODE_PAY as its request
		// code, and success builds the payment screen. A null bean gets only a generic error
		// toast.
		if (bean == null) {
			ApToast.showShort(mContext, getString(R.string.tip_get_data_error));
		} else if (bean.errCode == 601) {// 地址添加
			ApToast.showShort(mContext, getString(R.string.tip_add_address));
			Intent intent = new Intent(mContext, AddressAddActivity.class);
			intent.putExtra("enter_action", "enter_from_pay");
			startActivityForResult(intent, RESULT_CODE_PAY);
		} else if ((bean.errCode == 0)) {
				orderCreateSucc(bean);
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(this, getString(R.string.text_network_error));
		} else {
			LogUtil.e("onEvent(OrderCreatePreOrder bean)");
			ApToast.showShort(mContext, bean.errMsg);
		}
	}

	/**
	 * 订单预览创建成功
	 */
	private void orderCreateSucc(OrderCreatePreOrder bean) {
		// Fills the payment intent from whichever bean matches the mode. Normal mode uses
		// act_price when isact is 1 and the list price otherwise. Group mode uses the plain price
		// for a single purchase and the group price plus the full group bean when opening a group.
		// The quantity comes from the response's buyNum, not the local field.
		mOrderCreatePreOrder = bean;
		String preorderid = bean.obj;
			Intent intent = new Intent(this, PaySafeActivity.class);
			CartProductInfo mCartProductInfo = new CartProductInfo();
			ListProduct mListProduct = new ListProduct();
			if (mActivityMode == MODE_NORMAL){
			intent.putExtra("depotName", mProductGetProductBean.obj.productExt.depotName);
			intent.putExtra("logourl", mProductGetProductBean.obj.productExt.logourl);
			mListProduct.name = mProductGetProductBean.obj.productExt.name;
			mListProduct.num = bean.buyNum + "";
			mListProduct.pid = mProductGetProductBean.obj.productExt.pid;
			mListProduct.logourl = mProductGetProductBean.obj.productExt.logourl;
			if (mProductGetProductBean.obj.productExt.isact == 1){
				mListProduct.price = mProductGetProductBean.obj.productExt.act_price;
			}else {
				mListProduct.price = mProductGetProductBean.obj.productExt.price;
			}
			intent.putExtra("name", mProductGetProductBean.obj.productExt.name);
			intent.putExtra("desc", mProductGetProductBean.obj.productExt.descword);
			intent.putExtra("price", mListProduct.price);
			}else{
				intent.putExtra("depotName", mGroupProductDetail.obj.groupProduct.depotName);
				intent.putExtra("logourl", mGroupProductDetail.obj.groupProduct.logourl);
				mListProduct.name = mGroupProductDetail.obj.groupProduct.title;
				mListProduct.num = bean.buyNum + "";
				mListProduct.pid = mGroupProductDetail.obj.groupProduct.pid;
				mListProduct.logourl = mGroupProductDetail.obj.groupProduct.logourl;
				intent.putExtra("name", mGroupProductDetail.obj.groupProduct.title);
				intent.putExtra("desc", mGroupProductDetail.obj.groupProduct.groupBuyDesc);
				if (single){
					mListProduct.price = mGroupProductDetail.obj.groupProduct.price;
					intent.putExtra("price", mGroupProductDetail.obj.groupProduct.price);
				}else{
					mListProduct.price = mGroupProductDetail.obj.groupProduct.groupBuyPrice;
					intent.putExtra("price", mGroupProductDetail.obj.groupProduct.groupBuyPrice);
					intent.putExtra("EXTRA_DETAIL", mGroupProductDetail);
				}
			}
			mCartProductInfo.list.add(mListProduct);
			intent.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);

			intent.putExtra("preorderid", preorderid);

			startActivity(intent);
		}

	/**
	 * 加入购物车 if(bean.errCode == 0) 购物车成功提示
	 * 
	 * @param bean
	 */
	public void onEvent(CartAdd bean) {
		// In group mode the cart opens whatever the outcome. In normal mode success floats "+N"
		// over the cart icon and, when that animation ends, asks CartManager for a fresh count.
		// The bean is read without a null check.
		if (mActivityMode == MODE_GROUPON){ // 快速开团
			Intent intent = new Intent();
			intent.putExtra("ENTER_ACTION", "ENTER_FROM_PRODUCT_DETAIL");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(mContext, CartActivity.class);
			startActivity(intent);// 跳转购物车
		}
		if (bean.errCode == 0){
			if (mActivityMode == MODE_NORMAL){
			cartAddTV.setVisibility(View.VISIBLE);
			cartAddTV.setText("+" + buyNum);
			// 加载动画
			Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
			cartAddTV.startAnimation(mAnimation);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						cartAddTV.setVisibility(View.GONE);
						// 更新购物车数量
						CartManager.i().getCartNum();
					}
				});

			}
		}
		else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(this, getString(R.string.text_network_error));
		} else {
			ApToast.showShort(this, bean.errMsg);
		}
	}

	/***
	 * 进入页面第一需要做的事情：
	 *
	 *   1.请求产品详情
	 */
	private void initData() {
		// Sends the first request for the current mode; setPopTitleText calls this again after
		// switching mPid to a new SKU.
		if (mActivityMode == MODE_NORMAL){
			Product.getInstance(getApplicationContext()).getProductDetail(mPid);
		} else {
			Groupon.getInstance(getApplicationContext()).getGrouponDetail(mGbpid);
		}
	}

	/**
	 * 接收产品详情
	 * 
	 * @param bean
	 */
	public void onEvent(ProductGetProduct bean) {
		// Accepts only a success whose pid equals the current mPid, so a response for a SKU the
		// user has since left is dropped. The bean is pushed to both pages and then decides
		// whether attributes must be fetched or reused, whether the item is sold out, and which
		// bottom bar to show.
		dismiss();
		if (bean == null) {
			return;
		}
		if (bean.errCode == 0 && mPid.equals(bean.obj.productExt.pid)) {
			LogUtil.i(bean.toString());
			mProductDetailInfo.setProductGetProduct(bean);
			mProductDetailInfoMore.setProductGetProduct(bean);
			mProductGetProductBean = bean;
			if (bean.obj != null){
				//获取产品规格
				boolean isGetProductAttribute = false;
				if (!isDist){
					Product.getInstance(getApplicationContext()).getRelevanceProduct(bean.obj.productExt.cid, bean.obj.productExt.pid);
					// Attributes apply only when newProperty is 0 and the product has a positive
					// catenaId and a SKU value id. The same catena as the cached one reuses it and
					// only refreshes an open popup. A new catena drops the cache and popup and
					// fetches again, and buyRV then stays hidden until that fetch answers.
					if (bean.obj.newProperty == 0){
						if (bean.obj.productExt.catenaId > 0 && !TextUtils.isEmpty(bean.obj.productExt.catenaSkuValueId)){
							if (mProductAttribute != null && bean.obj.productExt.catenaId == mProductAttribute.obj.catena.id){
								if (mPopAttr != null&& mPopAttr.isShowing()){
									setPopView(mProductAttribute);
								}
								
							}else{
								mProductAttribute = null;
								isGetProductAttribute = true;
								mPopAttr = null;
								Product.getInstance(getApplicationContext()).getProductAttribute(bean.obj.productExt.catenaId);
							}
						}else{
							if (mPopAttr != null&& mPopAttr.isShowing()){
								mPopAttr.dismiss();
							}
							mProductAttribute = null;
						}
					}else{
						if (mPopAttr != null&& mPopAttr.isShowing()){
							mPopAttr.dismiss();
						}
						mProductAttribute = null;
					}
				}
				detailpics = mProductGetProductBean.obj.productExt.detailpics;
				StringBuilder urls = new StringBuilder();
				// Joins the picture URLs with commas and no trailing comma; for example, ["a","b"]
				// gives "a,b".
				for (int i = 0; i < detailpics.size(); i++) {
					String url = detailpics.get(i);
					if (urls.length() != 0) {
						urls.append(",");
					}
					urls.append(url);
				}
				picUrls = urls.toString();
				productName = mProductGetProductBean.obj.productExt.name;
				unitcommission = MatchUtil.transPriceWithoutSignNew("" + mProductGetProductBean.obj.productExt.unitcommission);
				flagProductOver = "0".equals(bean.obj.productExt.status) || "0".equals(bean.obj.productExt.maxbuy);// 下架或者没货
				if (flagProductOver) {
					if (IntentUtil.isLogin(this)){
					Product.getInstance(this.getApplicationContext()).getSubscribeNotice();
					}
					haveLL.setVisibility(View.GONE);
					noneLL.setVisibility(View.VISIBLE);
					remindBtn.setVisibility(View.VISIBLE);
					// On a sold-out item the SKU button stays visible only when attributes exist
					// or are being fetched.
					if (!isGetProductAttribute && mProductAttribute == null){
					chooseBtn.setVisibility(View.GONE);
					}else{
						chooseBtn.setVisibility(View.VISIBLE);
					}
				}else {
					haveLL.setVisibility(View.VISIBLE);
					noneLL.setVisibility(View.GONE);
				}
				if (isHideButton){
					buyRV.setVisibility(View.GONE);
					shareBtn.setVisibility(View.GONE);
					shareRL.setVisibility(View.GONE);
					distShareTV.setVisibility(View.GONE);
				} else if (!isDist){
					if (!isGetProductAttribute){
						buyRV.setVisibility(View.VISIBLE);
					}
					shareBtn.setVisibility(View.VISIBLE);
					shareRL.setVisibility(View.GONE);
					distShareTV.setVisibility(View.GONE);
					if (flagProductOver){
						addCartBtn.setEnabled(false);
						buyBtn.setEnabled(false);
					}else{
						addCartBtn.setEnabled(true);
						buyBtn.setEnabled(true);
					}
				} else {
					shareRL.setVisibility(View.VISIBLE);
					distShareTV.setVisibility(View.VISIBLE);
					distShareTV.setText(getString(R.string.product_detail_dist_cash, bean.obj.productExt.unitcommission / (float) 100));
					buyRV.setVisibility(View.GONE);
					shareBtn.setVisibility(View.GONE);
					quoteTV.setText(getString(R.string.product_detail_dist_share_num, bean.obj.productExt.quote_count));
				}
				
				// Only an already enabled button is touched, so a sold-out disable stands, and
				// issingle == 1 also disables it.
				if (addCartBtn.isEnabled()){
				addCartBtn.setEnabled(bean.obj.productExt.issingle != 1);
				}
				// h_begintime is compared with the current epoch milliseconds; a pending limited
				// reward shows a long hint.
				if (isLimitReward && System.currentTimeMillis() < bean.obj.productExt.h_begintime){
					ApToast.showLong(this, R.string.product_detail_dist_limit_reward_hint);
				}
			}
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(this, getString(R.string.text_network_error));
		} else {
			if (bean.errCode != 0) {
				ApToast.showShort(mContext, bean.errMsg);
			}
			LogUtil.e("get ProductGetActList code = " + bean.errCode);
		}
		if (controlView != null){
			controlView.setVisibility(View.GONE);
		}
		
		// Image memory caches are cleared again after each detail, as in onCreate.
		Fresco.getImagePipeline().clearMemoryCaches();
	}

	/**
	 * Pushes the group detail to both pages and, if present, to the fast-group layout. For a big
	 * group it shows the member limit, restarts the countdown stored in endTimeTV's tag, and marks
	 * the group finished when its end time is past. For other groups it requests the open groups
	 * that can be joined. isHideButton hides the action areas, and isOrder disables joining.
	 */
	public void onEvent(GroupProductDetail bean) {
		if (bean == null) {
			return;
		}
		if (bean.errCode == 0) {
			mGroupProductDetail = bean;
			mProductDetailInfo.setGroupProductDetail(bean);
			mProductDetailInfoMore.setGroupProductDetail(bean);
			if (mFastGrouponLayout != null) mFastGrouponLayout.setGroupProductDetail(bean); // the open groups came first
			if (bean.obj != null && bean.obj.groupProduct != null) {
				if (bean.obj.groupProduct.isBigGroup == 1){
					joinNumTV.setText(getString(R.string.groupon_big_jion_num, bean.obj.groupProduct.joinLimitNum) );
					grouponJoinLL.setText(bean.obj.groupProduct.isJoin == 1 ? R.string.groupon_to_join_look:R.string.groupon_to_join);
					// endTime is parsed as epoch milliseconds, so the difference is the time left;
					// zero or less means the group has ended.
					long time = Long.valueOf(bean.obj.groupProduct.endTime) - System.currentTimeMillis();
					if (time > 0){
						// The running timer lives in the view's tag so a repeated response cancels
						// the old one before starting its replacement, and onDestroy can cancel
						// the last one.
						CountDownTimer countDownTimer = (CountDownTimer) endTimeTV.getTag();
						if (countDownTimer != null){
							countDownTimer.cancel();
						}
						countDownTimer = getCountDownTimer(time, endTimeTV);
						endTimeTV.setTag(countDownTimer);
						countDownTimer.start();
					}else{
						bean.obj.groupProduct.isFinished = true;
					}
					if (isHideButton){
						bigGrouponLL.setVisibility(View.GONE);
						shareBtn.setVisibility(View.GONE);
					}else{
						bigGrouponLL.setVisibility(View.VISIBLE);
						shareBtn.setVisibility(View.VISIBLE);
					if (!bean.obj.groupProduct.isFinished) {
							grouponJoinLL.setEnabled(true);
					} else {
						endTimeTV.setText(R.string.groupon_over);
							grouponJoinLL.setEnabled(false);
					}
					}
					
					if (isOrder){
						grouponJoinLL.setEnabled(false);
					}
				}else{
					Groupon.getInstance(this).getGrouponJoin(bean.obj.groupProduct.gbpid);
					if (isHideButton){
						grouponLL.setVisibility(View.GONE);
						shareBtn.setVisibility(View.GONE);
					}else{
						grouponLL.setVisibility(View.VISIBLE);
						shareBtn.setVisibility(View.VISIBLE);
					if (!bean.obj.groupProduct.isFinished) {
							grouponPayLL.setEnabled(true);
					} else {
							grouponPayLL.setEnabled(false);
					}
					}
				}
			}
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(this, getString(R.string.text_network_error));
		} else {
			ApToast.showShort(mContext, bean.errMsg);
		}
	}

	/**
	 * Created lazily by the first non-empty open-group list; it also reads the group detail, which
	 * may arrive before or after it.
	 */
	private FastGrouponLayout mFastGrouponLayout;
	public void onEvent(OtherGroupon bean) {
		if (bean == null) {
			return;
		}
		// An empty or failed list hides the fast-group area but leaves an existing layout object
		// in place.
		if (bean.errCode == 0 && bean.obj != null && bean.obj.list != null && bean.obj.list.size() > 0) {
			if (mFastGrouponLayout == null){
				fastGrouponRL.setVisibility(View.VISIBLE);
				mFastGrouponLayout = new FastGrouponLayout(this, bean, mGroupProductDetail);
			}else{
				mFastGrouponLayout.setOtherGroupon(bean);
			}
		}else{
			fastGrouponRL.setVisibility(View.GONE);
		}
	}

	/**
	 * 支付提交成功，更新点数
	 * 
	 * @param bean
	 */
	public void onEvent(ProductShareBean bean) {
		// After a successful share on a loaded product, a point request is sent with type "2" and
		// the product's pid.
		if (bean.isSuccess) {
			if (mProductGetProductBean != null
					&& mProductGetProductBean.obj != null
					&& mProductGetProductBean.obj.productExt != null
					&& mProductGetProductBean.obj.productExt.pid != null) {
				Product.getInstance(getApplicationContext()).getPoint("2",
						mProductGetProductBean.obj.productExt.pid);
				LogUtil.e("PayBean Event receive");
			}
		}
	}

	/**
	 * 相关产品
	 * 
	 * @param bean
	 */
	public void onEvent(RelevanceProduct bean) {
		// Only successful results reach the first page, together with the hide and distribution
		// flags that decide what it shows.
		if ((bean != null) && (bean.errCode == 0)) {
			mProductDetailInfo.setRelevanceProduct(bean, isHideButton, isDist);
		}
	}

	/**
	 * 获取到货通知
	 * 
	 * @param bean
	 */
	public void onEvent(SubscribeNotice bean) {
		// Keeps the last known subscription so the reminder dialog can prefill its phone field.
		if ((bean != null) && (bean.errCode == 0)) {
			mSubscribeNotice = bean;
		}
	}

	/**
	 * 到货通知结果
	 * 
	 * @param bean
	 */
	public void onEvent(RegistrationSubscribeNotice bean) {
		// Closes the progress shown before the request. The stored subscription is replaced only
		// on success with a true obj, while the success toast depends on errCode alone.
		dismiss();
		if ((bean != null)) {
			if ((bean.errCode == 0) && (bean.obj)) {
				mSubscribeNotice = bean.sn;
			}
			if (bean.errCode == 0) {
				ApToast.showShort(mContext, R.string.product_remind_stock_succ);
			} else {
				ApToast.showShort(mContext, getString(R.string.tip_get_data_error));
			}
		}
	}

	/**
	 * The count arrives as a string and is parsed with parseInt, so a non-numeric value throws. A
	 * count of zero hides the badge.
	 */
	public void onEvent(CartGetTotalCount bean) {
		if (bean != null) {
			if (bean.errCode == 0) {
				int num = Integer.parseInt(bean.obj);
				if (num == 0) {
					cartNumTV.setVisibility(View.GONE);
				} else {
					cartNumTV.setVisibility(View.VISIBLE);
					cartNumTV.setText(num + "");
				}
			}
		}
	}
	/**
	 * 接受规格属性
	 * 
	 * @param bean
	 */
	public void onEvent(final ProductAttribute bean) {
		// Moves the work to the UI thread before touching views, whatever thread delivers the
		// event. A null bean hides the SKU button. Any non-null one reveals the buy bar on
		// non-distribution pages, which ends the wait started in onEvent(ProductGetProduct). Only
		// a success with at least one attribute value is cached, and it refreshes an open popup.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
		if (bean == null) {
				chooseBtn.setVisibility(View.GONE);
				return;
		}
				if (!isDist){
			buyRV.setVisibility(View.VISIBLE);
				}
		if (bean.errCode == 0 && bean.obj != null) {
			int size = bean.productAttributeForView.attrValues.size();
					if (size > 0){
						mProductAttribute = bean;
						if (mPopAttr != null && mPopAttr.isShowing()) {
							setPopView(mProductAttribute);
						}
					}else{
						chooseBtn.setVisibility(View.GONE);
					}
				}
			}
		});
		
	}

	/**
	 * Stops the second page, frees the overlay bitmap, detaches the cart listener and cancels any
	 * countdown so it stops updating views after the page is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mProductDetailInfoMore.onDestroy();
		if (overlay != null && !overlay.isRecycled()) {
			overlay.recycle();
		}
		CartManager.i().setOnCartListener(null);
		CountDownTimer countDownTimer = (CountDownTimer) endTimeTV.getTag();
		if (countDownTimer != null){
			countDownTimer.cancel();
		}
	}

	/**
	 * Sticky registration also delivers the latest sticky event of each handled type at once, so
	 * results posted while the page was paused are not lost. The cart badge is refreshed on every
	 * return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().registerSticky(this);
		CartManager.i().getCartNum();
		if (mProductGetProductBean != null){

		}
		if (mProductGetProductBean != null && mProductGetProductBean.obj.productExt.isact > 0) {
			mProductDetailInfo.onDestroy();
		}
	}

	/**
	 * Paired with the registration in onResume, so no handler runs while the page is in the
	 * background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The page is finished first; when an EXTRA_ACTION was passed, the cart opens afterwards
	 * through the cart click path.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ACTION))){
			onClick(cartRL);
		}
	}

	/**
	 * Builds a new popup every time it opens, after clearing the old tag lists. initPopView must
	 * run before the confirm tag and setPopView because it assigns the fields they use.
	 * Availability is computed without refresh, so opening the popup never switches SKU.
	 * Dismissing it also hides the dimmed background.
	 */
	private void showAttr(ProductAttribute bean, boolean isAddCart) {
		attrBtns.clear();
		skuList.clear();
		popView = View.inflate(this, R.layout.product_attribute_pop, null);
		popView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		popView.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPopAttr = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		mPopAttr.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopAttr.setOutsideTouchable(true);
		mPopAttr.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_have_share_top_pop));
		mPopAttr.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgIV.setVisibility(View.GONE);
			}
		});
		initPopView(bean, popView, isAddCart);
		confirmBtn.setTag(isAddCart);
		setPopView(bean);
		setAttrBtn(false, isAddCart, flagProductOver);
		mPopAttr.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
		bgIV.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds the popup views and adds one tag row per SKU name in list order, keeping skuList
	 * aligned with skuNameList. Values with no prime combinations start disabled. Values whose id
	 * is in the product's attrs are preselected unless the item is sold out. Every tag tap
	 * recomputes availability with refresh on.
	 */
	private void initPopView(ProductAttribute bean, View view, final boolean isAddCart) {
		attrLL = (LinearLayout) view.findViewById(R.id.attrLL);
		imageIV = (SimpleDraweeView) view.findViewById(R.id.imageIV);
		titleTV = (TextView) view.findViewById(R.id.titleTV);
		priceTV = (TextView) view.findViewById(R.id.priceTV);
		buyNumTV = (TextView) view.findViewById(R.id.buyNumTV);
		closeBtn = view.findViewById(R.id.closeBtn);
		reductionTV = view.findViewById(R.id.reductionTV);
		addTV = view.findViewById(R.id.addTV);
		numTV = (TextView) view.findViewById(R.id.numTV);
		taxTV = (TextView) view.findViewById(R.id.taxTV);
		taxHintTV = (TextView) view.findViewById(R.id.taxHintTV);
		taxTitleTV = (TextView) view.findViewById(R.id.taxTitleTV);
		confirmBtn = view.findViewById(R.id.confirmBtn);
		controlView = view.findViewById(R.id.controlView);
		popRL = view.findViewById(R.id.popRL);
		closeBtn.setOnClickListener(this);
		reductionTV.setOnClickListener(this);
		addTV.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		popRL.setOnClickListener(this);
		imageIV.setAspectRatio(1f);
		
		for (final SkuName sku : bean.productAttributeForView.skuNameList) {
			View attributeItem = View.inflate(this, R.layout.product_attribute_item, null);
			final TagFlowLayout attrTFL = (TagFlowLayout) attributeItem.findViewById(R.id.attrTFL);
			TextView attrName = (TextView) attributeItem.findViewById(R.id.attrName);
			attrName.setText(sku.skuName);
			attrTFL.setAdapter(new TagAdapter<AttrValue>(sku.skuValueList) {
				@Override
				public View getView(TagView tagView, FlowLayout parent, final int position, AttrValue attrValue) {
					TextView attr = (TextView) View.inflate(ProductDetailActivityBase.this, R.layout.product_attribute_tv, null);
					attrValue.position = position;
					attr.setText(attrValue.skuValue);
					attr.setTag(attrValue);
					if (attrValue.primeSums.size() == 0){
						tagView.setEnabled(false);
					}
					attrBtns.add(tagView);
					if (mProductGetProductBean.attrs != null){
						for (int id : mProductGetProductBean.attrs) {
							if (attrValue.id == id){
								if (!flagProductOver){
									attrTFL.doSelect(tagView, position);
								}
								LogUtil.i("attrValue.id:" + attrValue.id);
							}
						}
						
					}
					return attr;
				}

			});
			attrTFL.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					setAttrBtn(true, isAddCart, false);
					return true;
				}
			});
			skuList.add(attrTFL);
		attrLL.addView(attributeItem);
	}

	}

	/**
	 * Does nothing before a popup exists. It resets the quantity to 1, shows the first detail
	 * picture, and shows price and quantity only when every group has a selection.
	 */
	private void setPopView(ProductAttribute bean) {
		if (popView == null){
			return;
		}

		controlView.setVisibility(View.GONE);

		buyNum = 1;
		numTV.setText(buyNum + "");
		if (!mProductGetProductBean.obj.productExt.detailpics.isEmpty()){
			FrescoUtils.setUri(imageIV, mProductGetProductBean.obj.productExt.detailpics.get(0));
		}
		float price = Float.valueOf(mProductGetProductBean.obj.productExt.price) / 100;
		if (isValid()){
			priceTV.setText(getString(R.string.product_detail_discount, price));
			buyNumTV.setText(getString(R.string.product_attr_num, buyNum));
		}else{
			priceTV.setText("");
			buyNumTV.setText("");
		}
	}

	/**
	 * Enables a value when any of its prime combinations is divisible by the product of the primes
	 * selected in the other groups. For example, with size M selected as prime 7, a color whose
	 * combinations are 10 and 14 stays enabled because 14 % 7 == 0. With nothing selected
	 * elsewhere the product is 1, so every value with combinations stays enabled.
	 */
	private void setAttrBtn(boolean isRefresh, boolean isAddcart, boolean flagProductOver) {

		for (TagView view : attrBtns) {
			AttrValue viewAttr = (AttrValue) view.getTag();
			if (viewAttr.primeSums.size() == 0){
				view.setEnabled(false);
				continue;
			}
			// 已选规格的素数积能整除该规格的某个组合值时可选
			boolean isEnabled = false;
			for (int primeSums : viewAttr.primeSums) {
				if ((primeSums % getSum(viewAttr)) == 0){
					view.setEnabled(true);
					isEnabled = true;
					break;
				}
				
			}
			if (!isEnabled){
				view.setEnabled(false);
				}
			}
		setPopTitleText(isRefresh, flagProductOver);
		}

	/**
	 * Multiplies the primes of the values selected in every group except the given value's own
	 * group. It starts at 1, so with no other selections the result is 1.
	 */
	private int getSum(AttrValue viewAttr){
		int sum = 1;
		for (int i = 0; i < skuList.size(); i++) {
			SkuName skuName = mProductAttribute.productAttributeForView.skuNameList.get(i);
			if (viewAttr.skuNameId != skuName.id){
			Set<Integer> set = skuList.get(i).getSelectedList();
				for (int indext : set) {
					sum = sum * skuName.skuValueList.get(indext).prime;
			}
		}
		}
		return sum;
	}

	/**
	 * True when every group has at least one selection; with no groups at all it is true.
	 */
	private boolean isValid(){
		for (int i = 0; i < skuList.size(); i++) {
			Set<Integer> set = skuList.get(i).getSelectedList();
				if (set.size() == 0){
					return false;
				}
			}
		return true;
		}

	/**
	 * Builds the title from the selected values and a key made of the selected ids per group
	 * joined by "_". For example, ids 12 and 34 give "12_34". No selection or a sold-out item
	 * shows the hint and zeroes the quantity. Once every group is chosen after a tap, a matching
	 * combination switches mPid, shows the loading overlay and progress, and reloads the detail.
	 */
	private void setPopTitleText(boolean isRefresh, boolean flagProductOver){
		StringBuilder attrsSB = new StringBuilder();
		StringBuilder attrSB = new StringBuilder();
		boolean isFinish = true;
		for (int i = 0; i < skuList.size(); i++) {
			SkuName skuName = mProductAttribute.productAttributeForView.skuNameList.get(i);
			Set<Integer> set = skuList.get(i).getSelectedList();
			if (set.size() == 0){
				isFinish = false;
			}else{
				for (int index : set) {
					AttrValue attrValue = skuName.skuValueList.get(index);
					attrSB.append(attrValue.id);
					attrsSB.append(" " + getString(R.string.product_attr_selected_item, attrValue.skuValue));
				}
			}
			if (i < skuList.size() - 1){
				attrSB.append("_");
			}
		}
		String attrsStr = attrsSB.toString();
		if (TextUtils.isEmpty(attrsStr) || flagProductOver){
			titleTV.setText(R.string.product_attr_selected_hint);
			buyNum = 0;
			numTV.setText(buyNum + "");
		}else{
			titleTV.setText(getString(R.string.product_attr_selected, attrsStr));
		}

		if (!isValid()){
			priceTV.setText("");
			buyNumTV.setText("");
		}
		if (isFinish && isRefresh){
			String attrStr = attrSB.toString();
			for (ProductAttr attr : mProductAttribute.productAttributeForView.values) {
				if (attr.attr.equals(attrStr)){
					controlView.setVisibility(View.VISIBLE);
					mPid = attr.pid;
					show();
					initData();
				}
			}
		}
	}

	/**
	 * 到货通知弹出框
	 */
	private void showRegistrationDialog(){
		// The dialog is built on first use and reused after that. The positive button carries the
		// cancel label and only dismisses. The negative one, labelled confirm, submits only an
		// 11-character phone with the current mPid and shows progress until the result handler
		// dismisses it.
		if (mRegistrationDialog == null){
			mRegistrationDialog = new ApDialog.Builder()
			.setContext(this)
			.setView(R.layout.registration_dialog)
			.setCancelable(true)
			.setClickDissmiss(false)
			.setPositiveButton(R.string.text_cancel)
			.setNegativeButton(R.string.text_confirm)
			.create();
			mRegistrationDialog.setOnDialogCreateListener(new ApDialog.OnDialogCreateListener() {
				@Override
				public void onDialogCreate(int tag, Dialog dlg) {
					phoneET = (EditText) dlg.findViewById(R.id.phoneET);
				}
				@Override
				public void onDialogStart(int tag, Dialog dlg) {
				// Prefills the phone saved by the last subscription result each time the dialog
				// starts.
				if (mSubscribeNotice != null && mSubscribeNotice.obj != null){
					phoneET.setTextKeepState(mSubscribeNotice.obj);
				}
				}
			});
			mRegistrationDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
				@Override
				public void onDialogClick(int tag, int which, Dialog dlg) {
					if (which == Dialog.BUTTON_POSITIVE) {
						dlg.dismiss();
				}else if (which == Dialog.BUTTON_NEGATIVE){
					String phone = phoneET.getText().toString();
					if (phone.length() == 11){
									show();
									Product.getInstance(getApplicationContext()).registrationSubscribeNotice(phone, mPid);
								dlg.dismiss();
							} else {
								ApToast.showShort(mContext, R.string.product_remind_stock_hint_err);
							}
						}
					}
			});
			}
		mRegistrationDialog.show();

	}

	/**
	 * Counts down the given milliseconds in one-second ticks. Above one day the day format is
	 * applied to the time minus DAY_TIME. For example, 90,000,000 ms formats 3,600,000 with the
	 * day pattern, while 3,661,000 ms uses the time pattern. When it finishes, the text shows the
	 * group as over and joining is disabled.
	 */
	private CountDownTimer getCountDownTimer(long time, final TextView view){
		CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (millisUntilFinished > 0) {
					if (millisUntilFinished > DAY_TIME) {
					view.setText(getString(R.string.groupon_big_jion_remaining_time, mFormatDay.format(millisUntilFinished - DAY_TIME)));
					} else {
						view.setText(getString(R.string.groupon_big_jion_remaining_time, mFormat.format(millisUntilFinished)));
				}
					}
					else{
					endTimeTV.setText(R.string.groupon_over);
					grouponJoinLL.setEnabled(false);
				}
			}

			@Override
			public void onFinish() {
				endTimeTV.setText(R.string.groupon_over);
				grouponJoinLL.setEnabled(false);
			}
		};
		return countDownTimer;
	}

	/**
	 * Group pages report their own page name from a string resource; normal pages keep the base
	 * name.
	 */
	@Override
	public String getPAGE() {
		if (mActivityMode == MODE_NORMAL){
			return super.getPAGE();
		}else {
			return getString(R.string.product_detail_groupon);
		}
	}

	/**
	 * Reads the pid passed in the intent, so it stays the opening product even after a SKU switch
	 * has changed mPid.
	 */
	@Override
	public String getPid() {
		return getIntent().getStringExtra(EXTRA_PID);
	}

}
