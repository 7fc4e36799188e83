/*
 * Binds order-review entries into RecyclerView rows with avatar, nickname, comment, a main picture
 * and a picture count, through the common library's convert callback. Tapping a row only shows a
 * short toast.
 */
package com.norvinex.android.template.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.norvinex.android.R;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.BeanShowOrder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 晒单列表 Adapter
 */
public class ShowOrderAdapter extends BaseRecyclerAdapter<BeanShowOrder.ShowOrderDetails> {

    public ShowOrderAdapter(Context context) {
        super(context, R.layout.item_show_order, new ArrayList<>());
    }

    @Override
    protected void convert(RecyclerViewHolder holder, BeanShowOrder.ShowOrderDetails bean, int position) {

        holder.getConvertView().setOnClickListener(v -> showToast(v));

        //头像
        SimpleDraweeView headImage = holder.getView(R.id.sd_head);
        FrescoImageLoader2.displayImage(headImage, bean.getHeadImage());

        //昵称,评价
        holder.setText(R.id.tv_nick_name, bean.getNickName()).setText(R.id.tv_comment, bean.getComment());

        //主图,数量
        SimpleDraweeView main = holder.getView(R.id.imageIV);
        // The main picture is hidden when its URL is null or empty, so a recycled row never keeps
        // a previous entry's image.
        if (!TextUtils.isEmpty(bean.getMaiImage())){
            FrescoImageLoader2.displayImage(main, bean.getMaiImage());
            main.setVisibility(View.VISIBLE);
        }else {
            main.setVisibility(View.GONE);
        }
        // The count string is parsed with NumberUtil.parseInt, and the label appears only for a
        // value above zero. For "3", the row shows the x_pictures string filled with "3";
        // otherwise the label is hidden.
        if (NumberUtil.parseInt(bean.getCount())>0){
            holder.setText(R.id.tv_count, context.getString(R.string.x_pictures,bean.getCount()));
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    /**
     * The toast text is fixed and the clicked view is not used, so every row gives the same
     * message.
     */
    private void showToast(View view) {
        Toast.makeText(context, "晒单列表", Toast.LENGTH_SHORT).show();
    }
}
