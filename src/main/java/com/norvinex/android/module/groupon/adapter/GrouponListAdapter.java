/*
 * Binds a group-buy product to each list row: picture, titles, description, group and reference
 * prices, join limit, a sold-out button, a label chosen by isBigGroup, and a discount badge
 * computed from the two prices. Tapping a row opens ProductDetailActivity with the product ids and
 * the row's 1-based position.
 */
package com.norvinex.android.module.groupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.product.bean.ProductList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

/**
 * 拼团商品适配器
 * 
 */
public class GrouponListAdapter extends QuickAdapter<ProductList> {

	public GrouponListAdapter(final Context context) {
		super(context, R.layout.groupon_list_item);
	}

	@Override
	protected void convert(final BaseAdapterHelper helper, final ProductList item) {
		if (item != null) {
			final SimpleDraweeView image = (SimpleDraweeView) helper
					.getView(R.id.imageIV);
			FrescoUtils.autoScale(image, item.picture);
			helper.setText(R.id.titleTV, item.title);
			helper.setText(R.id.subTitleTV, item.subTitle);
			helper.setText(R.id.descTV, item.groupBuyDesc);
			helper
					.setText(R.id.grouponPriceTV,
							MatchUtil.transPrice(item.groupBuyPrice));
			helper.setText(R.id.priceTV,
					MatchUtil.transPrice(item.referance_price));
			helper.setText(R.id.joinLimitNumTV, context.getString(
					R.string.groupon_pay_join_num2, item.joinLimitNum));
			helper.setVisible(R.id.sellerOutBtn, item.isFinished);
			helper.setText(R.id.openGrouponTV, context
					.getString(item.isBigGroup == 1 ? R.string.groupon_to_join
							: R.string.groupon_success_start));
			// Both price strings must parse as floats, since Float.parseFloat throws on anything
			// else and the row would not be finished.
			final float price = Float.parseFloat(item.groupBuyPrice);
			final float r_price = Float.parseFloat(item.referance_price);
			// The badge shows only when the group price is below a non-zero reference price, which
			// also keeps the division below from using zero.
			if (r_price != 0 && price < r_price) {
				// The price becomes tenths of the reference: 35 against 50 gives 7.0, shown as "7"
				// once ".0" is removed, while 36 against 50 gives 7.2 and stays "7.2".
				final Float cutPrice = 10 * (price / r_price);
				final DecimalFormat decimalFormat = new DecimalFormat("0.0");
				String replace = decimalFormat.format(cutPrice);
				if (replace.contains("0")) {
					replace = replace.replace(".0", "");
					helper.setText(R.id.cutPriceTV,
							context.getString(R.string.product_detail_rate2,
									replace));
				} else {
					helper.setText(R.id.cutPriceTV,
							context.getString(
									R.string.product_detail_rate2, replace));
				}
				helper.setVisible(R.id.cutPriceTV, true);
			} else {
				helper.setVisible(R.id.cutPriceTV, false);
			}

			helper.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent intent = new Intent();
					intent.putExtra("EXTRA_GBPID", item.gbpid);
					intent.putExtra("EXTRA_PID", item.pid);
					// The position is 0-based, so the first row sends suffix 1.
					intent.putExtra("EXTRA_PTAG", String.format(
							"13014.1.%d", helper.getPosition() + 1));
					intent.setClass(context, ProductDetailActivity.class);
					context.startActivity(intent);
				}
			});
		}
	}
}
