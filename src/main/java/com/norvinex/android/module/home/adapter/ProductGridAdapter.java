/*
 * A grid adapter for product cards built on QuickAdapter with the product_grid_item layout.
 * convert fills the name, depot and price, then works out a discount badge from price and
 * referance_price. It marks sold-out items and loads a square image. An optional comeFrom string
 * passed to the constructor switches the card styling: cart mode hides the badge and depot and
 * uses white backgrounds, while any other non-empty value restores the default look.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class ProductGridAdapter extends QuickAdapter<ProductList> {

    private static final String FROM_CART_VIEW = "FROM_CART_VIEW";

    /**
     * Null (the one-argument constructor) or empty leaves the layout's styling untouched by the
     * block at the end of convert.
     */
    private String mComeFrom = null;

    public ProductGridAdapter(Context context) {
        super(context, R.layout.product_grid_item);
    }

    public ProductGridAdapter(Context context, String comeFrom) {
        this(context);
        mComeFrom = comeFrom;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, ProductList item) {

        if (TextUtils.isEmpty(item.subtitle_v2)) {
            helper.setText(R.id.itemNameTV, item.name);
        } else {
            helper.setText(R.id.itemNameTV, item.subtitle_v2);
        }
        helper.setText(R.id.itemDepotNameTV, item.depotName);
        helper.setText(R.id.priceTV, MatchUtil.transPrice(item.price));

        // Both prices are parsed as floats; a null or non-numeric string throws here.
        float price = Float.parseFloat(item.price);
        float r_price = Float.parseFloat(item.referance_price);

        // A badge appears only when the reference price is non-zero and the price is below it. For
        // example, 68 against 100 gives a ratio of 6.8, which is shown as "6.8".
        if (r_price != 0 && price < r_price) {
            Float f_rate = (price / r_price) * 10;
            DecimalFormat df = new DecimalFormat("0.0");
            String rate = df.format(f_rate);
            String removeLastZeroRate = rate;
            // A ratio that rounds up to a full 10 hides the badge. For example, 99.9 / 100 × 10 =
            // 9.99, which formats as "10.0".
            if ("10.0".equals((removeLastZeroRate))) {
                helper.setVisible(R.id.cutPriceTV, false);
            } else {
                // Removes a trailing ".0", so a ratio of 8.0 is shown as "8". A value such as
                // "0.5" has no ".0" and is left unchanged.
                if (removeLastZeroRate.contains("0")) {
                    removeLastZeroRate = removeLastZeroRate.replace(".0", "");
                    helper.setText(R.id.cutPriceTV, context.getString(R.string.product_detail_rate2, removeLastZeroRate));
                } else {
                    helper.setText(R.id.cutPriceTV, context.getString(R.string.product_detail_rate2, removeLastZeroRate));
                }

                helper.setVisible(R.id.cutPriceTV, true);
            }
        } else {
            helper.setVisible(R.id.cutPriceTV, false);
        }

        // Shows the sold-out marker when status or maxbuy is exactly "0".
        if ("0".equals(item.status) || ("0".equals(item.maxbuy))) {
            helper.setVisible(R.id.sellerOutBtn, true);
        } else {
            helper.setVisible(R.id.sellerOutBtn, false);
        }

        SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
        // Forces a 1:1 image area before the URI loads.
        draweeView.setAspectRatio(1.0f);
        FrescoUtils.setUri(draweeView, item.logourl);
        // This runs after the badge logic, so in cart mode it hides the discount badge even when a
        // rate was computed.
        if (!TextUtils.isEmpty(mComeFrom)) {
            if (mComeFrom.equals(FROM_CART_VIEW)) {
                (helper.getView(R.id.cutPriceTV)).setVisibility(View.GONE);
                (helper.getView(R.id.itemDepotNameTV)).setVisibility(View.GONE);
                (helper.getView(R.id.itemLL)).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
                (helper.getView(R.id.bottomItemLL)).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
            } else {
                (helper.getView(R.id.cutPriceTV)).setVisibility(View.VISIBLE);
                (helper.getView(R.id.itemDepotNameTV)).setVisibility(View.VISIBLE);
                (helper.getView(R.id.itemLL)).setBackgroundResource(R.drawable.bg_product_gird);
                (helper.getView(R.id.bottomItemLL)).setBackgroundResource(R.mipmap.bg_shadow);
            }
        }

    }
}
