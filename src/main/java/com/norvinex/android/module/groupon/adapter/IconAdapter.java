/*
 * Feeds a RecyclerView with one avatar cell per group member and marks the owner with a tag. While
 * setDoing(true) is in effect, one extra trailing cell shows the more icon instead of an avatar.
 * Both setters trigger a full rebind, so the list and the flag can be set in either order.
 */
package com.norvinex.android.module.groupon.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.lib.module.groupon.bean.GrouponSuccessBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团参与用户列表adapter
 * 
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

	/**
	 * Starts empty so getItemCount works before setList is called; setList replaces this
	 * reference.
	 */
	private List<GrouponSuccessBean.GroupMember> mList = new ArrayList<GrouponSuccessBean.GroupMember>();
	private boolean mDoing;
	private final Context mContext;

	public IconAdapter(final Context context) {
		mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = View.inflate(mContext, R.layout.groupon_success_icon_item,
				null);
		final ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	public void setList(final List<GrouponSuccessBean.GroupMember> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setDoing(final boolean doing) {
		mDoing = doing;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Positions past the member list are the extra cell that exists only while mDoing is true:
		// 3 members give 4 cells, and position 3 shows moreIV.
		if (position < mList.size()) {
			// The avatar is set only for a non-empty URL; otherwise the cell keeps the image it
			// already had.
			if (mList.size() > 0 && position < mList.size()
					&& !TextUtils.isEmpty(mList.get(position).headimgurl)) {
				holder.itemSV.setImageURI(Uri.parse(mList.get(position).headimgurl));
			}
			holder.moreIV.setVisibility(View.GONE);
			// Only the string "1" marks the owner.
			if ("1".equals(mList.get(position).isOwner)) {
				holder.tagTV.setVisibility(View.VISIBLE);
			} else {
				holder.tagTV.setVisibility(View.GONE);
			}
		} else {
			holder.moreIV.setVisibility(View.VISIBLE);
			holder.tagTV.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mDoing ? mList.size() + 1 : mList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public final SimpleDraweeView itemSV;
		private final ImageView moreIV;
		private final TextView tagTV;

		public ViewHolder(final View itemView) {
			super(itemView);
			itemSV = (SimpleDraweeView) itemView.findViewById(R.id.itemSV);
			moreIV = (ImageView) itemView.findViewById(R.id.moreIV);
			tagTV = (TextView) itemView.findViewById(R.id.tagTV);
		}
	}
}
