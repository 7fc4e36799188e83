/*
 * Shows a paged, two-column list of shared entries for one user, with a header holding the avatar,
 * name, counts and a horizontal category strip, plus a pinned copy of that strip above the list.
 * onCreate reads the id, initView wires the views, and initData requests page 1 through DistUser.
 * Results come back through the onEvent methods registered with EventUtil; they build dataList,
 * and getProductEssay pairs it into rows for EssayListAdapter. Every list scroll calls
 * translation(), which shrinks the avatar, fades the header text and swaps the header strip for
 * the pinned one. mdfTV's selected flag is edit mode: taps fill delList, the dialog confirms, and
 * onEvent(PersonalHomePageDelBean) applies the deletion.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.user.bean.PersonalHomePageBean;
import com.norvinex.lib.distribution.user.bean.PersonalHomePageDelBean;
import com.norvinex.lib.distribution.user.bean.SharePersonalHomePageBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DistPersonalHomePageActivity2 extends ApActivity implements View.OnClickListener,
		ApDialog.OnDialogClickListener {

	/**
	 * Intent key for the page owner's id. When it is absent or empty, eid becomes "0", which
	 * onEvent and onClickItem treat as the viewer's own page.
	 */
	public static final String EXTRA_EID = "EXTRA_EID";
	private View distBackBtn;
	private View backTopBtn;
	private View headerView;
	private SimpleDraweeView barAvatorDV;
	private View cateLL;
	/**
	 * Built on first use by showDeleteDialog and reused. The comma-joined share ids are stored as
	 * its extra until onDialogClick reads them back.
	 */
	ApDialog mDeleteDialog;

	/**
	 * One list row. getProductEssay fills product1 and product2 in order from dataList; product2
	 * is null when the row holds the last entry of an odd count.
	 */
	public class ProductEssay {
		public ProductEssay(PersonalHomePageBean.ProductEssay simpleProduct1,
				PersonalHomePageBean.ProductEssay simpleProduct2) {
			this.product1 = simpleProduct1;
			this.product2 = simpleProduct2;
		}

		public PersonalHomePageBean.ProductEssay product1;
		public PersonalHomePageBean.ProductEssay product2;
	}

	private View noDataLL;
	private TextView nullTV;
	private TextView mdfTV;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private ListView productLV;

	private LinearLayoutManager cateLLM;
	private FocusRecycleView cateRV;
	private CateAdapter mCateAdapter;

	/**
	 * Used by EssayListAdapter to print each entry's share time. The trailing space separates the
	 * date from the share label appended after it.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");

	private EssayListAdapter mEssayListAdapter;

	private TextView accessCountTV;

	private TextView shareCountTV;

	private SimpleDraweeView userAvatorDV;

	private TextView userNameTV;

	private View titleTV;

	private View infoLL;

	private Button distShareBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_personal_home_page2);
		getWindow().setBackgroundDrawable(null);
		if (getIntent().hasExtra(EXTRA_EID)) {
			eid = getIntent().getStringExtra(EXTRA_EID);
		}
		// Maps a missing or empty id to "0", so the request and the later equals("0") checks
		// always get a non-empty value.
		eid = TextUtils.isEmpty(this.eid) ? "0" : this.eid;
		// initView must run first, because initData uses productLV, which initProductListView
		// creates.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onDestroy. While registered, the onEvent methods
		// below receive the results of DistUser requests.
		EventUtil.register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtil.unregister(this);
	}

	private void initView() {
		mdfTV = (TextView) findViewById(R.id.mdfTV);
		distBackBtn = findViewById(R.id.distBackBtn);
		backTopBtn = findViewById(R.id.backTopBtn);
		barAvatorDV = (SimpleDraweeView) findViewById(R.id.barAvatorDV);
		titleTV = findViewById(R.id.titleTV);
		noDataLL = findViewById(R.id.noDataLL);
		nullTV = (TextView) findViewById(R.id.nullTV);
		distBackBtn.setOnClickListener(this);
		backTopBtn.setOnClickListener(this);
		mdfTV.setOnClickListener(this);
		// Creates the header views, cateLL and cateLLM, which the pinned strip's listener below
		// refers to.
		initProductListView();

		distRL = findViewById(R.id.distRL);
		distShareBtn = (Button) findViewById(R.id.distShareBtn);
		distShareBtn.setOnClickListener(this);

		bgIV = (ImageView) findViewById(R.id.bgIV);

		// Pinned copy of the category strip, shown above the list once the header's strip scrolls
		// away. It has its own CateAdapter, but onEvent feeds both adapters the same category
		// list.
		barCateRV = (FocusRecycleView) findViewById(R.id.barCateRV);
		barCateLL = findViewById(R.id.barCateLL);
		barCateLLM = new LinearLayoutManager(mContext);
		barCateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
		barCateRV.setLayoutManager(barCateLLM);
		barCateRV.setItemAnimator(new DefaultItemAnimator());
		barCateRV.setHasFixedSize(true);
		mBarCateAdapter = new CateAdapter();
		barCateRV.setAdapter(mBarCateAdapter);
		// While the pinned strip is visible, its horizontal scroll is summed into cateDx. When
		// scrolling stops, the header strip is moved to the same offset so the two strips line up
		// when they swap. Example: 120 px of scrolling then idle gives
		// cateLLM.scrollToPositionWithOffset(0, -120).
		barCateRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (barCateLL.getVisibility() == View.VISIBLE) {
					cateDx += dx;
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					cateLLM.scrollToPositionWithOffset(0, -cateDx);
				}
			}
		});

	}

	/**
	 * Reloads from page 1 for the current type and eid. It runs at start, on a category tap and
	 * after some deletions. show() starts the progress display, and the onEvent handlers end it
	 * with dismiss().
	 */
	private void initData() {
		show();
		// Jumps the list back to its header so the new first page is seen from the top.
		productLV.setSelectionFromTop(0, 0);
		mPageNo = 1;
		DistUser.getInstance(getApplicationContext()).getPersonalHomepage(
				mPageNo, type, eid);
	}

	/**
	 * mPageNo is raised by the load-more handler and reset to 1 by initData. type is the category
	 * filter; it starts at 0 and is set from the tapped CateInfo.type.
	 */
	private int mPageNo = 1;
	private int type = 0;
	private String eid = "0";

	private void initProductListView() {
		// Inflated without a parent and added with addHeaderView, so it scrolls with the list.
		// translation() reads its getTop to measure how far the content has moved.
		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.dist_personal_home_page_head_layout2, null);
		userAvatorDV = (SimpleDraweeView) headerView
				.findViewById(R.id.userAvatorDV);
		userNameTV = (TextView) headerView.findViewById(R.id.userNameTV);
		shareCountTV = (TextView) headerView.findViewById(R.id.shareCountTV);
		accessCountTV = (TextView) headerView.findViewById(R.id.accessCountTV);
		// screen() captures this view's drawing cache.
		topRL = headerView.findViewById(R.id.loadmoreContainer);
		cateRV = (FocusRecycleView) headerView.findViewById(R.id.cateRV);
		cateLL = headerView.findViewById(R.id.cateLL);
		infoLL = headerView.findViewById(R.id.infoLL);

		cateLLM = new LinearLayoutManager(mContext);
		cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
		cateRV.setLayoutManager(cateLLM);
		cateRV.setItemAnimator(new DefaultItemAnimator());
		cateRV.setHasFixedSize(true);
		mCateAdapter = new CateAdapter();
		cateRV.setAdapter(mCateAdapter);
		// Mirrors the pinned strip's listener. The header strip's offsets go into the same cateDx
		// and are applied to barCateLLM when scrolling stops.
		cateRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (cateLL.getVisibility() == View.VISIBLE) {
					cateDx += dx;
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					barCateLLM.scrollToPositionWithOffset(0, -cateDx);
				}
			}
		});
		mEssayListAdapter = new EssayListAdapter(mContext);

		productLV = (ListView) findViewById(R.id.productLV);
		productLV.addHeaderView(headerView);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setShowLoadingForFirstPage(false);
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// The page number is raised before the request. Because pageNo is no
						// longer 1, onEvent appends the result rather than replacing the list.
						mPageNo++;
						DistUser.getInstance(DistPersonalHomePageActivity2.this)
								.getPersonalHomepage(mPageNo, type, eid);
					}
				});
		loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button appears once the first visible position passes 5.
				// Position 0 is the header, so a value of 6 shows the button.
				findViewById(R.id.backTopBtn).setVisibility(
						firstVisibleItem > 5 ? View.VISIBLE : View.GONE);
				translation();

			}
		});
		productLV.setAdapter(mEssayListAdapter);
	}

	private PersonalHomePageBean mPersonalHomePageBean;
	private int count;

	/**
	 * Handles one page of results. Page 1 resets edit mode, the selection, the data and count;
	 * later pages append. count holds all entries loaded so far and is compared with totalNum to
	 * decide whether the footer keeps offering more.
	 */
	public synchronized void onEvent(PersonalHomePageBean bean) {
		if (bean.errCode == 0) {
			mPersonalHomePageBean = bean;
			// The page counts as the viewer's own when no id was given or the bean reports
			// ownership. Only then are the edit and share buttons shown; the empty-page text
			// changes with it.
			if (eid.equals("0") || bean.isOwner()) {
				mdfTV.setVisibility(View.VISIBLE);
				distShareBtn.setVisibility(View.VISIBLE);
				nullTV.setText(getString(
						R.string.dist_personal_home_page_share_null,
						getString(R.string.dist_personal_home_page_share_you)));
			} else {
				nullTV.setText(getString(
						R.string.dist_personal_home_page_share_null,
						getString(R.string.dist_personal_home_page_share_he)));
			}
			// Clearing here means a category switch or reload starts from an empty list and leaves
			// edit mode.
			if (bean.obj.pageNo == 1) {
				delList.clear();
				dataList.clear();
				mdfTV.setSelected(false);
				mdfTV.setText(R.string.dist_personal_home_page_mdf);
				distShareBtn.setText(R.string.dist_personal_home_page_share);
				distShareBtn.setEnabled(true);
				count = 0;
				// Header avatar, name and counts are refreshed only when type is 0. Loads for
				// other categories keep what the header already shows.
				if (type == 0) {
					initTopView();
				}
				loadMoreListViewContainer.loadMoreFinish(count == 0, true);
				// With fewer than 4 entries in total, the header strip is restored and the pinned
				// strip and background are hidden.
				if (bean.obj.totalNum < 4) {
					cateLL.setVisibility(View.VISIBLE);
					barCateLL.setVisibility(View.GONE);
					bgIV.setVisibility(View.INVISIBLE);
				}
			}
			// The category list is replaced on every page, while entries accumulate.
			count += bean.obj.contentlist.size();
			dataList.addAll(bean.obj.contentlist);

			mCateAdapter.setList(bean.obj.categorylist);
			mBarCateAdapter.setList(bean.obj.categorylist);
			noDataLL.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
			// INVISIBLE rather than GONE keeps the strip's space in the header, so the header
			// layout and cateLL's position stay the same.
			cateLL.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
			// The whole of dataList is re-paired on each page, replacing the adapter's contents.
			mEssayListAdapter.replaceAll(getProductEssay(dataList));
			// Example: totalNum 25 and two pages of 10 give count 20, so more can load. A third
			// page of 5 gives 25, which takes the else branch.
			if (count < bean.obj.totalNum) {
				loadMoreListViewContainer.loadMoreFinish(count == 0, true);
			} else {
				loadMoreListViewContainer.loadMoreFinish(false, false);
			}
			// An empty result hides the edit and share buttons, since there is nothing to edit or
			// share.
			if (count <= 0) {
				mdfTV.setVisibility(View.GONE);
				distShareBtn.setVisibility(View.GONE);
				loadMoreListViewContainer.loadMoreFinish(count == 0, true);
			}
		} else {
			loadMoreListViewContainer.loadMoreFinish(true, false);
			ApToast.showShort(mContext,
					getString(R.string.text_network_error));
			LogUtil.e("get ProductGetActList code = " + bean.errCode);
		}
		dismiss();
	}

	/**
	 * Packs entries into rows of two; the row count is n/2 rounded up. Example: 5 entries give 5/2
	 * + 5%2 = 3 rows: (0,1), (2,3), (4,null). An empty list gives no rows.
	 */
	private ArrayList<ProductEssay> getProductEssay(
			ArrayList<PersonalHomePageBean.ProductEssay> contentlist) {
		ArrayList<ProductEssay> list = new ArrayList<ProductEssay>();
		int count = 0;
		if (contentlist.size() > 0) {
			count = contentlist.size() / 2 + contentlist.size() % 2;
		}
		for (int i = 0; i < count; i++) {
			list.add(new ProductEssay(contentlist.get(i * 2),
					(i * 2 + 1) >= contentlist.size() ? null : contentlist
							.get(i * 2 + 1)));
		}
		return list;
	}

	/**
	 * A successful share is followed by a sharePersonalHomepage request.
	 */
	public synchronized void onEvent(ProductShareBean bean) {
		if (bean.isSuccess) {
			DistUser.getInstance(getApplicationContext())
					.sharePersonalHomepage();
		}
	}

	public synchronized void onEvent(SharePersonalHomePageBean bean) {
		if (bean.errCode == 0) {
		} else {
		}
	}

	/**
	 * On success with obj true, removes the chosen entries, leaves edit mode and re-enables both
	 * strips. The list is then reloaded from the server if it is now empty or the filter is 0;
	 * otherwise the rows are rebuilt locally from what remains.
	 */
	public synchronized void onEvent(PersonalHomePageDelBean bean) {
		if (bean.errCode == 0) {
			if (bean.obj) {
				dataList.removeAll(delList);
				mdfTV.setSelected(false);
				mdfTV.setText(R.string.dist_personal_home_page_mdf);
				setEnabled(cateRV, true);
				setEnabled(barCateRV, true);
				distShareBtn.setText(R.string.dist_personal_home_page_share);
				if (dataList.size() == 0 || type == 0) {
					// If the number deleted equals totalNum, every entry is gone and the filter
					// drops back to 0; otherwise the current type is kept. Example: totalNum 3
					// with 3 deleted reloads with type 0.
					type = mPersonalHomePageBean.obj.totalNum != delList.size() ? type
							: 0;
					initData();
				} else {
					mEssayListAdapter.replaceAll(getProductEssay(dataList));
				}
				delList.clear();
			}
		} else {
			loadMoreListViewContainer.loadMoreFinish(true, false);
			ApToast.showShort(mContext,
					getString(R.string.text_network_error));
			LogUtil.e("get ProductGetActList code = " + bean.errCode);
		}
		dismiss();
	}

	/**
	 * Reads mPersonalHomePageBean, so it must only run after onEvent has stored a successful
	 * result.
	 */
	private void initTopView() {
		FrescoUtils.autoScale(userAvatorDV,
				mPersonalHomePageBean.obj.personal.headImgUrl);
		FrescoUtils.autoScale(barAvatorDV,
				mPersonalHomePageBean.obj.personal.headImgUrl);
		if (!TextUtils.isEmpty(mPersonalHomePageBean.obj.personal.nickName)) {
			userNameTV.setText(mPersonalHomePageBean.obj.personal.nickName);
		} else {
			userNameTV.setText(getString(R.string.dist_my_title_default));
		}
		// Concatenating with "" turns the int into text. setText(int) would treat the number as a
		// resource id.
		shareCountTV.setText("" + mPersonalHomePageBean.obj.totalNum);
		accessCountTV.setText("" + mPersonalHomePageBean.obj.personal.viewcount);
	}

	@Override
	public void onClick(View v) {
		// Besides jumping to the top, the strips are put straight back into the unpinned state.
		if (v == backTopBtn) {
			if (productLV != null) {
				productLV.setSelection(0);
				cateLL.setVisibility(View.VISIBLE);
				barCateLL.setVisibility(View.GONE);
				bgIV.setVisibility(View.INVISIBLE);
			}
		} else if (v == distShareBtn) {
			// In edit mode this button deletes; outside it, the button shares.
			if (mdfTV.isSelected()) {
				if (delList.size() != 0) {
					// Joins the share ids with commas and no trailing comma. Example: ids 11 and
					// 12 give "11,12".
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < delList.size(); i++) {
						PersonalHomePageBean.ProductEssay item = delList.get(i);
						sb.append(item.shareid);
						if (i < (delList.size() - 1)) {
							sb.append(",");
						}
					}
					showDeleteDialog(sb.toString());
				} else {
					mdfTV.setSelected(false);
					mdfTV.setText(R.string.dist_personal_home_page_mdf);
					distShareBtn
							.setText(R.string.dist_personal_home_page_share);
					mEssayListAdapter.notifyDataSetChanged();

				}

			} else {
				// Builds the share link from Http.DIST_USERCENTER with the page's g_chan and a
				// fixed t_id, then hands the title, description, avatar and link to ShareActivity.
				String url = Http.DIST_USERCENTER + "?g_chan="
						+ mPersonalHomePageBean.obj.g_chan + "&t_id=H_1000";
				Log.e("", url);
				ShareActivity
						.getInstance((Activity) mContext, mContext)
						.myShare(
								getString(
										R.string.dist_personal_home_page_share_title,
										mPersonalHomePageBean.obj.personal.nickName),
								getString(R.string.dist_personal_home_page_share_details),
								mPersonalHomePageBean.obj.personal.headImgUrl,
								url, true);
			}
		} else if (v == distBackBtn) {
			finish();
		} else if (v == mdfTV) {
			// Toggles edit mode. Entering clears the selection, relabels both buttons and disables
			// the category strips so the filter cannot change during a selection.
			if (mdfTV.isSelected()) {
				mdfTV.setText(R.string.dist_personal_home_page_mdf);
				distShareBtn.setText(R.string.dist_personal_home_page_share);
				setEnabled(cateRV, true);
				setEnabled(barCateRV, true);
			} else {
				delList.clear();
				mdfTV.setText(R.string.text_cancel);
				distShareBtn.setText(R.string.user_address_delete);
				setEnabled(cateRV, false);
				setEnabled(barCateRV, false);
			}
			// Uses the old state. Leaving edit mode enables the share button; entering disables
			// the delete button until an entry is chosen.
			distShareBtn.setEnabled(mdfTV.isSelected());
			// Flipped only after the old state has been read above. The adapter refresh then shows
			// or hides the checkboxes.
			mdfTV.setSelected(!mdfTV.isSelected());
			mEssayListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Disables the strip and each child view currently attached to it, so its category taps are
	 * blocked.
	 */
	private void setEnabled(FocusRecycleView recycleview, boolean enabled) {
		recycleview.setEnabled(enabled);
		int count = recycleview.getChildCount();
		for (int i = 0; i < count; i++) {
			recycleview.getChildAt(i).setEnabled(enabled);
		}
	}

	/**
	 * Entries with type 1 open the product detail screen. All other entries open the preview
	 * screen with the owner flag, channel and quote flag. The entry action is re-edit when the
	 * entry's isOwner is 1; otherwise it is include. An empty commission is sent as "".
	 */
	private void onClickItem(PersonalHomePageBean.ProductEssay item) {
		if (item != null) {
			if (item.type == 1) {
				Intent intent = new Intent();
				intent.putExtra("EXTRA_PID", item.pid);
				intent.setClass(mContext, ProductDetailActivity.class);
				intent.putExtra("EXTRA_DIST", true);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("EXTRA_EID", item.eid);
				intent.putExtra("EXTRA_CAN_QUOTE",
						item.can_quote);
				intent.putExtra("EXTRA_CHAN",
						mPersonalHomePageBean.obj.g_chan);
				if (eid.equals("0") || mPersonalHomePageBean.isOwner()) {
					intent.putExtra("EXTRA_ISOWNER", true);
				}
				intent.setClass(mContext, DistPreviewActivity.class);
				String enterAction = "ENTER_FROM_INCLUDE";
				if (item.isOwner == 1) {
					enterAction = "ENTER_FROM_REEDIT";
				} else if (item.isOwner == 0) {
					enterAction = "ENTER_FROM_INCLUDE";
				}
				intent.putExtra("EXTRA_ACTION", enterAction);
				String commission = item.unit_commission;
				if (TextUtils.isEmpty(commission)) {
					commission = "";
				}
				intent.putExtra("EXTRA_COMMISSION",
						commission);
				startActivity(intent);

			}
		}
	}

	private int mTranslationHeight = 0;

	private View distRL;
	private View topRL;

	private float mAlphaInterval;

	private float mScaleInterval;

	private FocusRecycleView barCateRV;

	private LinearLayoutManager barCateLLM;

	private CateAdapter mBarCateAdapter;

	private View barCateLL;

	private ImageView bgIV;

	private int mNavigationHeight = 0;

	private int mAvatorHeight = 0;
	private int mAvatorHeight2 = 0;

	private int cateDx;

	/**
	 * On the first call, caches the navigation height, the scroll distance before pinning, the
	 * avatar's top and the per-pixel scale and fade steps. It then maps the header's scroll to an
	 * avatar scale from 1 down to 0.68 and a text alpha from 1 down to 0. Finally it decides which
	 * avatar and which category strip are shown.
	 */
	private void translation() {
		if (mNavigationHeight == 0) {
			mNavigationHeight = getResources().getDimensionPixelOffset(
					R.dimen.common_height);
			// 分享次数可以滑动的距离
			mTranslationHeight = (int) (cateLL.getTop() - mNavigationHeight * 2);
			mAvatorHeight2 = userAvatorDV.getTop();
			float distance = mAvatorHeight2 - mAvatorHeight;
			// Over distance pixels, scale drops by 0.32 and alpha by 1. Example: distance 160
			// gives steps of 0.002 and 0.00625, so after 80 px the scale is 0.84 and the alpha is
			// 0.5.
			mScaleInterval = (float) (1 - 0.68) / distance;
			mAlphaInterval = (float) (1) / distance;
			int[] location = new int[2];
			distRL.getLocationOnScreen(location);
		}
		// The header's top goes negative as the list scrolls up, so its negation is the scrolled
		// distance.
		int translationY = -headerView.getTop();
		float alpha = 1 - mAlphaInterval * translationY;
		float scale = 1 - mScaleInterval * translationY;
		// Clamps scale to [0.68, 1] and alpha to [0, 1].
		scale = scale > 0.68f ? scale : (float) 0.68;
		scale = scale < 1 ? scale : 1;
		alpha = alpha > 0 ? alpha : 0;
		alpha = alpha < 1 ? alpha : 1;
		ViewHelper.setScaleX(userAvatorDV, scale);
		ViewHelper.setScaleY(userAvatorDV, scale);
		ViewHelper.setAlpha(titleTV, alpha);
		ViewHelper.setAlpha(infoLL, alpha);
		ViewHelper.setAlpha(userNameTV, alpha);
		// The header avatar stays visible while temp is positive. After that it is hidden and the
		// bar avatar shown in its place.
		int temp = (mAvatorHeight2 - translationY - mAvatorHeight);
		if (temp > 0) {
			barAvatorDV.setVisibility(View.INVISIBLE);
			userAvatorDV.setVisibility(View.VISIBLE);
		} else {
			barAvatorDV.setVisibility(View.VISIBLE);
			userAvatorDV.setVisibility(View.INVISIBLE);
		}
		// Becomes 0 or more once the scroll passes mTranslationHeight plus mNavigationHeight,
		// which switches to the pinned strip. Example: 300 + 100 with 450 px scrolled gives 50,
		// clamped to 0, so the strip is pinned; 200 px scrolled gives -200, so it is not.
		translationY = translationY - mTranslationHeight - mNavigationHeight;
		if (translationY > 0) {
			translationY = 0;
		}
		bgIV.setImageMatrix(getMatrix(bgIV));
		if (translationY == 0) {
			cateLL.setVisibility(View.INVISIBLE);
			barCateLL.setVisibility(View.VISIBLE);
			bgIV.setVisibility(View.VISIBLE);
		} else {
			// The header strip comes back only when entries exist, so an empty page keeps the
			// INVISIBLE state set by onEvent.
			if (count > 0) {
				cateLL.setVisibility(View.VISIBLE);
			}
			barCateLL.setVisibility(View.GONE);
			bgIV.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取Top区域的截屏
	 */
	public Bitmap screen() {
		// The cache is destroyed and rebuilt so the bitmap shows the view's current content. The
		// bitmap returned is the view's own cache.
		topRL.setDrawingCacheEnabled(true);
		topRL.destroyDrawingCache();
		topRL.buildDrawingCache();
		Bitmap bg = topRL.getDrawingCache();
		return bg;
	}

	private void showDeleteDialog(String shareids) {
		// Built once; only the extra with the share ids changes between shows.
		if (mDeleteDialog == null) {
			mDeleteDialog = new ApDialog.Builder()
					.setContext(this)
					.setMessage(R.string.dist_personal_home_page_del)
					.setPositiveButton(
							R.string.dist_personal_home_page_wrong_point)
					.setNegativeButton(R.string.text_confirm)
					.setClickDissmiss(true).setCancelable(true).create();
			mDeleteDialog.setOnDialogClickListener(this);
		}
		mDeleteDialog.setExtra(shareids);
		mDeleteDialog.show();
	}

	@Override
	public void onDialogClick(int tag, int which, Dialog dlg) {
		// Only the negative button, which carries the confirm label, sends the delete request. Any
		// other button does nothing here.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			show();
			// The progress display shown here is ended by onEvent(PersonalHomePageDelBean).
			DistUser.getInstance(this).delPersonalHomepage((String) mDeleteDialog.getExtra());
		}
	}

	/**
	 * Entries chosen in edit mode. contains, remove and removeAll compare them with the bean's
	 * equals.
	 */
	private ArrayList<PersonalHomePageBean.ProductEssay> delList = new ArrayList<PersonalHomePageBean.ProductEssay>();

	/**
	 * Every loaded entry across all pages, in the order received.
	 */
	private ArrayList<PersonalHomePageBean.ProductEssay> dataList = new ArrayList<PersonalHomePageBean.ProductEssay>();

	/**
	 * Scales the drawable to cover the view, taking the larger of the two ratios. It then shifts
	 * the image by the overflow, which is negative, so the image's right or bottom edge meets the
	 * view's. Example: a 200x100 image in a 100x100 view gives scale 1 and dx -100, so the right
	 * half shows. The ImageView's own matrix object is changed and returned.
	 */
	private Matrix getMatrix(ImageView img) {
		Matrix drawMatrix = img.getImageMatrix();
		float scale;

		float dx = 0, dy = 0;

		int dwidth = img.getDrawable().getIntrinsicWidth();
		int dheight = img.getDrawable().getIntrinsicHeight();

		int vwidth = img.getWidth();
		int vheight = img.getHeight();
		if (dwidth * vheight > vwidth * dheight) {
			scale = (float) vheight / (float) dheight;
			dx = vwidth - dwidth * scale;
		} else {
			scale = (float) vwidth / (float) dwidth;
			dy = vheight - dheight * scale;
		}

		drawMatrix.setScale(scale, scale);
		drawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
		return drawMatrix;
	}

	/**
	 * Used twice, by the header strip and by the pinned strip.
	 */
	public class CateAdapter extends
			RecyclerView.Adapter<CateAdapter.ViewHolder> {
		private List<PersonalHomePageBean.CateInfo> mList;

		/**
		 * Keeps the given list itself, not a copy. The visible positions come from cateLLM for
		 * both instances.
		 */
		public void setList(List<PersonalHomePageBean.CateInfo> list) {
			this.mList = list;
			int fristPos = cateLLM.findFirstVisibleItemPosition();
			int lastPos = cateLLM.findLastVisibleItemPosition();
			for (int i = fristPos; i <= lastPos; i++) {
				this.notifyItemChanged(i);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(),
					R.layout.dist_personal_home_page_cate_item, null);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final PersonalHomePageBean.CateInfo item = mList.get(position);
			holder.nameTV.setText(item.title);
			// select equal to 1 marks the current category: it is highlighted and its separator
			// shown.
			if (item.select == 1) {
				holder.nameTV.setSelected(true);
				holder.sepView.setVisibility(View.VISIBLE);
			} else {
				holder.nameTV.setSelected(false);
				holder.sepView.setVisibility(View.INVISIBLE);
			}
			holder.cateItemRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the filter, scrolls whichever strip is visible to the tapped tab, and
					// reloads page 1.
					type = item.type;
					if (cateLL.getVisibility() == View.VISIBLE) {
						cateRV.smoothScrollToPosition(position);
					}
					if (barCateLL.getVisibility() == View.VISIBLE) {
						barCateRV.smoothScrollToPosition(position);
					}
					initData();
				}
			});
		}

		@Override
		public int getItemCount() {
			// Returns 0 before the first setList.
			return mList == null ? 0 : mList.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public View cateItemRL;
			public TextView nameTV;
			public View sepView;

			public ViewHolder(View itemView) {
				super(itemView);
				cateItemRL = itemView.findViewById(R.id.cateItemRL);
				nameTV = (TextView) itemView.findViewById(R.id.nameTV);
				sepView = itemView.findViewById(R.id.sepView);
			}
		}
	}

	public class EssayListAdapter extends QuickAdapter<ProductEssay> {

		public EssayListAdapter(Context context) {
			super(context, R.layout.dist_personal_home_page_essay_item);
		}

		@Override
		protected void convert(final BaseAdapterHelper helper, final ProductEssay item) {
			// Rows are reused, so the check states are reset before being set from delList below.
			helper.getView(R.id.checkIV).setSelected(false);
			helper.getView(R.id.checkIV2).setSelected(false);
			SimpleDraweeView draweeView = (SimpleDraweeView) helper
					.getView(R.id.imageSDV1);
			FrescoUtils.setUri(draweeView, item.product1.title_img);
			draweeView.setAspectRatio(1.0f);

			helper.setText(R.id.titleTV, item.product1.title);
			helper.setText(
					R.id.timeTV,
					(formatter.format(new Date(item.product1.sharetime)))
							+ getString(R.string.product_detail_title_share));
			if (item.product1.type == 1) {
				helper.getView(R.id.priceTV).setVisibility(View.VISIBLE);
				// The price is held in hundredths. Example: 1999 is passed to the format string as
				// 19.99.
				helper.setText(R.id.priceTV,
						getString(R.string.product_detail_discount,
								((float) (item.product1.price) / 100)));
			} else {
				helper.getView(R.id.priceTV).setVisibility(View.INVISIBLE);
			}
			if (mdfTV.isSelected()) {
				helper.setVisible(R.id.checkIV, true);
			} else {
				helper.setVisible(R.id.checkIV, false);
			}
			// The check mark follows delList, so a reused row shows the right state for its entry.
			helper.getView(R.id.checkIV).setSelected(
					delList.contains(item.product1));

			if (item.product2 != null) {
				helper.setVisible(R.id.item2, true);
				SimpleDraweeView draweeView2 = (SimpleDraweeView) helper
						.getView(R.id.imageSDV2);
				FrescoUtils.setUri(draweeView2, item.product2.title_img);
				draweeView2.setAspectRatio(1.0f);

				helper.setText(R.id.titleTV2, item.product2.title);
				helper.setText(
						R.id.timeTV2,
						(formatter.format(new Date(item.product2.sharetime)))
								+ getString(R.string.product_detail_title_share));
				if (item.product2.type == 1) {
					helper.getView(R.id.priceTV2).setVisibility(View.VISIBLE);
					helper.setText(R.id.priceTV2,
							getString(R.string.product_detail_discount,
									((float) (item.product2.price) / 100)));
				} else {
					helper.getView(R.id.priceTV2).setVisibility(View.INVISIBLE);
				}
				if (mdfTV.isSelected()) {
					helper.setVisible(R.id.checkIV2, true);
				} else {
					helper.setVisible(R.id.checkIV2, false);
				}
				helper.getView(R.id.checkIV2).setSelected(
						delList.contains(item.product2));
			} else {
				// Hides the second cell for the odd last row, where product2 is null.
				helper.setVisible(R.id.item2, false);
			}
			// Outside edit mode a tap opens the entry. In edit mode it adds or removes the entry
			// in delList and flips the check mark. The delete button stays enabled only while at
			// least one entry is chosen.
			helper.setOnClickListener(R.id.item1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mdfTV.isSelected()) {
						onClickItem(item.product1);
					} else {
						View view = helper.getView(R.id.checkIV);
						if (view.isSelected()) {
							delList.remove(item.product1);
						} else {
							delList.add(item.product1);
						}
						view.setSelected(!view.isSelected());
						distShareBtn.setEnabled(delList.size() > 0);
					}
				}
			});
			helper.setOnClickListener(R.id.item2, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mdfTV.isSelected()) {
						onClickItem(item.product2);
					} else {
						View view = helper.getView(R.id.checkIV2);
						if (view.isSelected()) {
							delList.remove(item.product2);
						} else {
							delList.add(item.product2);
						}
						view.setSelected(!view.isSelected());
						distShareBtn.setEnabled(delList.size() > 0);
					}
				}
			});
		}

		@Override
		public ProductEssay getItem(int position) {
			return super.getItem(position);
		}
	}
}
