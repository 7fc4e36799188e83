/*
 * Lets the user choose a receiving address and hands the choice back to the calling screen through
 * setResult and finish. A choice can come from the user's saved addresses (shown only when logged
 * in), from keyword suggestions searched within the current city, from locally stored search
 * history, or from the result of a separate location-selection screen, which is passed on
 * unchanged. On creation the screen starts location updates to fill in the current city and asks
 * the address service for the city list and, if logged in, the saved address list. Those lists
 * come back as EventBus events handled by the onEvent methods, and search results come back
 * through onSearchResult. Search history is kept in AppPrefs as one string of JSON records joined
 * by '#', newest first.
 */
package com.norvinex.android.afudaojia.addr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.view.FillListView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.geo.GeoSearchHelper;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.net.service.affo.AffoAddressService;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoBeanAddressList;
import com.norvinex.android.afudaojia.bean.AffoBeanCityList;
import com.norvinex.android.afudaojia.bean.AffoBeanSelectLocationItem;
import com.norvinex.android.afudaojia.bean.inner.AddressInfo;
import com.norvinex.android.afudaojia.bean.request.GetAddressRequest;
import com.norvinex.android.afudaojia.addr.widget.AddressPickerDialog;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, search callback and location callback, so all of these
 * results land in the fields of this one instance.
 */
public class AffoSelectReceiveAddrActivity extends ApActivity implements View.OnClickListener, GeoSearchHelper.SearchCallback, LocationHelper.LocationCallback {
    /**
     * These public request codes are matched in onActivityResult; a successful
     * REQUEST_LOGIN_FOR_ADD opens the add-address screen, and the other three trigger a reload of
     * the saved address list.
     */
    public static final int REQUEST_ADD_ADDRESS = 101;
    public static final int REQUEST_LOGIN_FOR_ADD = 102;
    public static final int REQUEST_EDIT_ADDRESS = 103;
    public static final int REQUEST_LOGIN = 104;

    /**
     * An OK result for this code is passed straight on to this screen's caller, with the same
     * Intent.
     */
    private static final int REQUEST_SELECT_LOCATION = 100;

