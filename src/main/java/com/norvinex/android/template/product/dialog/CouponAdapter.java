/*
 * Exposes an in-memory list of coupons to an AdapterView through BaseAdapter; the count, item and
 * coupon lookups all read the same list, and the item id is simply the position.
 */
package com.norvinex.android.template.product.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinex.android.template.bean.CouponData;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Starts empty, so getCount returns 0 until the list is replaced; getCoupon indexes it
     * directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    private List<CouponData.Coupon> coupons = new ArrayList<>();

    public CouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    public CouponData.Coupon getCoupon(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    static class ViewHolder {
        TextView moneyView;
        TextView titleView;
        TextView subtitleView;
        TextView dateView;
        TextView getButton;
    }
}
