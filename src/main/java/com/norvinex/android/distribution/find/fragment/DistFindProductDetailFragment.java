/*
 * Shows a paged list of distribution products with three sort tabs, pull-to-refresh and load-more.
 * Tapping a tab runs updateData, then setData, then initData, which asks DistFind for page 1 in
 * the chosen sort order. Load-more asks for later pages using the same shared pageNo and
 * mSortType. Results come back as DistFindProduct events through EventUtil, which only reach this
 * view between onResumeView and onPauseView. A successful share event opens DistributionActivity,
 * and activity results are passed to the Umeng SSO handler.
 */
package com.norvinex.android.distribution.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.distribution.home.adapter.DistProductAdapter;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源广场商品排序
 */
public class DistFindProductDetailFragment extends ApView implements View.OnClickListener{
	
	/**
	 * initData sets pageNo back to 1, and each load-more request increments it first. onEvent does
	 * not read this field; it decides how to fill the list from the response's obj.pageNo.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	/**
	 * Sent with every request. The starting value 2 equals mSortTypeArray[0], which is the tab
	 * that mSortIndex 0 marks as selected.
	 */
	private int mSortType = 2;	

	private PtrClassicFrameLayout ptrFrameView; //下拉刷新
	private ListView mLvTime;
	private DistProductAdapter mDistTimeAdapter;
	private DistFindProduct mDistFindProduct;
	private LoadMoreListViewContainer loadMoreGridViewContainer;

