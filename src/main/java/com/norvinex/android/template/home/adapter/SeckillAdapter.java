/*
 * Shows the products of a flash-sale activity as fixed-width cards. A tap goes either to the
 * module's configured link or to the product's detail screen. The constructor starts with an empty
 * list and keeps the module bean, whose pprd and link drive reporting and navigation. setSeckill
 * then stores the activity and passes its product list to the base adapter. convert, run for each
 * item, sizes the card, fills the image, label, name, sale price and struck-out reference price,
 * and wires clicks. isBeforeStart and hasNotEnded compare the activity times with device time
 * shifted by the activity's timeDifference.
 */
package com.norvinex.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.lib.base.util.AppInfo;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.dranerel.lib.report.util.NetworkUtils;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.BeanHomeSeckillActivity;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 秒杀
 */
public class SeckillAdapter extends BaseRecyclerAdapter<BeanHomeSeckillActivity.SeckillProductItem> {
    private Context context;
    private HomeMainBodyBean homeBean;
    private BeanHomeSeckillActivity seckill;

    public SeckillAdapter(Context context, HomeMainBodyBean homeInfoBean) {
        // The empty list gives the base adapter something to hold before setSeckill supplies the
        // products.
        super(context, R.layout.t_main_type_item_11_item, new ArrayList<>());
        this.context = context;
        this.homeBean = homeInfoBean;
    }

    /**
     * Reads data.list directly, so activityData and its data must be non-null.
     */
    public void setSeckill(BeanHomeSeckillActivity activityData) {
        this.seckill = activityData;
        setItems(this.seckill.data.list);
    }

    @Override // com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter
    protected void convert(final RecyclerViewHolder holder, final BeanHomeSeckillActivity.SeckillProductItem item, final int position) {
        // The width is reapplied on every bind, not only when the card is created.
        applyItemWidth(holder.getConvertView());
        SimpleDraweeView imageLL = (SimpleDraweeView) holder.findView(R.id.imageIV);
        imageLL.setAspectRatio(1.0f);
        FrescoImageLoader2.displayImage(imageLL, item.pLogo);
        FrescoImageLoader2.setPlaceholderColor(imageLL);
        SimpleDraweeView itemLabelIV = (SimpleDraweeView) holder.findView(R.id.itemLabelIV);
        FrescoImageLoader2.displayImage(itemLabelIV, item.iconUrl);
        // shortTitle is preferred; a null or empty one falls back to pName.
        if (!TextUtils.isEmpty(item.shortTitle)) {
            holder.setText(R.id.nameTV, item.shortTitle);
        } else {
            holder.setText(R.id.nameTV, item.pName);
        }
        holder.setText(R.id.priceTV, PriceFormatUtils.formatYuan(item.actPrice));
        TextView referPriceTV = (TextView) holder.findView(R.id.referPriceTV);
        // STRIKE_THRU_TEXT_FLAG crosses out the reference price. setFlags
        // replaces the paint's whole flag set with this value.
        referPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        referPriceTV.setText(PriceFormatUtils.formatYuan(item.referPrice));
        View seckillTV = holder.findView(R.id.seckillTV);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The report tag is the encoded pprd followed by the 1-based position, so the
                // first card (position 0) gets suffix 1. Nothing is reported when pprd is empty.
                if (!TextUtils.isEmpty(SeckillAdapter.this.homeBean.pprd)) {
                    ReportTracker.getInstance().reportEvent(NetworkUtils.encodePtag(SeckillAdapter.this.homeBean.pprd) + (position + 1), "", SeckillAdapter.this.getTagName(), "", "", UserPrefs.getUin());
                }
                // link belongs to the module, not the item, so when it is set every card opens the
                // same target. A link that does not parse as app JSON opens as a web page;
                // otherwise it is routed as an app URL. Only with no link does the item's itemCode
                // decide where the tap goes.
                if (!TextUtils.isEmpty(SeckillAdapter.this.homeBean.link)) {
                    AppJson appJson = AppJsonParser.parseAppJson(SeckillAdapter.this.homeBean.link);
                    if (appJson == null) {
                        AppJsonRouter.openWebPage(SeckillAdapter.this.context, "", SeckillAdapter.this.homeBean.link);
                    } else {
                        AppJsonRouter.openUrl(SeckillAdapter.this.context, SeckillAdapter.this.homeBean.link);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.itemCode);
                    intent.setClass(SeckillAdapter.this.context, ProductDetailActivity.class);
                    // Unlike the report tag, pprd is used here unencoded. For example, pprd "abc"
                    // at position 2 gives "abc3"; an empty pprd gives "".
                    intent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(SeckillAdapter.this.homeBean.pprd) ? "" : SeckillAdapter.this.homeBean.pprd + (position + 1));
                    SeckillAdapter.this.context.startActivity(intent);
                }
            }
        });
        seckillTV.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // performClick runs the card's own listener, so a tap here reports and navigates
                // exactly as a tap on the card does.
                holder.getConvertView().performClick();
            }
        });
    }

    /**
     * Looks up a string resource named after the class's simple name. An id of 0 means no such
     * resource exists, so the name itself is returned.
     */
    private String getTagName() {
        int id = this.context.getResources().getIdentifier(getClass().getSimpleName(), "string", this.context.getPackageName());
        return id == 0 ? getClass().getSimpleName() : this.context.getString(id);
    }

    private void applyItemWidth(View child) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On a 1080 px screen each card is 1080 / 2.7 = 400 px wide, so two full cards and part of
        // a third fit.
        params.width = (int) (AppInfo.getScreenWidth(this.context) / 2.7f);
        child.setLayoutParams(params);
    }

    private boolean isBeforeStart() {
        // Now, on the activity's clock, is currentTimeMillis plus timeDifference. For example,
        // begin 10000, device time 9000 and difference 500 give 10000 - 9500 = 500 > 0, so true.
        // With seckill null the result is false.
        return this.seckill != null && this.seckill.data.actBegintime - (System.currentTimeMillis() + this.seckill.timeDifference) > 0;
    }

    private boolean hasNotEnded() {
        // Same clock as isBeforeStart; this is true whenever the end is still ahead, including
        // before the start.
        return this.seckill != null && this.seckill.data.actEndtime - (System.currentTimeMillis() + this.seckill.timeDifference) > 0;
    }
}
