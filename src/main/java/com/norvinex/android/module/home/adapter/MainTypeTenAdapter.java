/*
 * A list adapter for product rows built on QuickAdapter with the main_type_item_10_item layout.
 * convert fills the image, name, price, origin and depot. A tap opens ProductDetailActivity with
 * the product id and a position tag. The tag combines the offset given at construction with the
 * row's index.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainTypeTenAdapter extends QuickAdapter<ProductList> {
    /**
     * An offset added to the row index when building the "EXTRA_PTAG" value on tap.
     */
    private int postion;
    public MainTypeTenAdapter(Context context,int postion) {
        super(context, R.layout.main_type_item_10_item);
        this.postion = postion;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final ProductList item) {

        SimpleDraweeView imageIV = helper.getView(R.id.imageIV);
        FrescoUtils.autoScale(imageIV, item.logourl);
        FrescoUtils.setReplaceColor(imageIV);
        // An empty or null subtitle_v2 falls back to name.
        if (TextUtils.isEmpty(item.subtitle_v2)) {
            helper.setText(R.id.itemNameTV,item.name);
        }else{
            helper.setText(R.id.itemNameTV, item.subtitle_v2);
        }
        helper.setText(R.id.priceTV, MatchUtil.transPrice(item.price));
        helper.setText(R.id.countryTV, item.origin);
        helper.setText(R.id.depoTV, item.depotName);
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", item.pid);
                // The row index is read when the tap happens, and the tag is 1-based. For example,
                // an offset of 2 on the first row (index 0) gives "13001.7.3".
                intent.putExtra("EXTRA_PTAG",String.format("13001.7.%d",postion + helper.getPosition() + 1));
                intent.setClass(context, ProductDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
