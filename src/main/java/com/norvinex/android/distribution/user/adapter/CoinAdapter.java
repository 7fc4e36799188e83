/*
 * Binds each coin record of the distribution coin center to a list row: its title, a formatted
 * time and the coin amount, signed and coloured by sign. QuickAdapter calls convert once per row,
 * with a helper for that row's views.
 */
package com.norvinex.android.distribution.user.adapter;

import android.content.Context;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.distribution.user.bean.DistCoinCenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoinAdapter extends QuickAdapter<DistCoinCenter.DistCoinItem> {

    public CoinAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DistCoinCenter.DistCoinItem item) {
        helper.setText(R.id.describeTV, item.title);
        // A fresh formatter is made for each row. coinTime is read by Date as milliseconds since
        // the epoch and printed in the device's time zone. If formatting throws, the time text is
        // left as it was.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        try {
            helper.setText(R.id.timeTV, sdf.format(new Date(item.coinTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // "5" shows brown as "+5", "0" as "+0", "-3" red as "-3"; "1.5" or null throws,
            // and coinTV then shows the raw value (or nothing) in brown.
            if (Integer.parseInt(item.coin) < 0) {
                helper.setTextColorRes(R.id.coinTV, R.color.red_light);
                // a negative value already carries its minus sign
                helper.setText(R.id.coinTV, item.coin);
            } else {
                helper.setTextColorRes(R.id.coinTV, R.color.common_brown);
                helper.setText(R.id.coinTV, "+" + item.coin);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            helper.setTextColorRes(R.id.coinTV, R.color.common_brown);
            helper.setText(R.id.coinTV, item.coin == null ? "" : item.coin);
        }
    }
}
