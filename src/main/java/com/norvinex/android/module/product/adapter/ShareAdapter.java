/*
 * Pager adapter that lays share targets out over three fixed pages, each inflated from the
 * share_item layout with four icon-and-title slots, and reports slot taps to an OnShareItemClick
 * listener. Entries arrive through setList, which appends to the adapter's own list. Page 0 shows
 * entries 0 to 3 with a warning icon, page 1 shows entries 4 to 7, and page 2 shows only the last
 * entry. Because page 1 reads index 7, the list needs at least eight entries once that page is
 * built.
 */
package com.norvinex.android.module.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.module.product.activity.ShareMorePicActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.product.bean.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * item adapter
 **/
public class ShareAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * 上下文对象*
	 */
	private Context mContext;

	/**
	 * list对象*
	 */
	private List<ShareItem> mList;

	public ShareAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<ShareItem>();
	}

	/**
	 * Appends rather than replaces, so calling it twice keeps both batches and page 2's last entry
	 * comes from the second batch.
	 */
	public void setList(List<ShareItem> list) {
		mList.addAll(list);
	}

	/**
	 * item数量*
	 **/
	@Override
	public int getCount() {
		// The count does not follow the list size: any non-empty list gives exactly three pages,
		// and an empty list gives none.
		if (mList == null || mList.isEmpty()) {
			return 0;
		}
		return 3;
	}

	/**
	 * 判断一个页面是否与一个key关联（判断是否从instantiateItem()返回的就是这个对象）*
	 **/
	@Override
	public boolean isViewFromObject(View v, Object o) {
		// Identity comparison works because instantiateItem returns the inflated view itself as
		// the page key.
		return v == o;
	}

	/**
	 * 实例化一个page（创建Item视图）
	 **/
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.share_item, null);
		LogUtil.i("position:" + position);
		// Page 0 fills all four slots from indices 0 to 3 and is the only page that shows the
		// warning icon.
		if (position == 0) {
			mPosition = position;
			view.findViewById(R.id.shareItemWarnIV).setVisibility(View.VISIBLE);
			view.findViewById(R.id.shareItemIV1).setBackgroundResource(mList.get(position).icon);
			((TextView) view.findViewById(R.id.shareItemTV1)).setText(mList.get(position).title);
			view.findViewById(R.id.shareItemIV2)
					.setBackgroundResource(mList.get(position + 1).icon);
			((TextView) view.findViewById(R.id.shareItemTV2)).setText(mList.get(position + 1).title);
			view.findViewById(R.id.shareItemIV3)
					.setBackgroundResource(mList.get(position + 2).icon);
			((TextView) view.findViewById(R.id.shareItemTV3)).setText(mList.get(position + 2).title);
			view.findViewById(R.id.shareItemIV4)
					.setBackgroundResource(mList.get(position + 3).icon);
			((TextView) view.findViewById(R.id.shareItemTV4)).setText(mList.get(position + 3).title);
		}
		else if (position == 2) {
			// Page 2 fills only slot 1, with the last entry (with nine entries, index 8); slots 2
			// to 4 keep the layout's defaults.
			mPosition = position;
			view.findViewById(R.id.shareItemWarnIV).setVisibility(View.GONE);
			view.findViewById(R.id.shareItemIV1)
					.setBackgroundResource(mList.get(mList.size() - 1).icon);
			((TextView) view.findViewById(R.id.shareItemTV1)).setText(mList.get(mList.size() - 1).title);
		}
		else if (position == 1) {
			mPosition = position;
			view.findViewById(R.id.shareItemWarnIV).setVisibility(View.GONE);
			// Page 1 uses fixed indices 4 to 7 regardless of list size.
			int tempPosition = 4;
			view.findViewById(R.id.shareItemIV1).setBackgroundResource(mList.get(tempPosition).icon);
			((TextView) view.findViewById(R.id.shareItemTV1)).setText(mList.get(tempPosition).title);
			view.findViewById(R.id.shareItemIV2).setBackgroundResource(mList.get(5).icon);
			((TextView) view.findViewById(R.id.shareItemTV2)).setText(mList.get(5).title);
			view.findViewById(R.id.shareItemIV3).setBackgroundResource(mList.get(6).icon);
			((TextView) view.findViewById(R.id.shareItemTV3)).setText(mList.get(6).title);
			view.findViewById(R.id.shareItemIV4).setBackgroundResource(mList.get(7).icon);
			((TextView) view.findViewById(R.id.shareItemTV4)).setText(mList.get(7).title);
		}
		// Every page wires all four slots, including page 2's unfilled ones, so tapping them still
		// reports slots 2 to 4.
		view.findViewById(R.id.shareItemLL1).setOnClickListener(this);
		view.findViewById(R.id.shareItemLL2).setOnClickListener(this);
		view.findViewById(R.id.shareItemLL3).setOnClickListener(this);
		view.findViewById(R.id.shareItemLL4).setOnClickListener(this);
		container.addView(view);
		return view;
	}

	/**
	 * 移除一个page（销毁Item视图）
	 **/
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Holds the most recently instantiated page, which need not be the visible one because
	 * ViewPager builds neighbouring pages ahead.
	 */
	private int mPosition;

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (intent == null)
			intent = new Intent(mContext, ShareMorePicActivity.class);

		// The reported number is the slot within a page (1 to 4), not a list index, so the same
		// slot on pages 0 and 1 reports the same value.
		if (v.getId() == R.id.shareItemLL1) {
			if (mOnShareItemClick != null) {
				mOnShareItemClick.btnShareItemClick(1);
			}
		}
		else if (v.getId() == R.id.shareItemLL2) {
			if (mOnShareItemClick != null) {
				mOnShareItemClick.btnShareItemClick(2);
			}
		}
		else if (v.getId() == R.id.shareItemLL3) {
			if (mOnShareItemClick != null) {
				mOnShareItemClick.btnShareItemClick(3);
			}
		}
		else if (v.getId() == R.id.shareItemLL4) {
			if (mOnShareItemClick != null) {
				mOnShareItemClick.btnShareItemClick(4);
			}
		}
	}

	public interface OnShareItemClick {
		void btnShareItemClick(int position);
	}

	private OnShareItemClick mOnShareItemClick;

	/**
	 * With no listener set, slot taps are ignored.
	 */
	public void setOnShareItemClick(OnShareItemClick onShareItemClick) {
		this.mOnShareItemClick = onShareItemClick;
	}
}
