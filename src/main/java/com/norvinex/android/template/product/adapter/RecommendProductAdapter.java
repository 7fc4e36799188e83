/*
 * Binds recommended products into RecyclerView rows showing image, title, an optional coupon price
 * and the sale price, through the convert callback of the common BaseRecyclerAdapter. Tapping a
 * row starts a product detail screen. The target class is chosen against the hosting context:
 * inside ProductDetailActivityOther it opens ProductDetailActivity, and anywhere else it opens
 * ProductDetailActivityOther.
 */
package com.norvinex.android.template.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanProductRecommend;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivityOther;
import com.norvinex.android.template.product.stack.ProductDetailStack;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 推荐商品列表 Adapter
 */
public class RecommendProductAdapter extends BaseRecyclerAdapter<BeanProductRecommend.Product> {

    public RecommendProductAdapter(Context context) {
        super(context, R.layout.item_recommend_product, new ArrayList<>());
    }

    @Override
    protected void convert(RecyclerViewHolder holder, BeanProductRecommend.Product productDetail, int position) {

        // The listener is set again on every bind so that it captures this item and position, not
        // those of whatever item the recycled row held before.
        holder.getConvertView().setOnClickListener(v -> startProductDetail(productDetail, position, v));

        //图片
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.imageIV);
        FrescoImageLoader2.displayImage(simpleDraweeView, productDetail.itemLogoUrl);

        //名称
        TextView tv_name = holder.getView(R.id.nameTV);
        tv_name.setText(productDetail.itemTitle);

        //优惠券价格
        TextView cutTv = holder.getView(R.id.cutTV);
        // The coupon line shows only for a positive couponPrice on a product whose isPLU is false.
        // Otherwise it is hidden, so a recycled row cannot keep an earlier item's coupon text.
        if (productDetail.couponPrice > 0 && !productDetail.isPLU()) {
            cutTv.setText(context.getString(R.string.product_detail_related_price_d, productDetail.couponPrice));
            cutTv.setVisibility(View.VISIBLE);
        } else {
            cutTv.setVisibility(View.GONE);
        }

        //商品价格
        TextView tv_money = holder.getView(R.id.priceTV);
        if (!TextUtils.isEmpty(productDetail.salePrice + "")) {
            tv_money.setText(PriceFormatUtils.formatYuanString(productDetail.salePrice + ""));
        }
    }

    private void startProductDetail(BeanProductRecommend.Product productDetail, int position, View view) {
        Intent intent = new Intent();
        if (context instanceof ProductDetailActivityOther) {
            Logger.d("-------->>>activity:" + "ProductDetailActivityOther");
            intent.setClass(context, ProductDetailActivity.class);
        } else {
            Logger.d("-------->>>activity:" + "ProductDetailActivity");
            intent.setClass(context, ProductDetailActivityOther.class);
        }
        Logger.d("-------->>>activity:" + intent.getComponent().getClassName());
        // The stack instance is looked up by the target activity's class name and popped before
        // the new screen starts.
        ProductDetailStack.getInstance(intent.getComponent().getClassName()).pop();

        intent.putExtra("EXTRA_PID", productDetail.itemCode);
        // The tag ends with the one-based row number, so the first row (position 0) sends
        // "13007.4.1".
        intent.putExtra("EXTRA_PTAG", String.format("13007.4.%d", position + 1));

        context.startActivity(intent);
    }
}
