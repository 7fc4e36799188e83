/*
 * A list adapter for product rows built on QuickAdapter with the product_list_item layout. convert
 * fills the title, an optional subtitle, origin and depot, and loads the blogourl image with
 * auto-scaling.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProductListAdapter extends QuickAdapter<ProductList> {

    public ProductListAdapter(Context context) {
        super(context, R.layout.product_list_item);
    }


    @Override
    protected void convert(BaseAdapterHelper helper, ProductList item) {
        // Without a subtitle_v2, the title shows name and the subtitle view is hidden. With one,
        // the title shows title_v2 and the subtitle view shows subtitle_v2. Visibility is set in
        // both branches so recycled rows stay correct.
        if (TextUtils.isEmpty(item.subtitle_v2)) {
            helper.setVisible(R.id.subTitleTV, false);
            helper.setText(R.id.itemNameTV, item.name);
        } else {
            helper.setVisible(R.id.subTitleTV, true);
            helper.setText(R.id.itemNameTV, item.title_v2);
            helper.setText(R.id.subTitleTV, item.subtitle_v2);
        }
        helper.setText(R.id.itemOriginTV, item.origin);
        helper.setText(R.id.itemDepotNameTV, item.depotName);

        SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
        FrescoUtils.autoScale(draweeView, item.blogourl);
    }
}
