/*
 * Binds products into a list layout as square images with title, formatted price, origin and a
 * sold-out marker. A click opens ProductDetailActivity with the product code and a ptag built from
 * the section bean given at construction.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductItemAdapter extends HelperListAdapter<ProductItem> {
    private HomeMainBodyBean homeBean;

    public ProductItemAdapter(Context context, HomeMainBodyBean b) {
        super(context, R.layout.main_type_item_10_item);
        homeBean = b;
    }

    @Override
    protected void convert(AdapterHelper helper, final ProductItem item) {

        SimpleDraweeView imageIV = (SimpleDraweeView) helper.getView(R.id.itemImageIV);
        // An aspect ratio of 1.0 makes the image height equal its width.
        imageIV.setAspectRatio(1.0f);
        FrescoImageLoader2.displayImage(imageIV, item.itemLogoUrl);
        FrescoImageLoader2.setPlaceholderColor(imageIV);
        // A product is sold out when either inventory or maxBuyCount is zero.
        if (item.inventory == 0 || item.maxBuyCount == 0) {
            helper.setVisible(R.id.sellerOutTV, true);
        } else {
            helper.setVisible(R.id.sellerOutTV, false);
        }

        if (!TextUtils.isEmpty(item.itemTitle)) {
            helper.setText(R.id.itemNameTV, item.itemTitle);
        } else {
            helper.setText(R.id.itemNameTV, "");
        }

        helper.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuan(item.salePrice));
        helper.setText(R.id.itemOriginTV, item.country);

        // The position is one-based and captured when the row is bound; the click uses this value,
        // not the position at click time.
        final int position = helper.getPosition() + 1;
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", item.itemCode);
                // With an empty pprd, the ptag is a fixed format filled with the position;
                // otherwise it is pprd followed by the position, so pprd "A." at row 0 gives
                // "A.1". homeBean must be non-null.
                intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(homeBean.pprd) ? String.format("13013.3.%d", position) : (homeBean.pprd + position));
                intent.setClass(context, ProductDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
