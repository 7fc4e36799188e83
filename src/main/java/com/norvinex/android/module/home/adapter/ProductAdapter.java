/*
 * A list adapter for promotion items built on QuickAdapter with the home_product_item layout.
 * convert shows title2, a discount badge and the acturl image. The badge is hidden when the
 * discount comes out as zero.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class ProductAdapter extends QuickAdapter<ActivityInfo> {

    public ProductAdapter(Context context) {
        super(context, R.layout.home_product_item);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, ActivityInfo item) {

        // A null item binds nothing, so the row keeps whatever the recycled view last showed.
        if(item != null) {
            helper.setText(R.id.text, item.title2);
            // The discount string is scaled by 10. For example, "0.85" becomes 8.5 and is shown as
            // "8.5" followed by the product_few_fold string. A null or non-numeric string throws
            // here.
            float f_discount = Float.parseFloat(item.discount) * 10;

            // A zero discount hides the badge instead of showing "0.0".
            if(f_discount != 0) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String discount = decimalFormat.format(f_discount);
                helper.setText(R.id.countTV, discount + context.getString(R.string.product_few_fold));
                helper.setVisible(R.id.countTV, true);
            }
            else {
                helper.setVisible(R.id.countTV,false);
            }
            SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
            FrescoUtils.autoScale(draweeView, item.acturl);
        }
    }
}
