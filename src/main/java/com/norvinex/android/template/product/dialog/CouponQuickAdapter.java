/*
 * Binds each coupon to one row of the coupon_list_dialog_itembak layout through BaseQuickAdapter,
 * which calls convert with the row's view holder and item, filling amount, title, description, a
 * click listener on the get button, and a date line chosen by dateType.
 */
package com.norvinex.android.template.product.dialog;

import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.CouponData;
import com.norvinex.android.template.utils.DateFormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponQuickAdapter extends BaseQuickAdapter<CouponData.Coupon> {

    public CouponQuickAdapter() {
        // No initial data is passed, so the list starts empty until items are supplied through the
        // base class.
        super(R.layout.coupon_list_dialog_itembak, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponData.Coupon item) {
        Logger.d("mess", item.title);
        // The amount shows only the integer part of couponFee, so 12.9 displays as "12" because
        // intValue truncates rather than rounds.
        helper.setText(R.id.tv_money, "" + item.couponFee.intValue()).
                setText(R.id.tv_title, item.title).setText(R.id.tv_subtitle, item.desc).
                setOnClickListener(R.id.tv_get, new OnItemChildClickListener());
        // Constant-first equals means a null dateType falls to the else branch, which shows a
        // range built from startTime and endTime as YYYYMMdd inside the effect_date string.
        if ("fixedTerm".equals(item.dateType)){
            helper.setText(R.id.tv_date, item.remark);
        }
        else {
            helper.setText(R.id.tv_date,
                    mContext.getString(R.string.effect_date,
                            DateFormatUtils.reformatDate(item.startTime, DateFormatUtils.DateFormatType.YYYYMMdd),
                            DateFormatUtils.reformatDate(item.endTime, DateFormatUtils.DateFormatType.YYYYMMdd)));
        }
    }
}
