/*
 * A list adapter for product rows built on QuickAdapter with the main_type_item_11_item layout.
 * convert loads the product image with auto-scaling and a replacement color, then fills the title,
 * subtitle, price, origin and depot. Tapping the row opens ProductDetailActivity with the product
 * id under "EXTRA_PID".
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

public class MainTypeElevenAdapter extends QuickAdapter<ProductList> {
    public MainTypeElevenAdapter(Context context) {
        super(context, R.layout.main_type_item_11_item);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ProductList item) {

        SimpleDraweeView imageIV = helper.getView(R.id.imageIV);
        FrescoUtils.autoScale(imageIV, item.logourl);
        FrescoUtils.setReplaceColor(imageIV);
        if (TextUtils.isEmpty(item.subtitle_v2)) {
            helper.setText(R.id.itemNameTV, item.name);
        } else {
            helper.setText(R.id.itemNameTV, item.subtitle_v2);
        }

        // With a subtitle_v2, the title shows title_v2 and the subtitle view shows subtitle_v2.
        // Without one, the title shows name and the subtitle view is hidden. Visibility is set in
        // both branches because a recycled row may still carry the previous item's state.
        if (TextUtils.isEmpty(item.subtitle_v2)) {
            helper.setText(R.id.itemNameTV,item.name);
            helper.setVisible(R.id.subTitleTV,false);
        }else{
            helper.setText(R.id.itemNameTV,item.title_v2);
            helper.setText(R.id.subTitleTV,item.subtitle_v2);
            helper.setVisible(R.id.subTitleTV,true);
        }
        helper.setText(R.id.priceTV, MatchUtil.transPrice(item.price));
        helper.setText(R.id.countryTV, item.origin);

        helper.setText(R.id.depoTV, item.depotName);
        // The click is bound to the row's root view, and the final item is captured, so every tap
        // uses the product bound at that moment.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", item.pid);
                intent.setClass(context, ProductDetailActivity.class);
                context.startActivity(intent);
            }
        });
	}
}
