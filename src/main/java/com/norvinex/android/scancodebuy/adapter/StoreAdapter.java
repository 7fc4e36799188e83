/*
 * Adapter for a list of stores in which one store can be marked as selected. Each row shows a
 * round badge with the service type, red for company code ToHome and orange otherwise. The store
 * name is coloured by its checked flag. The right-hand text depends on the view type given to the
 * constructor. selectStore moves the checked flag and caches the chosen store code in AppPrefs.
 */
package com.norvinex.android.scancodebuy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyStore;

import java.math.BigDecimal;
import java.util.List;

public class StoreAdapter extends BaseRecyclerAdapter<ScanCodeBuyStore> {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CITY = 1;
    /**
     * TYPE_CITY shows the city name on the right; any other value shows the distance.
     */
    private int viewType;

    public StoreAdapter(Context context, int type, List<ScanCodeBuyStore> data) {
        super(context, R.layout.item_oy_store, data);
        viewType = type;
    }

    @Override protected void convert(RecyclerViewHolder holder, final ScanCodeBuyStore item, int position) {
        if ("ToHome".equals(item.companyCode)) {
            holder.setBackgroundRes(R.id.iconTV, R.drawable.bg_comm_red_circle);
        } else {
            holder.setBackgroundRes(R.id.iconTV, R.drawable.bg_comm_orange_circle);
        }
        holder.setText(R.id.iconTV, item.serviceType);
        holder.setText(R.id.nameTV, item.storeName);
        holder.setTextColor(R.id.nameTV,
                ContextCompat.getColor(context,
                        item.checked ? R.color.base_color_BC1 : R.color.base_color_BC3));
        switch (viewType) {
            case TYPE_CITY:
                holder.setText(R.id.rightTV, item.cityName);
                break;
            default:
                if (item.distance != null) {
                    StringBuilder dis = new StringBuilder();
                    // BigDecimal.compareTo returns exactly 1 only when the value is greater, so
                    // these are strict tests. 3500 gives >3km. 1234 gives 1.23km (divided by 1000,
                    // two places, half up). 3000 gives 3.00km. 1000 and 850 reach the last branch
                    // and give 1000.0m and 850.0m.
                    if (item.distance.compareTo(new BigDecimal(3 * 1000)) == 1) {
                        dis.append(">3km");
                    } else if (item.distance.compareTo(new BigDecimal(1 * 1000)) == 1) {
                        dis.append(item.distance.divide(new BigDecimal(1000), 2, BigDecimal.ROUND_HALF_UP)).append("km");
                    } else {
                        dis.append(item.distance.doubleValue()).append("m");
                    }
                    holder.setText(R.id.rightTV, dis.toString());
                } else {
                    holder.setText(R.id.rightTV, "");
                }
                break;
        }
    }

    /**
     * Only the store at pos is checked and its storeCode cached. A pos outside the list unchecks
     * all stores and caches nothing.
     */
    public void selectStore(int pos) {
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            ScanCodeBuyStore oy = data.get(i);
            oy.checked = (i == pos);
            if (oy.checked) {
                AppPrefs.setCachedStoreId(oy.storeCode);
            }
        }
        notifyDataSetChanged();
    }

}