    private LocationHelper locationHelper;
    private GeoSearchHelper searchManager;
    private View addrRootLayout;
    private ScrollView searchScrollView;
    private EditText searchEditText;
    private TextView clearHistoryButton;
    private LinearLayout searchHistoryLayout;
    private FillListView searchHistoryListView;
    private FillListView searchSuggestionListView;
    private View loginTextView;
    private TextView cityTextView;
    private LinearLayout currentAddressLayout;
    private TextView currentAddressTextView;
    private TextView currentDetailTextView;
    private View addTitleView;
    private RecyclerView myAddressRecyclerView;
    private View addAddressButton;
    private AddressAdapter addressAdapter;
    private LocationItemAdapter suggestionAdapter;
    private LocationItemAdapter historyAdapter;
    private AddressPickerDialog cityPicker;
    /**
     * Stays null until a successful city-list event arrives with non-empty data; onClick fetches
     * the list on demand while it is null.
     */
    private AffoBeanCityList cityList;
    /**
     * Set by the location callback or by a city chosen in the picker; it stays null if neither has
     * happened, and is then passed as null to the picker and to the location screen.
     */
    private String currentCity;
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affo_select_receive_addr_activity);
        // addressRequest is a field initialised at construction, declared further down, so it
        // already exists when onCreate runs.
        addressRequest.storeId = "";
        initViews();
        initListeners();
        initData();
        // The flag passed here differs from the one the city click uses; onEvent(AffoBeanCityList)
        // opens the picker or shows a warning only when the response's extra is true.
        AffoAddressService.getInstance().getCityList(false);
        if (UserPrefs.isLogined()) {
            // The list arrives later as an AffoBeanAddressList event and is not requested for
            // guests, whose saved-address section is hidden in onResume.
            AffoAddressService.getInstance().getAddressList(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onEvent handlers receive events only while the screen sits between this registration
        // and the unregister call in onPause.
        EventBus.getDefault().register(this);
        // Login state can change in LoginNewActivity, so visibility is recomputed on every resume.
        loginTextView.setVisibility(!UserPrefs.isLogined() ? View.VISIBLE : View.GONE);
        addTitleView.setVisibility(!UserPrefs.isLogined() ? View.GONE : View.VISIBLE);
        myAddressRecyclerView.setVisibility(UserPrefs.isLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped here as well, because onLocationChanged2 keeps them running
        // when a fix has no city.
        locationHelper.stopUpdates();
        super.onDestroy();
    }

    private void initViews() {
        cityTextView = (TextView) findViewById(R.id.currentCityTV);
        searchEditText = (EditText) findViewById(R.id.searchKeywordET);
        currentAddressLayout = (LinearLayout) findViewById(R.id.currentAddressLL);
        currentAddressTextView = (TextView) findViewById(R.id.currentAddressTV);
        currentDetailTextView = (TextView) findViewById(R.id.currentDetailAddressTV);
        myAddressRecyclerView = (RecyclerView) findViewById(R.id.myAddressRV);
        addAddressButton = findViewById(R.id.addAddressBtn);
        searchScrollView = (ScrollView) findViewById(R.id.searchSV);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.searchHistoryLL);
        searchHistoryListView = (FillListView) findViewById(R.id.searchHistoryLV);
        clearHistoryButton = (TextView) findViewById(R.id.clearHistoryBtn);
        searchSuggestionListView = (FillListView) findViewById(R.id.searchSuggestionLV);
        loginTextView = findViewById(R.id.loginTV);
        addrRootLayout = findViewById(R.id.addrRL);
        addTitleView = findViewById(R.id.addTitle);
        myAddressRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        myAddressRecyclerView.setLayoutManager(linearLayoutManager);
        myAddressRecyclerView.setHasFixedSize(true);
        // Starts empty; onEvent(AffoBeanAddressList) replaces its contents once the service
        // responds.
        addressAdapter = new AddressAdapter(this, new ArrayList<AddressInfo>());
        myAddressRecyclerView.setAdapter(addressAdapter);
        // Suggestions and history use the same adapter class and row layout, but separate
        // instances, so each list keeps its own items.
        suggestionAdapter = new LocationItemAdapter(this, R.layout.affo_select_location_item);
        searchSuggestionListView.setAdapter(suggestionAdapter);
        historyAdapter = new LocationItemAdapter(this, R.layout.affo_select_location_item);
        searchHistoryListView.setAdapter(historyAdapter);
        // The picker is built once and reused; before each show, showCities is handed the current
        // list and currentCity to preselect.
        cityPicker = new AddressPickerDialog.Builder().setContext(this).setOnCityPickedListener(new AddressPickerDialog.OnCityPickedListener() {
            @Override
            public void onCityPicked(int options1) {
                // options1 indexes cityList.data, the same list handed to showCities before every
                // show.
                AffoBeanCityList.DataBean addr = cityList.data.get(options1);
                currentCity = addr.cityName;
                cityTextView.setText(addr.cityName);
            }
        }).build();
    }

    private void initListeners() {
        locationHelper = LocationHelper.create(this);
        searchManager = GeoSearchHelper.create(this);
        locationHelper.setCallback(this);
        searchManager.setSearchCallback(this);
        loginTextView.setOnClickListener(this);
        cityTextView.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        currentAddressLayout.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone counts as empty and brings back the
                // history instead of starting a search.
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {//显示历史记录
                    showSearchHistory();
                    searchSuggestionListView.setVisibility(View.GONE);
                } else {//显示联想地址
                    searchHistoryLayout.setVisibility(View.GONE);
                    searchSuggestionListView.setVisibility(View.VISIBLE);
                    // Uses the city shown in cityTextView, so a search made before location or the
                    // picker sets it uses that view's initial text; results arrive later in
                    // onSearchResult.
                    searchManager.searchNearby(keyword, cityTextView.getText().toString());
                }

            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus switches between the two panels: the address panel while the field is
                // unfocused, and the search panel with history while it has focus.
                if (hasFocus) {//获取焦点
                    showSearchHistory();
                    addrRootLayout.setVisibility(View.GONE);
                    searchScrollView.setVisibility(View.VISIBLE);
                } else {
                    addrRootLayout.setVisibility(View.VISIBLE);
                    searchScrollView.setVisibility(View.GONE);
                }
            }
        });
        searchSuggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion is first written to history, at the front, and then returned
                // as RESULT_ADDRESS.
                AffoBeanSelectLocationItem item = (AffoBeanSelectLocationItem) suggestionAdapter.getItem(position);
                saveSearchHistory(item);
                Intent data = new Intent();
                data.putExtra("RESULT_ADDRESS", item);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        searchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry from history returns it without saving history again, so the
                // stored order stays as it was.
                AffoBeanSelectLocationItem item = (AffoBeanSelectLocationItem) historyAdapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("RESULT_ADDRESS", item);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any child screen are ignored, and the screen stays
        // open.
        if (RESULT_OK == resultCode) {

            if (REQUEST_SELECT_LOCATION == requestCode) {//选择位置返回

                setResult(RESULT_OK, data);
                finish();

            } else if (REQUEST_LOGIN_FOR_ADD == requestCode) {//登录返回
                // The user logged in only in order to add an address, so the add screen opens
                // straight away.
                Intent intent = new Intent(this, AffoAddressAddActivity.class);
                startActivityForResult(intent, REQUEST_ADD_ADDRESS);
            } else if (REQUEST_ADD_ADDRESS == requestCode || REQUEST_LOGIN == requestCode || REQUEST_EDIT_ADDRESS == requestCode) {//添加、修改地址或登录返回
                // The list is fetched again, and the reply updates addressAdapter through onEvent.
                AffoAddressService.getInstance().getAddressList(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回
                finish();
                break;
            case R.id.loginTV://登录
                Intent intent = new Intent(this, LoginNewActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_FINISH");
                startActivityForResult(intent, REQUEST_LOGIN);
                break;
            case R.id.addAddressBtn://添加地址
                if (UserPrefs.isLogined()) {
                    Intent i = new Intent(this, AffoAddressAddActivity.class);
                    startActivityForResult(i, REQUEST_ADD_ADDRESS);
                } else {
                    // After a successful login, onActivityResult sees REQUEST_LOGIN_FOR_ADD and
                    // continues to the add-address screen.
                    IntentHelper.showLoginForResult(this, "ENTER_FROM_RESULT", REQUEST_LOGIN_FOR_ADD);
                }
                break;
            case R.id.clearHistoryBtn://清除历史记录
                clearSearchHistory();
                break;
            case R.id.currentCityTV:
                // The keyboard is closed before the picker or the loading indicator appears over
                // the search field.
                hideKeyboard();
                // Without a loaded list, the list is requested with the flag true, so the picker
                // opens as soon as onEvent receives a non-empty list.
                if (cityList == null || cityList.data.isEmpty()) {
                    showLoading();
                    AffoAddressService.getInstance().getCityList(true);
                } else {
                    cityPicker.showCities(cityList.data, currentCity);
                    cityPicker.show();
                }
                break;
            case R.id.currentAddressLL:
                Intent i = new Intent(this, AffoSelectLocationActivity.class);
                // Passes the current city, which may be null; whatever that screen returns with
                // RESULT_OK is forwarded by onActivityResult.
                i.putExtra("EXTRA_CITY", currentCity);
                startActivityForResult(i, REQUEST_SELECT_LOCATION);
                break;
        }
    }

    GetAddressRequest addressRequest = new GetAddressRequest();

    private void initData() {
        // Nothing in the location callback hides this loading indicator; hideLoading is called
        // only by the onEvent handlers.
        showLoading();
        locationHelper.startUpdates();
    }

    @Override
    public void onSearchResult(int status, SearchResultObject result, String desc) {
        if (Logger.DEBUG) {
            Logger.d("status: " + status + ", desc: " + desc);
        }
        // Only a successful, non-empty result replaces the suggestions; otherwise the list keeps
        // showing the results of the previous keyword.
        if (result != null && result.isStatusOk() && result.data != null && !result.data.isEmpty()) {
            // The returned list can still be empty if no entry has an address, and the adapter is
            // then cleared.
            List<AffoBeanSelectLocationItem> list = convertToLocationItems(result.data);
            suggestionAdapter.replaceAll(list);
        }
    }

    @Override
    public void onLocationChanged2(TencentLocation tencentLocation, int errorCode, String reason) {
        // Only errorCode 0 is treated as a fix, and it updates the city only when that city is
        // non-empty.
        if (errorCode == 0) {
            if (tencentLocation == null || TextUtils.isEmpty(tencentLocation.getCity())) {
                // Returns before stopUpdates, so updates keep running until a fix with a city
                // arrives or an error code is reported.
                return;
            }
            cityTextView.setText(tencentLocation.getCity());
            currentCity = tencentLocation.getCity();
        }
        // Reached after a usable fix or after any non-zero error; on an error the city is left
        // unchanged.
        locationHelper.stopUpdates();
    }

    @Override
    public void onStatusUpdate2(String name, int status, String desc) {
        if (Logger.DEBUG) {
            Logger.d("TencentMap,onStatusUpdate: " + status + " - " + desc);
        }
    }

    /**
     * 保存用户搜索历史纪录
     *
     * @param item 地址对象
     */
    private void saveSearchHistory(AffoBeanSelectLocationItem item) {
        String value = JSON.toJSONString(item).replace("#", "\\u0023");
        // The list is rebuilt from the adapter's current items rather than from prefs; the adapter
        // holds at most the 10 records loaded by showSearchHistory.
        List<AffoBeanSelectLocationItem> caches = historyAdapter.getItems();
        if (caches == null || caches.size() == 0) {
            // When the adapter is empty, the stored string becomes just this one record.
            AppPrefs.setAddrSearchHistory(value);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        int tempSize = caches.size();
        for (int i = 0; i < tempSize; i++) {
            // 跳过与当前项相同的旧记录
            String cached = JSON.toJSONString(caches.get(i)).replace("#", "\\u0023");
            // Records are compared as serialised strings, so an older copy of the same item is
            // dropped and it moves to the front: with history A#B, choosing B stores B#A.
            if (!value.equals(cached)) {
                builder.append("#").append(cached);
            }
        }
        AppPrefs.setAddrSearchHistory(builder.toString());
    }

    /**
     * 加载搜索历史(上限：10条)
     */
    private List<AffoBeanSelectLocationItem> loadSearchHistory() {
        String cache = AppPrefs.getAddrSearchHistory();
        List<AffoBeanSelectLocationItem> list = null;
        if (!TextUtils.isEmpty(cache)) {
            list = new ArrayList<AffoBeanSelectLocationItem>();
            // Splits only at a '#' that sits between '}' and '{', which is a boundary between
            // records; for example {a}#{b} gives two records.
            String[] caches = cache.split("(?<=\\})#(?=\\{)");
            // Only the first 10 records are parsed, and these are the newest because
            // saveSearchHistory puts the new record at the front.
            for (int i = 0; i < caches.length && i < 10; i++) {//上限：10
                list.add(JSON.parseObject(caches[i], AffoBeanSelectLocationItem.class));
            }
        }
        // Returns null, not an empty list, when nothing is stored, including after
        // clearSearchHistory.
        return list;
    }

    /**
     * 展示历史记录
     */
    private void showSearchHistory() {
        List<AffoBeanSelectLocationItem> cache = loadSearchHistory();
        // With no history, the history layout's visibility is not changed and the adapter keeps
        // whatever it already holds.
        if (cache != null && cache.size() > 0) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            historyAdapter.replaceAll(cache);
        }
    }

    /**
     * 清除历史纪录
     */
    private void clearSearchHistory() {
        // An empty string makes loadSearchHistory return null from now on.
        AppPrefs.setAddrSearchHistory("");
        historyAdapter.clearItems();
        clearHistoryButton.setVisibility(View.GONE);
    }

    /**
     * 获取我的地址
     *
     * @param bean 响应对象
     */
    public void onEvent(AffoBeanAddressList bean) {
        // The loading indicator is hidden on every address-list response, whether it succeeded or
        // failed.
        hideLoading();
        if (bean.isSuccessCode()) {
            addressAdapter.replaceAll(bean.data);
        } else {
            // The warning is the network-error text when isErrorCode is true, and the generic
            // address-loading hint otherwise.
            ToastHelper.showWarningToast(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.affo_get_address_err_hint));
        }
    }

    /**
     * 获取城市列表
     */
    public void onEvent(AffoBeanCityList bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            if (!bean.data.isEmpty()) {
                cityList = bean;
                // extra is unboxed to a boolean; only a response flagged true opens the picker,
                // while a flagged-false response just caches the list.
                if ((boolean) bean.extra) {
                    cityPicker.showCities(cityList.data, currentCity);
                    cityPicker.show();
                }
            }
        } else if ((boolean) bean.extra) {
            ToastHelper.showWarningToast(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.affo_get_city_err_hint));
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether the input method is active at all, and only then is the
        // keyboard hidden through the search field's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * 转换响应数据为内部数据
     */
    private List<AffoBeanSelectLocationItem> convertToLocationItems(List<SearchResultObject.SearchResultData> result) {
        // Returns null for a null or empty input; for non-empty input it returns a list that can
        // be empty.
        List<AffoBeanSelectLocationItem> list = null;
        if (result != null && !result.isEmpty()) {
            list = new ArrayList<AffoBeanSelectLocationItem>();
            for (SearchResultObject.SearchResultData info : result) {
                // Entries without an address are skipped, so the list can be shorter than the
                // search result.
                if (info != null && !TextUtils.isEmpty(info.address)) {
                    // Latitude and longitude fall back to 0 when an entry has no location, and the
                    // city is taken from cityTextView at the moment of conversion.
                    list.add(new AffoBeanSelectLocationItem(info.address, info.title, info.location != null ? info.location.lat : 0, info.location != null ? info.location.lng : 0, cityTextView.getText().toString()));
                }
            }
        }
        return list;
    }

    /**
     * 地址列表适配器（搜索联想与历史记录）
     */
    public class LocationItemAdapter extends HelperListAdapter<AffoBeanSelectLocationItem> {

        public LocationItemAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(AdapterHelper helper, AffoBeanSelectLocationItem item) {
            helper.setText(R.id.nameTV, item.name);
            // The second line of each row shows formatAddress, and the first shows the item's
            // name.
            helper.setText(R.id.addressTV, item.formatAddress());
        }
    }

    /**
     * 我的地址列表适配器
     */
    public class AddressAdapter extends BaseRecyclerAdapter<AddressInfo> {

        public AddressAdapter(Context context, List<AddressInfo> datas) {
            super(context, R.layout.affo_select_addr_item, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final AddressInfo item, int position) {
            holder.setText(R.id.nameTV, item.receiver);
            holder.setText(R.id.phoneTV, item.receiverPhone);
            holder.setText(R.id.addrTV, item.formatAddress());
            holder.getView(R.id.editIV).setOnClickListener(new View.OnClickListener() {//编辑
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AffoSelectReceiveAddrActivity.this, AffoAddressUpdateActivity.class);
                    intent.putExtra("EXTRA_ADDRESS", item);
                    // EXTRA_IS_DEL is true only while the list holds more than one address; with a
                    // single address it is false.
                    intent.putExtra("EXTRA_IS_DEL", datas.size() > 1);
                    startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {//整个条目点击
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // Builds the returned item from the saved address, using residenceCommunity in
                    // both places where search results put the address and the title.
                    data.putExtra("RESULT_ADDRESS", new AffoBeanSelectLocationItem(item.residenceCommunity, item.residenceCommunity, item.latitude, item.longitude, item.receiverCity));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}
