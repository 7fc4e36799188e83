/*
 * RecyclerView adapter for a list of cities in which one city can be marked as selected. setCities
 * fills the adapter's own list with the given entries. Each row shows the city name, coloured BC1
 * when checked and BC3 otherwise. A row click goes to the listener with the city and its bound
 * position. selectCity moves the checked flag and caches the chosen city code in AppPrefs.
 */
package com.norvinex.android.scancodebuy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.api.inner.CityEntity;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private Context context;
    /**
     * Created once in the constructor and never replaced; entries from callers are copied into it,
     * not shared.
     */
    private List<CityEntity> cities;
    private OnCityClickListener listener;

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public CityAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
    }

    /**
     * Clears first, so null or empty input leaves the adapter empty. It does not call
     * notifyDataSetChanged itself.
     */
    public void setCities(List<CityEntity> data) {
        if (!cities.isEmpty()) {
            cities.clear();
        }
        if (data == null || data.isEmpty()) {
            return ;
        }
        cities.addAll(data);
    }

    @Override public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.oy_nav_item, parent, false));
    }

    @Override public void onBindViewHolder(CityViewHolder holder, int position) {
        if (position < 0 || position >= cities.size()) {
            return ;
        }
        holder.bind(position, cities.get(position), listener);
    }

    @Override public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    /**
     * Checks only the city at pos and unchecks the rest. For three cities and pos 1, the flags
     * become false, true, false and the second city's code is cached. A pos outside the list
     * unchecks every city and caches nothing.
     */
    public void selectCity(int pos) {
        final int size = cities.size();
        for (int i = 0; i < size; i++) {
            CityEntity city = cities.get(i);
            city.checked = (i == pos);
            if (city.checked) {
                AppPrefs.setCachedCityId(city.cityCode);
            }
        }
        notifyDataSetChanged();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameTV);
        }

        public void bind(final int position, final CityEntity item, final OnCityClickListener listener) {
            nameView.setText(item.cityName);
            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(),
                    item.checked ? R.color.base_color_BC1 : R.color.base_color_BC3));
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.onCityClick(item, position);
                    }
                });
            }
        }

    }

    public interface OnCityClickListener {
        void onCityClick(CityEntity city, int pos);
    }

}
