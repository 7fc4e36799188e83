/*
 * Binds each group-buy order row: a product image, a subtitle, and a join-count plus unit-price
 * line from the nested product, then a status label and a status icon chosen by status code. The
 * whole row opens GrouponSuccessActivity for the group id, while the order button opens
 * OrderDetailsNewActivity with the order id, the group id and a fixed origin value.
 * GrouponOrderActivity fills this adapter page by page from its event results.
 */
package com.norvinex.android.module.groupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.groupon.bean.GrouponOrder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用户拼团列表adapter
 * 
 */
public class GrouponOrderAdapter extends QuickAdapter<GrouponOrder.GrouponOrderItem>
		implements View.OnClickListener {

	public GrouponOrderAdapter(final Context context) {
		super(context, R.layout.groupon_order_item);
	}

	@Override
	protected void convert(final BaseAdapterHelper helper,
			final GrouponOrder.GrouponOrderItem item) {
		if (item != null) {
			// Product fields are filled only when the nested product is present; the status and
			// the click handlers are set either way.
			if (item.groupProduct != null) {
				final SimpleDraweeView image = (SimpleDraweeView) helper
						.getView(R.id.imageIV);
				FrescoUtils.autoScale(image, item.groupProduct.logourl);
				// An empty subtitle is skipped, so the view keeps whatever text it already had.
				if (!TextUtils.isEmpty(item.groupProduct.subTitle)) {
					helper.setText(R.id.subTitleTV, item.groupProduct.subTitle);
				}
				// The text is the formatted join count, a space, the per-price label and the group
				// price without a currency sign.
				helper.setText(
						R.id.numberTV,
						context.getString(R.string.groupon_pay_join_num2,
								item.joinLimitNum)
								+ " "
								+ context
										.getString(R.string.user_order_per_price_with_unit)
								+ MatchUtil
										.transPriceWithoutSign(item.groupProduct.groupBuyPrice));
			}
			helper.setText(R.id.statusTV, "" + item.statusname);
			// Only codes 1, 2, 5 and 6 set a status background; any other code leaves the icon's
			// background unchanged.
			if ("1".equals(item.status)) {
				helper.getView(R.id.statusIV).setBackgroundResource(
						R.mipmap.bg_mygroupbuy_ing);
			} else if ("2".equals(item.status)) {
				helper.getView(R.id.statusIV).setBackgroundResource(
						R.mipmap.bg_mygroupbuy_succeed);
			} else if ("5".equals(item.status)) {
				helper.getView(R.id.statusIV).setBackgroundResource(
						R.mipmap.bg_mygroupbuy_refunding);
			} else if ("6".equals(item.status)) {
				helper.getView(R.id.statusIV).setBackgroundResource(
						R.mipmap.bg_mygroupbuy_refunded);
			}

			// Listeners are set on every bind, so a recycled row always opens the item it now
			// shows.
			helper.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					final Intent intent = new Intent(context,
							GrouponSuccessActivity.class);
					intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, item.gbid);
					context.startActivity(intent);
				}
			});
			helper.getView(R.id.orderBtn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							final Intent intent = new Intent(context,
									OrderDetailsNewActivity.class);
							intent.putExtra("EXTRA_ORDERID", item.orderid);
							intent.putExtra("EXTRA_GBID", item.gbid);
							intent.putExtra("EXTRA_COME_FROM",
									"extra_from_order_pending");
							context.startActivity(intent);
						}
					});
		}
	}

	@Override
	public void onClick(final View view) {

	}

	/**
	 * Maps codes 1, 2 and 3 to the joined, succeeded and failed strings; null, empty or any other
	 * code yields an empty string.
	 */
	private String getStatus(final String status) {
		if (TextUtils.isEmpty(status)) {
			return "";
		} else if (status.equals("1")) {
			return context.getString(R.string.groupon_pay_took_part_in);
		} else if (status.equals("2")) {
			return context.getString(R.string.groupon_pay_took_part_suc);
		} else if (status.equals("3")) {
			return context.getString(R.string.groupon_pay_took_part_failure);
		} else {
			return "";
		}
	}
}
