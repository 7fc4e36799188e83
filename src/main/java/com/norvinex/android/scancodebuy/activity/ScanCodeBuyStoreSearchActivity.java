/*
 * Lets the user look up stores by a typed keyword and pick one from the results. A tap on the
 * search button sends a store-list query tagged with this class and shows a loading state. The
 * reply comes back over the event bus to onEventMainThread, which fills the shared stores list
 * behind the wrapped adapter and switches between the list and the no-data view. Each edit to the
 * keyword wipes the current results. Tapping a store posts it on the event bus, sets RESULT_OK and
 * closes the screen.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerItemListeners;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.WrapperAdapter;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.adapter.StoreAdapter;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyStoreList;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyStore;
import com.norvinex.android.scancodebuy.api.param.ParamQueryStoreList;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeBuyStoreSearchActivity extends ApActivity implements TextWatcher, View.OnClickListener {
    private EditText keywordEdit;
    private View noDataView;
    private RecyclerView storeList;

    private View cleanIcon;
    private WrapperAdapter wrapperAdapter;
    private StoreAdapter storeAdapter;
    /**
     * Backing list shared by reference with StoreAdapter, so it is cleared and refilled in place
     * and then the wrapper adapter is notified, never replaced.
     */
    private List<ScanCodeBuyStore> stores;
    /**
     * Page cursor that restarts at 1 on each keyword edit and moves to the server's next page only
     * when a reply reports more data.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oy_search);
        // Registration lets onEventMainThread receive query replies; it is paired with the
        // unregister in onDestroy so a closed screen stops getting events.
        EventBusHelper.register(this);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    private void initViews() {
        findView(R.id.backBtn).setOnClickListener(this);

        keywordEdit = (EditText) findView(R.id.searchKeywordET);
        keywordEdit.setHint(R.string.store_search_input_keyword);
        keywordEdit.addTextChangedListener(this);

        findView(R.id.searchBT).setOnClickListener(this);

        cleanIcon = findView(R.id.searchCleanIV);
        cleanIcon.setOnClickListener(this);
        cleanIcon.setVisibility(View.GONE);

        noDataView = findView(R.id.noDataTV);

        storeList = (RecyclerView) findView(R.id.storeRV);
        stores = new ArrayList<ScanCodeBuyStore>();
        storeAdapter = new StoreAdapter(this, 1, stores);
        wrapperAdapter = new WrapperAdapter<StoreAdapter>(storeAdapter);
        wrapperAdapter.setContext(this);
        wrapperAdapter.setOnLoadMoreListener(new WrapperAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        storeList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        storeList.setLayoutManager(layoutManager);
        storeList.setHasFixedSize(true);
        storeList.setAdapter(wrapperAdapter);
        // Item clicks arrive with the bound object, which is cast to ScanCodeBuyStore and handed
        // to selectStore.
        storeAdapter.setItemEventListener(new RecyclerItemListeners.ItemEventListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int pos) {
                ScanCodeBuyStore ad = (ScanCodeBuyStore) o;
                selectStore(ad);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int pos) {
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every text change hides both the list and the no-data view and empties the results.
        // Stale matches from an earlier keyword never stay on screen next to a different keyword,
        // and the no-data view only comes back after a new search reply.
        noDataView.setVisibility(View.GONE);
        storeList.setVisibility(View.GONE);
        pageIndex = 1;
        // The clear icon shows only while there is text. For example, deleting the last character
        // gives an empty Editable and hides it.
        cleanIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // The adapter is notified only when something was actually removed, which skips a
        // redundant refresh on every keystroke into an already empty list.
        if (!stores.isEmpty()) {
            stores.clear();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void selectStore(ScanCodeBuyStore data) {
        // The store goes out as an event before finish, so any subscriber gets it while the caller
        // is still receiving RESULT_OK.
        EventBusHelper.post(data);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void searchStores(String keyword) {
        ParamQueryStoreList param = new ParamQueryStoreList();
        param.isScan = 1;
        param.storeName = keyword;
        // The activity class is passed as a tag so the reply can be matched in onEventMainThread.
        // Replies tagged for other screens are ignored there.
        ScanCodeBuyService.getInstance().queryStoreListAlt(param, ScanCodeBuyStoreSearchActivity.class);
        showLoading();
    }

    @UiThread
    public void onEventMainThread(BeanScanCodeBuyStoreList bean) {
        // Only replies tagged with this class are handled, since other screens can receive the
        // same bean type on the same bus.
        if (bean.isEquals(ScanCodeBuyStoreSearchActivity.class)) {
            hideLoading();
            if (!bean.isSuccessCode()) {
                // A failed reply with no description falls back to the generic network-error text.
                String msg = TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc;
                ToastHelper.showVerticalWarningToast(context, msg);
                wrapperAdapter.setHasMore(false);
            } else {
                boolean hasMore = false;
                // When data or its record list is missing, the stores stay as they are and hasMore
                // stays false.
                if (bean.data != null && bean.data.record != null) {
                    // A first-page reply replaces the old results, while later pages are appended
                    // after them.
                    if (bean.data.isFirstPage()) {
                        stores.clear();
                    }
                    hasMore = bean.data.hasMore();
                    stores.addAll(bean.data.record);
                }
                wrapperAdapter.notifyDataSetChanged();
                // hasMore can only be true when bean.data was non-null above, so nextPage is never
                // called on a null.
                if (hasMore) {
                    pageIndex = bean.data.nextPage();
                }
                wrapperAdapter.setHasMore(hasMore);
                updateEmptyState();
            }
        }
    }

    private void updateEmptyState() {
        if (stores.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            storeList.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            storeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting empty text fires afterTextChanged, which hides the clear icon and empties
            // the results.
            case R.id.searchCleanIV:
                if (keywordEdit != null) {
                    keywordEdit.setText("");
                }
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.searchBT:
                // The search uses whatever is in the box, including an empty string. The keyboard
                // is then hidden so the results aren't covered.
                searchStores(keywordEdit.getText().toString());
                hideKeyboard();
                break;
        }
    }

    void hideKeyboard() {
        // isActive only asks whether the input method is active in general, and the keyboard is
        // then hidden through the window token of the keyword field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        }
    }
}
