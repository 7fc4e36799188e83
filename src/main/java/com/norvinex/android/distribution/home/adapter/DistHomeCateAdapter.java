/*
 * Shows product categories as a selectable list in which at most one row, tracked by index, is
 * drawn highlighted. setList supplies the rows. onBindViewHolder styles each row by comparing its
 * index with the stored selection. A tap on a row moves the selection, rebinds every row and then
 * reports the tap to the registered listener. The selection index starts at 0, so the first
 * category is highlighted before any tap.
 */
package com.norvinex.android.distribution.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;

import java.util.List;

public class DistHomeCateAdapter extends RecyclerView.Adapter<DistHomeCateAdapter.ViewHolder> {

    private Context mContext;
    private List<ProductCategoryBean.CategoryListInfo> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row. setList does not change it, so after a new list arrives the
     * same index stays highlighted, even if it now holds a different category.
     */
    private int mPosition=0;

    public DistHomeCateAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<ProductCategoryBean.CategoryListInfo> list) {
        mList = list;
        // Rebinds every row, since no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.dist_home_cate_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProductCategoryBean.CategoryListInfo item = mList.get(position);
        holder.nameTV.setText(item.cname);

        // Highlight the selected category
        if(mPosition==position){
            // getDimension returns pixels, so the size is applied in px units and is not scaled a
            // second time.
            holder.nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_normal_16sp));
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.norvinex_c2));
            holder.sepView.setVisibility(View.VISIBLE);
        }else{
            holder.nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.font_normal));
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.norvinex_a4));
            holder.sepView.setVisibility(View.GONE);
        }
        
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound. The full refresh rebinds
                // both the old and the new highlighted rows, so the old row loses its highlight.
                mPosition=position;
                notifyDataSetChanged();
                // The highlight moves even when no listener is set. The statistics event and the
                // callback run only when a listener is set.
                if (mOnItemClickListener != null) {
                    ApStatisticalUtil.i().onEvent(mContext,
							"Event_Rebate_Change_HomepageSpecial_Category");
                    mOnItemClickListener.onClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives zero rows before setList is called, so onBindViewHolder never reads a null list.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View frameView;
        public TextView nameTV;
        public View sepView;
        
        public ViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            sepView = itemView.findViewById(R.id.sepView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onClick(int position, ProductCategoryBean.CategoryListInfo info);
    }
}