	/**
	 * These four arrays line up by tab index. Tab i uses button mBtnIds[i], arrow mArrowIds[i],
	 * title mTitleIds[i] and sort code mSortTypeArray[i], so tapping oneMonthRB (index 2) sends
	 * sort code 3.
	 */
	private int[] mBtnIds = { R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
	private int[] mArrowIds = {R.id.iv_arrows1,R.id.iv_arrows2,R.id.iv_arrows3};
	private int[] mTitleIds = {R.id.tv_title1,R.id.tv_title2,R.id.tv_title3};
	private int[] mSortTypeArray = {2,4,3};
	private List<View> mBtns;

	private List<ImageView> mIvArrows;
	private List<TextView> mTvTitle;
		/** 
		 * 当前选择的排序
		 */
		private int mSortIndex = 0;

	/**
	 * Used only to look up the SSO handler in onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	public DistFindProductDetailFragment(Context context) {
		super(context);
		setContentView(R.layout.dist_add_product_listview_item);
		mBtns = new ArrayList<View>();
		mIvArrows = new ArrayList<ImageView>();
		mTvTitle = new ArrayList<TextView>();

		// The three lists must exist before this call, because initTabView fills them.
		initView();
	}

	private void initView() {
		initTabView();
		initPullRefreshView(); // 上拉加载下拉刷新
		initListView(); // 初始化
	}

	private void initTabView() {
		// The bound 3 must match the length of the id arrays.
		for (int i = 0; i < 3; i++) {
			View button = findViewById(mBtnIds[i]);
			button.setOnClickListener(this);
			mBtns.add(button);

			mIvArrows.add((ImageView) findViewById(mArrowIds[i]));

			mTvTitle.add((TextView) findViewById(mTitleIds[i]));
		}
	}
		//下拉刷新
	private void initPullRefreshView() {
		ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

		final MaterialHeader header = new MaterialHeader(mContext);
		int[] colors = getResources().getIntArray(R.array.google_colors); // 修改主题颜色
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10)); // 设置padding
		header.setPtrFrameLayout(ptrFrameView);
		ptrFrameView.setPinContent(true);
		ptrFrameView.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				initData();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
				View content, View header) {
				// A pull starts a refresh only when mLvTime can no longer scroll up, that is, when
				// it is at the top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
					mLvTime, header);
			}
		});
		ptrFrameView.disableWhenHorizontalMove(true);
		ptrFrameView.setHeaderView(header);
		ptrFrameView.addPtrUIHandler(header);
		// With false, the refresh begins when the user releases the header, not as soon as it has
		// been pulled far enough.
		ptrFrameView.setPullToRefresh(false);
		ptrFrameView.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 初始化列表及加载更多
	 */
	private void initListView(){
		mLvTime = (ListView) findViewById(R.id.lv);
		mLvTime.setDividerHeight(0);
		mDistTimeAdapter = new DistProductAdapter(mContext); // adapter
		//加载更多
		loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
		loadMoreGridViewContainer.useDefaultFooter();
		// No footer spinner shows for page 1, since the pull header already shows that load.
		loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
		loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The pre-increment means the first load-more after page 1 asks for page 2.
				DistFind.getInstance(mContext.getApplicationContext())
				.queryDistProductList("8","TYPE_FIND",
					++pageNo,
					pageSize,
					mSortType,
					null, null);
			}
		});
		mLvTime.setAdapter(mDistTimeAdapter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Page 1 tells onEvent to clear the adapter before adding the new rows.
		pageNo = 1; // 重置page
		DistFind.getInstance(mContext.getApplicationContext()).queryDistProductList("8", "TYPE_FIND",
			pageNo,
			pageSize,
			mSortType,
			null, null);
	}
	/**
	 * 按排序方式加载数据
	 */
	public void setData(int sortType){
		// Keeping the sort code here means later load-more pages stay in the same order.
		mSortType = sortType;
		initData();
	}

	@Override
	public void onClick(View v) {
		for(int i = 0; i < 3; i++){
			if (v.getId() == mBtnIds[i]) {
				mSortIndex = i;
				updateData();
			}
		}
	}

	/**
	 *更新sort数据
	 */
	private void updateData() {

		// Requests data for the selected tab only. The selected title turns brown with its arrow
		// shown, and the other titles turn gray with their arrows hidden.
		for (int i = 0; i < 3; i++) {
			if (i == mSortIndex) {
				setData(mSortTypeArray[i]);
				mTvTitle.get(i).setTextColor(getResources().getColor(R.color.common_brown));
				mIvArrows.get(i).setVisibility(View.VISIBLE);

			} else {
				mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
				mIvArrows.get(i).setVisibility(View.GONE);

			}
		}
	}
	/**
	 * 分享成功后跳转到我的推广商品界面
	 * @param bean
	 */
	public void onEvent(ProductShareBean bean) {
		// Unsuccessful shares are ignored. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
		// existing DistributionActivity, and ENTER_ACTION tells that activity which screen to
		// open.
		if (bean.isSuccess) {
			Intent intent = new Intent(mContext, DistributionActivity.class);
			intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_GENERALIZE_PRODUCT");//进入带参数码
			//flag_activity_clear_top，则会在当前的activity的上面的所有activity关闭，也就是要创建的activity上面的activity关闭
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 接收从服务端返回的货源广场商品列表数据
	 *
	 * @param bean
	 */
	public void onEvent(DistFindProduct bean) {
		// Responses whose type is not TYPE_FIND are ignored.
		if (bean!=null&&bean.type.equals("TYPE_FIND")) {
			// The refresh header is closed on every matching response, whether it succeeded or
			// failed.
			if(ptrFrameView!=null){
				// 刷新完成
				ptrFrameView.refreshComplete();
			}
			if(bean.errCode == 0){
				mDistFindProduct = bean;  //数据包
				//判断分页加载判断
				if(bean.obj.pageNo==1){
					mDistTimeAdapter.clear();//清空数据
					if(bean.obj.pageNo < bean.obj.pages){
						loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
					}else {
						loadMoreGridViewContainer.loadMoreFinish(false, false);
					}
				}else {
					// This page's items are counted too, so with 10 rows shown and totalNum 20,
					// page 2 reports nothing more to load.
					if(mDistTimeAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum){
						loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
					}else {
						loadMoreGridViewContainer.loadMoreFinish(false, false);
					}
				}
				// The channel is set on the adapter before the new rows are added.
				mDistTimeAdapter.setChan(bean.obj.g_chan);
				mDistTimeAdapter.addAll(bean.obj.list);
			}else{
				// On error the footer is finished as empty with nothing more to load, and a
				// network error toast is shown.
				loadMoreGridViewContainer.loadMoreFinish(true, false);
				ApToast.showShort(mContext,getActivity().getString(R.string.text_network_error));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the Umeng SSO handler for this request code, if one exists, so that
		// login authorization can finish.
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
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
		// Registering here and unregistering in onPauseView means responses that arrive while the
		// view is paused are never received. An empty adapter triggers a page-1 load each time the
		// view resumes.
		EventUtil.register(this);
		if(mDistTimeAdapter != null && mDistTimeAdapter.getCount() == 0){
			initData();
		}
	}

	@Override
	public void onPauseView() {
		super.onPauseView();
		EventUtil.unregister(this);
	}


}
