/*
 * Shows product cards in a RecyclerView: onCreateItem inflates a single card layout and wraps it
 * in ProductItemViewHolder, and onBindItem fills that holder from a ProductItem. Binding sets the
 * image margin from position parity, loads the product and label images, toggles a sold-out
 * marker, writes the name, price and origin, and wires a click that opens ProductDetailActivity.
 * The tag passed to that screen comes from pageTag, which setPageTag sets and each click reads.
 */
package com.norvinex.android.template.home.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.main_moudle.adapter.BaseMainItemAdapter;
import com.dranerel.lib.base.util.DensityUtils;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductItemAdapter extends BaseMainItemAdapter {
    /**
     * Prefix for the tag extra sent on click; when it is null or empty, the fixed format string is
     * used instead.
     */
    private String pageTag;

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        // Both casts assume the holder came from onCreateItem and the item is a ProductItem; any
        // other type throws ClassCastException.
        bindProductItem((ProductItemViewHolder) viewHolder, position, (ProductItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductItemAdapter(Context context) {
        super(context);
    }

    public ProductItemViewHolder createProductViewHolder(ViewGroup parent, final int viewType) {
        // viewType is not read, so every item gets the same card layout; attachToRoot is false
        // because the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_type_item_10_item, parent, false);
        ProductItemViewHolder viewHolder = new ProductItemViewHolder(v);
        return viewHolder;
    }

    public void bindProductItem(final ProductItemViewHolder holder, final int position, final ProductItem productItem) {
        // The margin side depends on position parity, not item data: even positions get 7.5dp on
        // the right, odd positions 7.5dp on the left, and the other side 0.
        if (position % 2 == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemImage.getLayoutParams();
            marginLayoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 7.5f);
            marginLayoutParams.leftMargin = 0;
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemImage.getLayoutParams();
            marginLayoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 7.5f);
            marginLayoutParams.rightMargin = 0;
        }

        FrescoImageLoader2.displayImage(holder.itemImage, productItem.itemLogoUrl);
        FrescoImageLoader2.setPlaceholderColor(holder.itemImage);

        FrescoImageLoader2.displayImage(holder.labelImage, productItem.iconUrl);
        //没有库存或者份数限制为0时，商品显示已售罄
        if (productItem.inventory != 0 && productItem.maxBuyCount != 0) {
            holder.soldOutView.setVisibility(View.GONE);
        } else {
            holder.soldOutView.setVisibility(View.VISIBLE);
        }

        // An empty or null title clears the text, so a recycled view keeps no earlier title.
        if (!TextUtils.isEmpty(productItem.itemTitle))
            holder.nameView.setText(productItem.itemTitle);
        else
            holder.nameView.setText("");

        holder.priceView.setText(PriceFormatUtils.formatYuan(productItem.salePrice));
        holder.originView.setText(productItem.country);
        // The listener captures this bind's position and item; rebinding a recycled holder
        // replaces it with a listener for the new item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", productItem.itemCode);
                // With a pageTag the one-based position is appended (tag "p" at position 0 gives
                // "p1"); without one, the zero-based position fills the format's %d.
                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(pageTag) ? String.format("13013.3.%d", position) : pageTag + (position + 1));
                intent.setClass(getContext(), ProductDetailActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the views of one card, looked up once at creation so binding makes no findViewById
     * calls; rootView is the whole card and takes the click.
     */
    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView itemImage;
        public TextView soldOutView;
        public TextView priceView;
        public TextView nameView;
        public TextView originView;
        public SimpleDraweeView labelImage;
        public View rootView;
        public View parentLayout;

        public ProductItemViewHolder(View view) {
            super(view);
            rootView = view;
            itemImage = (SimpleDraweeView) view.findViewById(R.id.itemImageIV);
            soldOutView = (TextView) view.findViewById(R.id.sellerOutTV);
            priceView = (TextView) view.findViewById(R.id.itemPriceTV);
            nameView = (TextView) view.findViewById(R.id.itemNameTV);
            originView = (TextView) view.findViewById(R.id.itemOriginTV);
            labelImage = (SimpleDraweeView) view.findViewById(R.id.itemLabelIV);
            parentLayout = view.findViewById(R.id.ll_parent);
        }
    }

    /**
     * The tag is read when a card is clicked, not when it is bound, so changing it here also
     * affects cards already on screen.
     */
    public void setPageTag(String pprd) {
        this.pageTag = pprd;
    }
}
