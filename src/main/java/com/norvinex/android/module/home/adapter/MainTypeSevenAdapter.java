/*
 * A list adapter for promotion tiles built on QuickAdapter. convert shows each ActivityInfo's
 * acturl image, auto-scaled with a replacement color. A tap turns the tile's actlink into an
 * action: a link that parses to an AppJson is dispatched as that structured event, and anything
 * else goes to the fallback handler.
 */
package com.norvinex.android.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.AppJsonUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainTypeSevenAdapter extends QuickAdapter<ActivityInfo> {
    private int type;

    public MainTypeSevenAdapter(Context context, int type) {
        super(context, R.layout.main_type_item_7_item);
        this.type = type;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ActivityInfo item) {

        // Final so the click listener can take its Context from this view.
        final SimpleDraweeView simpleDraweeView = helper.getView(R.id.cateSDV1);
        FrescoUtils.autoScale(simpleDraweeView, item.acturl);

        FrescoUtils.setReplaceColor(simpleDraweeView);

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // A null result means actlink could not be read as an AppJson. In that case
                    // onEvent0 gets the raw link together with title2.
                    AppJson appJson = AppJsonUtil.getAppJson(item.actlink);
                    if (appJson == null) {
                        AppJsonUtil.onEvent0(simpleDraweeView.getContext(),item.title2,item.actlink);
                    } else {
                        AppJsonUtil.onEvent(simpleDraweeView.getContext(),appJson);
                    }
            }
        });
    }

}
