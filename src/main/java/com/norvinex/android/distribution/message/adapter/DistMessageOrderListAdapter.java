/*
 * Binds one commission order message per row: a title built from the commission, the order id, the
 * commission and paid amounts, the content name and the commission time, styled by the item's read
 * flag. The row's source link is hidden for orderSource "3". For sources 1, 2, 4 and 5 a tap on
 * the link opens a screen chosen by orderSource, and product and "2" sources also get contentId.
 * The Context kept from construction is used both for string resources and for starting
 * activities.
 */
package com.norvinex.android.distribution.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.user.activity.DistBusinessCardActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.message.bean.DistMessageOrderBean;

import java.text.SimpleDateFormat;

public class DistMessageOrderListAdapter extends QuickAdapter<DistMessageOrderBean> {
    private Context mContext;

    public DistMessageOrderListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final DistMessageOrderBean item) {
        String titleFormat = mContext.getResources().getString(R.string.dist_text_order_title);
        // The commission is formatted by MatchUtil.transPrice and placed into the
        // dist_text_order_title format string, so the same amount appears in the title and in the
        // commission field.
        String title = String.format(titleFormat, MatchUtil.transPrice(item.commission));
        helper.setText(R.id.tv_dist_message_order_name, title);
        helper.setText(R.id.tv_dist_message_order_id, item.orderId);
        helper.setText(R.id.tv_dist_message_order_commission, MatchUtil.transPrice(item.commission));
        helper.setText(R.id.tv_dist_message_order_amount, MatchUtil.transPrice(item.payfee));
        helper.setText(R.id.tv_dist_message_order_source, item.contentName);

        String crtTime = item.commissionTime;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // commissionTime is read as epoch milliseconds, because format takes a Number as
        // milliseconds since 1970.
        String crtTimeString = formatter.format(MatchUtil.parseString2Long(crtTime));
        helper.setText(R.id.tv_dist_message_order_time, crtTimeString);

        // Only orderSource "3" hides the link; any other value, null included, leaves it visible
        // even when the click handler below has no branch for it.
        if ("3".equals(item.orderSource)) {
            helper.getView(R.id.tv_dist_message_order_source_url).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_dist_message_order_source_url).setVisibility(View.VISIBLE);
        }

        // isRead "1" greys every label and value; anything else, null included, uses the unread
        // palette, in which the commission and amount get their own color and the time a lighter
        // grey.
        if ("1".equals(item.isRead)) {
            helper.setTextColorRes(R.id.tv_dist_message_order_name, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_time, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_id, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_commission, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_amount, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_source, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_id_name, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_commission_name, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_amount_name, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_order_source_name, R.color.dist_message_text_readed);
        } else {
            helper.setTextColorRes(R.id.tv_dist_message_order_name, R.color.common_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_time, R.color.common_light_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_id, R.color.common_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_commission, R.color.dist_message_order_commision);
            helper.setTextColorRes(R.id.tv_dist_message_order_amount, R.color.dist_message_order_commision);
            helper.setTextColorRes(R.id.tv_dist_message_order_source, R.color.common_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_id_name, R.color.common_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_commission_name, R.color.common_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_amount_name, R.color.common_gray);
            helper.setTextColorRes(R.id.tv_dist_message_order_source_name, R.color.common_gray);
        }

        // The listener is set again on every bind and captures this row's item, so a tap always
        // acts on the order currently shown.
        helper.setOnClickListener(R.id.tv_dist_message_order_source_url, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                LogUtil.i("orderSource:" + item.orderSource);
                if ("1".equals(item.orderSource)) {//"1" – 产品 ;
                    // Products open ProductDetailActivity in distribution mode, with contentId as
                    // the product id.
                    intent.setClass(mContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.putExtra("EXTRA_PID", item.contentId);
                    mContext.startActivity(intent);
                } else if ("2".equals(item.orderSource)) {
                    // Source "2" opens DistPreviewActivity for contentId with the re-edit entry
                    // action.
                    intent.setClass(mContext, DistPreviewActivity.class);
                    intent.putExtra("EXTRA_EID", item.contentId);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                    mContext.startActivity(intent);

                } else if ("5".equals(item.orderSource)) {//"5" – 名片
                    // The business card and personal home page screens get no extras; a source
                    // outside 1, 2, 4 and 5 only logs and starts nothing.
                    intent.setClass(mContext, DistBusinessCardActivity.class);
                    mContext.startActivity(intent);
                } else if ("4".equals(item.orderSource)) {//"4" – 个人主页 ;
                    intent.setClass(mContext, DistPersonalHomePageActivity2.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }
}
