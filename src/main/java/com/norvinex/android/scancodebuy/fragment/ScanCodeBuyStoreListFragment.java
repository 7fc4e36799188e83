/*
 * Lists scan-code-buy stores for a chosen city and caches each city's list by city name, so
 * picking the same city again needs no request. showCityStores either copies from the cache or
 * calls requestStores, whose reply comes back on EventBus as BeanScanCodeBuyStoreList. That reply
 * fills the shared stores list that StoreAdapter displays, marks the store matching the cached
 * store id as checked, and saves the records in the cache. The host receives onReady(0) once
 * views, event registration and the cache are set up, so showCityStores and clearAll must be
 * called only after that. Tapping a store opens the scan-code main screen for it and finishes the
 * host activity.
 */
package com.norvinex.android.scancodebuy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerItemListener;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.adapter.StoreAdapter;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyStoreList;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyStore;
import com.norvinex.android.scancodebuy.api.inner.CityEntity;
import com.norvinex.android.scancodebuy.api.inner.SCBExtra;
import com.norvinex.android.scancodebuy.api.param.ParamQueryStoreList;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.norvinex.android.scancodebuy.fragment.ScanCodeBuyStoreListFragment.java
 * @Description: 门店地址列表界面布局
 */
public class ScanCodeBuyStoreListFragment extends Fragment {
    private View rootView;
    private RecyclerView storeList;
    private StoreAdapter adapter;
    private List<ScanCodeBuyStore> stores;
    private View noDataView;
    /**
     * Keyed by cityName. The values are the record lists from the responses, whose checked flags
     * are rewritten on each later display.
     */
    private android.support.v4.util.ArrayMap<String, List<ScanCodeBuyStore>> cityStoreCache;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.oy_store_list, container, false);
        return rootView;
    }

    /**
     * Must be set before onActivityCreated, or onReady is never delivered.
     */
    private StoreListReadyListener listener;

    public void setListener(StoreListReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(rootView);
        EventBusHelper.register(this);
        this.cityStoreCache = new android.support.v4.util.ArrayMap<>();
        // Sent after the cache exists, so the listener can call showCityStores right away.
        if (listener != null) listener.onReady(0);
    }

    public void showCityStores(CityEntity item) {
        // A city with no entry, or one whose only replies failed, triggers a request with the
        // loading animation.
        List<ScanCodeBuyStore> gets = cityStoreCache.get(item.cityName);
        if (gets == null) {
            requestStores(item, true);
        } else {
            if (!stores.isEmpty()) {
                stores.clear();
            }
            String checkedCode = AppPrefs.getCachedStoreId();
            for (ScanCodeBuyStore oy : gets) {
                // With no cached store id, the checked flags on the cached objects keep their
                // earlier values.
                if (!TextUtils.isEmpty(checkedCode)) {
                    oy.checked = checkedCode.equals(oy.storeCode);
                }
            }
            // Copies into stores rather than swapping the list, because the adapter holds that
            // list reference.
            stores.addAll(gets);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * Empties both the cache and the visible list, so the next showCityStores for any city
     * requests again. The empty view is not updated here.
     */
    public void clearAll() {
        cityStoreCache.clear();
        stores.clear();
        adapter.notifyDataSetChanged();
    }

    private void initViews(View root) {
        this.noDataView = root.findViewById(R.id.noDataTV);
        this.storeList = (RecyclerView) root.findViewById(R.id.storeRV);

        this.stores = new ArrayList<>();
        // The adapter shares stores. Every update changes the list in place and then notifies.
        this.adapter = new StoreAdapter(getContext(), 0, stores);
        this.storeList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.storeList.setLayoutManager(layoutManager);
        this.storeList.setHasFixedSize(true);
        this.storeList.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, Object item, int position) {
                adapter.selectStore(position);
                openStore((ScanCodeBuyStore) item);
                // Finishes after starting the store screen, so going back does not return to this
                // list.
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
    }

    private void openStore(ScanCodeBuyStore data) {
        if (data != null) {
            IntentHelper.startScanCodeMain(getContext(), data.storeCode, data.storeName);
        }
    }

    @UiThread
    public void onEvent(BeanScanCodeBuyStoreList bean) {
        // Only replies that carry an SCBExtra are handled. The host activity must be an ApActivity
        // for the cast to succeed.
        if (bean.extra instanceof SCBExtra) {
            ApActivity act = (ApActivity) getActivity();
            act.hideLoading();
            storeList.setVisibility(View.VISIBLE);
            if (bean.isSuccessCode()) {
                if (bean.data != null && bean.data.record != null) {
                    if (!stores.isEmpty()) {
                        stores.clear();
                    }
                    String checkedCode = AppPrefs.getCachedStoreId();
                    for (ScanCodeBuyStore si : bean.data.record) {
                        if (!TextUtils.isEmpty(checkedCode)) {
                            si.checked = checkedCode.equals(si.storeCode);
                        }
                        stores.add(si);
                    }
                    // Whichever reply arrives replaces the shown list, and it is cached under the
                    // city name carried in its SCBExtra.
                    cityStoreCache.put(((SCBExtra) bean.extra).city, bean.data.record);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
                else {
                    // The current stores list is cleared before the empty view is updated.
                    stores.clear();
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
            else {
                // On failure nothing is cached and the empty view is left as it was, so the next
                // showCityStores for this city requests again.
                stores.clear();
                adapter.notifyDataSetChanged();
                ToastHelper.showVerticalWarningToast(getContext(), TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc);
            }
        }
    }

    /**
     * 请求门店列表
     *
     * @param city    选中城市
     * @param isFirst true表示首次调用，显示loading动画
     */
    private void requestStores(CityEntity city, boolean isFirst) {
        // Coordinates are sent only for a located city. The flag in SCBExtra records whether they
        // were included.
        ParamQueryStoreList paramQueryStoreList = new ParamQueryStoreList();
        paramQueryStoreList.cityId = city.cityCode;
        paramQueryStoreList.isScan = 1;
        boolean hasLocated = city.isLocated();
        if (hasLocated) {
            paramQueryStoreList.localEw = String.valueOf(city.localEw);
            paramQueryStoreList.localNs = String.valueOf(city.localNs);
        }
        SCBExtra extra = new SCBExtra(city.cityName, hasLocated);
        ScanCodeBuyService.getInstance().queryStoreListAlt(paramQueryStoreList, extra);
        // While loading, the list is hidden. onEvent shows it again when a reply with SCBExtra
        // arrives.
        if (isFirst) {
            ApActivity act = (ApActivity) getActivity();
            act.showLoading();
            storeList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows either the no-data view or the list, based only on whether stores is empty.
     */
    private void updateEmptyView() {
        if (stores.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            storeList.setVisibility(View.GONE);
        }
        else {
            noDataView.setVisibility(View.GONE);
            storeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated.
        EventBusHelper.unregister(this);
    }

    public interface StoreListReadyListener {
        /**
         * The only code passed in this class is 0.
         */
        void onReady(int resultCode);
    }
}
