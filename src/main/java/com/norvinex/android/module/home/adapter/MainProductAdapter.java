/*
 * A RecyclerView adapter that shows product cards, each sized to a fixed fraction of the screen
 * width. A caller hands over data with setList, which swaps the list reference and redraws
 * everything. Until then getItemCount reports 0, so no holder is created or bound. Binding fills
 * each card with a name (subtitle_v2 if present, otherwise name), an image, a formatted price,
 * origin and depot. Tapping a card opens ProductDetailActivity with the product id under
 * "EXTRA_PID".
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.spread.SpreadUtil;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MainProductAdapter extends RecyclerView.Adapter<MainProductAdapter.ViewHolder> {

    /**
     * Used both to read the screen width when sizing items and to start the detail activity on
     * tap.
     */
    private Context mContext;
    private List<ProductList> mList;

    public MainProductAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list at once; a null list is allowed and simply reports zero items.
     */
    public void setList(List<ProductList> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Gives each card a width of screen width / 2.5 and a height that wraps its content. For
     * example, a 1080 px screen gives (int)(1080 / 2.5) = 432 px, so two and a half cards fit
     * across.
     */
    private void fillLayout(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final float barMaxWidth = 2.5f;
        params.width = (int) (CommonUtils.getScreenWidth(mContext) / barMaxWidth);

        view.setLayoutParams(params);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root's XML layout params, which is why fillLayout
        // sets them explicitly right after.
        View view = View.inflate(parent.getContext(), R.layout.main_product_adapter, null);
        fillLayout(view);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // mList cannot be null here, because a null list makes getItemCount return 0 and no
        // position is ever bound.
        final ProductList item = mList.get(position);

        // An empty or null subtitle_v2 falls back to the plain product name.
        if (TextUtils.isEmpty(item.subtitle_v2)) {
            SpreadUtil.setText(holder.itemNameTV, item.name);
        } else {
            SpreadUtil.setText(holder.itemNameTV, item.subtitle_v2);
        }
        FrescoUtils.setUri(holder.imageIV, item.logourl);

        SpreadUtil.setText(holder.priceTV, MatchUtil.transPrice(item.price));
        SpreadUtil.setText(holder.countryTV, item.origin);
        SpreadUtil.setText(holder.depoTV, item.depotName);

        // The listener is set again on every bind, so a recycled holder always opens the item it
        // currently shows.
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", item.pid);
                intent.setClass(mContext, ProductDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each child view once per inflated card so that binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View frameView;
        private TextView itemNameTV;
        private TextView priceTV;
        private TextView countryTV;
        private SimpleDraweeView imageIV;
        private TextView depoTV;

        public ViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameView);
            imageIV = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            itemNameTV = (TextView) itemView.findViewById(R.id.itemNameTV);
            priceTV = (TextView) itemView.findViewById(R.id.priceTV);
            countryTV = (TextView) itemView.findViewById(R.id.countryTV);
            depoTV = (TextView) itemView.findViewById(R.id.depoTV);
        }
    }

}
