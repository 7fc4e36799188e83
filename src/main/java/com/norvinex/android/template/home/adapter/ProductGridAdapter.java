/*
 * Binds one product to a grid cell: origin, title, price in yuan, a square product image with a
 * placeholder color, a label icon and a sold-out marker. HelperListAdapter owns the list and calls
 * convert for each cell, passing a helper that looks up the cell's views.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 商品展示数据适配器
 */
public class ProductGridAdapter extends HelperListAdapter<ProductItem> {
    public ProductGridAdapter(Context context) {
        super(context, R.layout.common_product_grid_item);
    }

    @Override
    protected void convert(AdapterHelper helper, ProductItem item) {
        helper.setText(R.id.itemOriginTV, item.country);
        helper.setText(R.id.itemNameTV, item.itemTitle);
        helper.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuan(item.salePrice));
        SimpleDraweeView itemImageIV = (SimpleDraweeView) helper.getView(R.id.itemImageIV);
        // A ratio of 1.0 makes the image height equal its width.
        itemImageIV.setAspectRatio(1.0f);
        FrescoImageLoader2.displayImage(itemImageIV, item.itemLogoUrl);
        FrescoImageLoader2.setPlaceholderColor(itemImageIV);
        SimpleDraweeView itemLabelIV = (SimpleDraweeView) helper.getView(R.id.itemLabelIV);
        FrescoImageLoader2.displayImage(itemLabelIV, item.iconUrl);
        TextView sellerOutTV = (TextView) helper.getView(R.id.sellerOutTV);
        // The marker shows when inventory is zero or below, or maxBuyCount is exactly 0. For
        // example, inventory 5 with maxBuyCount 0 shows it, and inventory 5 with maxBuyCount 3
        // hides it. The GONE branch matters because cells are reused, so a recycled sold-out cell
        // would otherwise keep the marker.
        if (item.inventory <= 0 || item.maxBuyCount == 0) {
            sellerOutTV.setVisibility(View.VISIBLE);
        } else {
            sellerOutTV.setVisibility(View.GONE);
        }
    }
}
