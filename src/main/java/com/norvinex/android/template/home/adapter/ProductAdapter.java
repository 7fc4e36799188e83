/*
 * Shows product cards in a RecyclerView, each with image, title, price, origin, label icon and a
 * sold-out marker. setItems replaces the data and refreshes, while clear empties the current list
 * in place. Card width is fixed when the view is created, based on the screen width. A card click
 * reports a tracking event when the bound section has a pprd tag, then starts
 * ProductDetailActivity with the product code and a ptag, so setHomeBean must be called before any
 * click.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.spread.TextViewHelper;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private List<ProductItem> items;
    private HomeMainBodyBean homeBean;
    private Context context;

    public ProductAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setHomeBean(HomeMainBodyBean homeBean) {
        this.homeBean = homeBean;
    }

    public void setItems(List<ProductItem> items) {
        // The caller's list is held by reference, so clear() later empties that same list object.
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    private void setItemWidth(View view) {
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A width of screen/3.5 lets three and a half cards span the screen width; on a 1080-pixel
        // screen, (int) (1080 / 3.5f) = 308.
        lp.width = (int) (AppInfo.getScreenWidth(context) / 3.5f);
        view.setLayoutParams(lp);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so it has no layout params until setItemWidth
        // supplies them.
        final View oneColumnView = View.inflate(parent.getContext(), R.layout.main_product_adapter, null);
        setItemWidth(oneColumnView);
        ProductViewHolder holder = new ProductViewHolder(oneColumnView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // This is only called for positions below getItemCount, so items is non-null here.
        final ProductItem item = items.get(position);
        if (!TextUtils.isEmpty(item.itemTitle)) {
            TextViewHelper.setText(holder.nameText, item.itemTitle);
        } else {
            holder.nameText.setText("");
        }
        FrescoImageLoader2.displayImage(holder.imageView, item.itemLogoUrl);
        // The price is the currency-unit string from resources followed by the raw salePrice.
        TextViewHelper.setText(holder.priceText, context.getString(R.string.dist_my_generalize_price_unit)+item.salePrice);
        TextViewHelper.setText(holder.countryText, item.country);

        // A product counts as sold out when either inventory or maxBuyCount is zero.
        if (item.inventory == 0 || item.maxBuyCount == 0) {
            holder.soldOutView.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutView.setVisibility(View.GONE);
        }

        FrescoImageLoader2.displayImage(holder.labelView, item.iconUrl);

        // The tag holds the one-based position that is appended to the formatted pprd in the click
        // report.
        holder.frameView.setTag(R.id.position, position + 1);
        holder.frameView.setOnClickListener(v -> onItemClick(item, position, v));
    }

    private void onItemClick(ProductItem item, int position, View v) {
        if (!TextUtils.isEmpty(homeBean.pprd)) {
            ReportTracker.getInstance().reportEvent(NetworkUtils.formatPtag(homeBean.pprd) + v.getTag(R.id.position), "", getPageName(), "", "", UserPrefs.getUin());
        }
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PID", item.itemCode);
        intent.setClass(context, ProductDetailActivity.class);
        // The ptag is pprd plus the one-based position, so pprd "X." at position 0 gives "X.1"; it
        // is empty when pprd is empty.
        intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(homeBean.pprd) ? "" : (homeBean.pprd + (position + 1)));
        context.startActivity(intent);
    }

    private String getPageName() {
        // Uses the same resource-name lookup as the banner adapters: a string named after the
        // class, or else the class name.
        int stringId = context.getResources().getIdentifier(getClass().getSimpleName(), "string", context.getPackageName());

        return stringId == 0 ? this.getClass().getSimpleName() : context.getString(stringId);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setItems is called, counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the card's child views once, so each bind only sets their content.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView, labelView;
        private TextView nameText, priceText, depotText, countryText;
        private View frameView, soldOutView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            nameText = (TextView) itemView.findViewById(R.id.itemNameTV);
            priceText = (TextView) itemView.findViewById(R.id.priceTV);
            countryText = (TextView) itemView.findViewById(R.id.countryTV);
            depotText = (TextView) itemView.findViewById(R.id.depoTV);
            soldOutView = itemView.findViewById(R.id.sellerOutTV);
            labelView = (SimpleDraweeView) itemView.findViewById(R.id.itemLabelIV);
        }
    }
}
