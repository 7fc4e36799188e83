/*
 * Lets the user pick an address on a map or by keyword search and hands the chosen one back to the
 * calling activity. On creation it reads an optional city from the intent, wires the views,
 * registers itself as the callback for the location, search and map helpers, and starts location
 * updates. A location fix or a finished camera move updates the shared latitude, longitude and
 * cityName fields. A finished camera move also sends a reverse-geocode request, and
 * onGeo2AddressResult fills the nearby list. Typing a keyword sends a keyword search, and
 * onSearchResult fills the suggestion list. Tapping an item in either list returns it with
 * RESULT_OK and finishes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.geo.GeoSearchHelper;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.geo.MapHelper;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoBeanSelectLocationItem;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * - 自动定位, 显示到中心点
 * - 移动地图, 搜索中心点附近的地址
 * - 关键字搜索, 显示搜索结果, 点击结果返回所选地址
 */
public class AffoSelectLocationActivity extends ApActivity implements View.OnClickListener, GeoSearchHelper.Address2GeoCallback,
        GeoSearchHelper.Geo2AddressCallback, GeoSearchHelper.SearchCallback, LocationHelper.LocationCallback, MapHelper.CameraChangeListener {
    /**城市参数键*/
    public static final String CITY_EXTRA_KEY = "EXTRA_CITY";

    /**地图View*/
    private MapView mapView;
    /**地图帮助类*/
    private MapHelper mapProcessor;
    /**定位管理类*/
    private LocationHelper locationManager;
    /**搜索帮助类*/
    private GeoSearchHelper searchManager;
    /**中心点*/
    private ImageView centerMarker;

    /**搜索按钮*/
    private TextView searchButton;
    /**清空搜索关键字*/
    private ImageView clearSearchIcon;
    /**搜索关键字输入框*/
    private EditText keywordEdit;

    /**地图面板*/
    private View mapLayout;
    /**重新定位*/
    private ImageView relocateIcon;
    /**附近地点列表*/
    private RecyclerView resultRecycler;
    /**无附近建筑*/
    private TextView noDataText;

    /**搜索联想建议面板*/
    private View suggestionLayout;
    /**联想建议列表*/
    private ListView suggestionList;
    /**联想建议为空提示*/
    private View suggestionNoDataText;

    /**附近地点适配器*/
    private PoiRecyclerAdapter poiAdapter;
    /**联想建议适配器*/
    private SuggestionListAdapter suggestionAdapter;

    /**搜索半径*/
    private int searchRadius = 1000;

    /**城市*/
    private String cityName;
    /**纬度*/
    private double latitude;
    /**经度*/
    private double longitude;
    /**是否成功定位*/
    private boolean locationReady;

    /**当前页码*/
    private int pageIndex = 0;

    /**选择的item*/
    private AffoBeanSelectLocationItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affo_select_location_activity);

        // When the extra is absent, cityName stays null until the first successful location fix
        // fills it. Until then, keyword searches are sent with a null city.
        if (getIntent().hasExtra(CITY_EXTRA_KEY)) {
            cityName = getIntent().getStringExtra(CITY_EXTRA_KEY);
        }

        // The order matters: initViews creates the three helpers that bindListeners and initMap
        // use, so calling those first would hit null fields. The map is also set up before
        // location starts, so a fix can move it.
        initViews();
        bindListeners();
        initMap();
        requestLocation();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        searchButton = (TextView) findViewById(R.id.rightSearchBtn);
        keywordEdit = (EditText) findViewById(R.id.searchKeywordET);
        clearSearchIcon = (ImageView) findViewById(R.id.searchCleanIV);
        mapView = (MapView) findViewById(R.id.mapView);
        relocateIcon = (ImageView) findViewById(R.id.reLocationIV);
        resultRecycler = (RecyclerView) findViewById(R.id.recycleView);
        noDataText = (TextView) findViewById(R.id.noDataTV);
        suggestionList = (ListView) findViewById(R.id.suggestionLV);
        centerMarker = (ImageView) findViewById(R.id.centerMarkerIV);
        mapLayout = findViewById(R.id.mapRL);
        suggestionLayout = findViewById(R.id.suggestionRL);
        suggestionNoDataText = findViewById(R.id.suggestionNoDataTV);

        findViewById(R.id.backBtn).setOnClickListener(this);

        mapProcessor = MapHelper.create();
        locationManager = LocationHelper.create(this);
        searchManager = GeoSearchHelper.create(this);

        relocateIcon.setOnClickListener(this);
        // A tap on the suggestion panel itself, rather than on a list row, closes the search
        // through resetSearch in onClick.
        suggestionLayout.setOnClickListener(this);

        //搜索联想列表
        suggestionAdapter = new SuggestionListAdapter(this, R.layout.affo_select_location_item);
        suggestionList.setAdapter(suggestionAdapter);

        //地点列表
        poiAdapter = new PoiRecyclerAdapter(this, R.layout.affo_select_location_item, new ArrayList<AffoBeanSelectLocationItem>());
        resultRecycler.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultRecycler.setLayoutManager(layoutManager);
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setAdapter(poiAdapter);

        //搜索输入框改变
        keywordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the input
                // box does not shift when text appears.
                clearSearchIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so whitespace-only input such as "  " hides the list and
                // sends nothing. Every other change sends a new search, which means one request
                // per keystroke.
                String query = keywordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    suggestionList.setVisibility(View.GONE);
                } else {
                    suggestionList.setVisibility(View.VISIBLE);
                    searchKeyword(query);
                }
            }
        });

        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus drives the search mode. Gaining focus shows the suggestion panel and turns
                // the button into cancel; losing it reverses both. onClick reads the panel's
                // visibility to decide which action the button performs.
                if (hasFocus) {
                    suggestionLayout.setVisibility(View.VISIBLE);
                    searchButton.setText(R.string.cancel);
                } else {
                    suggestionLayout.setVisibility(View.GONE);
                    searchButton.setText(R.string.affo_search);
                }
            }
        });

        searchButton.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        locationManager.setCallback(this);
        searchManager.setAddress2GeoCallback(this);
        searchManager.setGeo2AddressCallback(this);
        searchManager.setSearchCallback(this);
    }

    private void initMap() {
        mapProcessor.initMap(mapView);
        mapProcessor.setCameraChangeListener(this);
    }

    /**
     * 进行定位
     */
    private void requestLocation() {
        if (locationManager != null) {
            locationManager.startUpdates();
        }
    }

    /**
     * 根据坐标搜索附近
     */
    private void searchNearby() {
        // The null check only guards against a call before initViews. The nearby list is filled
        // later by the registered onGeo2AddressResult callback.
        if (searchManager != null) {
            searchManager.reverseGeocode(latitude, longitude);
        }
    }

    private void searchKeyword(String keyword) {
        if (searchManager != null) {
            searchManager.searchNearby(keyword, cityName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchCleanIV:
                keywordEdit.setText("");
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.rightSearchBtn:
                // The same button toggles. While the panel is visible it cancels the search;
                // otherwise it focuses the input and opens the keyboard.
                if (suggestionLayout.getVisibility() == View.VISIBLE) {
                    resetSearch();
                } else {
                    showSearchInput();
                }
                break;
            case R.id.reLocationIV:
                // Updates restart here because onLocationChanged2 stops them after every callback.
                // Each tap therefore yields a single fix attempt.
                locationManager.startUpdates();
                break;
            case R.id.suggestionRL:
                resetSearch();
                break;
        }
    }

    /**
     * Each activity lifecycle callback is forwarded to the map view, as its API requires.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The activity detaches itself from the location helper before asking it to stop. mapView
        // is nulled afterwards, so no later lifecycle method may touch it.
        if (null != locationManager) {
            locationManager.clearCallback();
            locationManager.stopIfNoCallback();
        }
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged2(TencentLocation location, int error, String reason) {
        // Only error code 0 is treated as success; any other code leaves the stored coordinates
        // and city unchanged. Updates are stopped in every case, so a failure is not retried until
        // the relocate icon is tapped.
        switch (error) {
            // 定位成功
            case 0:
                if (null != location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // A city passed in through the intent takes precedence over the one reported
                    // by the fix.
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = location.getCity();
                    }

                    if (Logger.DEBUG) Logger.debug("TencentMap,onLocationChanged: " +  reason + " - " + cityName);
                    if (null != mapProcessor) {
                        mapProcessor.moveTo(latitude, longitude);
                        mapProcessor.moveToDefaultZoom(latitude, longitude);
                    }
                }
                break;
            default:
                break;
        }
        locationManager.stopUpdates();
    }

    @Override
    public void onStatusUpdate2(String deviceName, int status, String desc) {

    }

    @Override
    public void onCameraChange2(LatLng latLng) {

    }

    @Override
    public void onCameraChangeFinish2(LatLng latLng) {
        if (Logger.DEBUG) Logger.info("MapProcessor, onCameraChangeFinish, latLng: " + latLng);
        // A null center is ignored. Otherwise the new center overwrites the coordinates from the
        // last fix, so the shared fields always hold whichever came later.
        if (null != latLng) {
            latitude = latLng.getLatitude();
            longitude = latLng.getLongitude();
            searchNearby();
        }
    }

    @Override
    public void onAddress2GeoResult(int status, Address2GeoResultObject result, String desc) {

    }

    @Override
    public void onSearchResult(int status, SearchResultObject result, String desc) {
        if (Logger.DEBUG) Logger.debug("status: " + status + ", desc: " + desc);
        // A failed status, a null result and an empty data list all end the same way: the no-data
        // hint is shown and old suggestions are cleared.
        if (result != null && result.isStatusOk()) {
            if (result.data == null || result.data.isEmpty()) {
                suggestionNoDataText.setVisibility(View.VISIBLE);
                suggestionAdapter.clearItems();
            } else {
                // The current center and city serve as fallbacks for results without a location.
                // Visibility is checked on the converted list because conversion can drop entries;
                // for example, three results that all lack an address give zero items and show the
                // hint.
                List<AffoBeanSelectLocationItem> items = convertSearchResults(result.data, cityName, latitude, longitude);
                suggestionAdapter.replaceAll(items);
                suggestionNoDataText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } else {
            suggestionNoDataText.setVisibility(View.VISIBLE);
            suggestionAdapter.clearItems();
        }
    }
    @Override
    public void onGeo2AddressResult(int status, Geo2AddressResultObject result, String desc) {
        // On a failed response the hint is shown, but the earlier nearby items stay in the list.
        if (result != null && result.isStatusOk()) {
            if (result.result == null) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                // The stored center and city are the defaults. They are replaced by the
                // reverse-geocode's own city and coordinates only when both ad_info and its
                // location are present; the city is then taken even if it is null.
                String model_city = cityName;
                double model_lat = latitude;
                double model_lng = longitude;
                Geo2AddressResultObject.ReverseAddressResult reverseAddressResult = result.result;

                if (reverseAddressResult.ad_info != null && reverseAddressResult.ad_info.location != null) {
                    Location model_location = reverseAddressResult.ad_info.location;
                    model_city = reverseAddressResult.ad_info.city;
                    model_lat = model_location.lat;
                    model_lng = model_location.lng;
                }

                List<AffoBeanSelectLocationItem> items = convertPois(reverseAddressResult.pois, model_city, model_lat, model_lng);
                poiAdapter.replaceAll(items);
                noDataText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 转换结果为数据模型
     *
     * @param pois 搜索到的建筑
     * @param city 中心坐标对应城市名
     * @param lat  中心坐标纬度
     * @param lng  中心坐标经度
     * @return 建筑数据模型集合
     */
    private List<AffoBeanSelectLocationItem> convertPois(List<Geo2AddressResultObject.ReverseAddressResult.Poi> pois, String city, double lat, double lng) {
        // Null entries and entries with an empty address are skipped, and a POI without a location
        // falls back to the given center. For example, from two POIs where one has address "" and
        // the other has a null location, one item results, placed at (lat, lng) with the given
        // city.
        List<AffoBeanSelectLocationItem> infos = new ArrayList<>();
        if (pois == null || pois.isEmpty()) return infos;

        for (Geo2AddressResultObject.ReverseAddressResult.Poi poi : pois) {
            if (poi == null || TextUtils.isEmpty(poi.address)) continue;
            infos.add(new AffoBeanSelectLocationItem(poi.address, poi.title, poi.location != null ? poi.location.lat : lat,
                    poi.location != null ? poi.location.lng : lng, city));
        }
        return infos;
    }

    /**
     * 转换结果为地址信息
     *
     * @param results 搜索到的地点
     * @param city    中心坐标对应城市名
     * @param latitude    中心坐标纬度
     * @param longitude     中心坐标经度
     * @return 地址信息集合
     */
    private List<AffoBeanSelectLocationItem> convertSearchResults(List<SearchResultObject.SearchResultData> results, String city, double latitude, double longitude) {
        // This uses the same rules as convertPois: results without an address are dropped, and a
        // missing location falls back to the passed coordinates. The parameters shadow the
        // activity's latitude and longitude fields, so only the passed values are used here.
        List<AffoBeanSelectLocationItem> items = new ArrayList<>();
        if (results == null || results.isEmpty()) return items;

        for (SearchResultObject.SearchResultData res : results) {
            if (res == null || TextUtils.isEmpty(res.address)) continue;
            items.add(new AffoBeanSelectLocationItem(res.address, res.title, res.location != null ? res.location.lat : latitude,
                    res.location != null ? res.location.lng : longitude, city));
        }
        return items;
    }

    /**
     * It is an inner, non-static class so that row clicks can call the activity's returnResult.
     * Each row shows the item name and its formatted address.
     */
    public class SuggestionListAdapter extends HelperListAdapter<AffoBeanSelectLocationItem> {

        public SuggestionListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(AdapterHelper helper, final AffoBeanSelectLocationItem item) {
            helper.setText(R.id.nameTV, item.name);
            helper.setText(R.id.addressTV, item.formatAddress());
            // The listener is set again on every bind, so a reused row view always returns the
            // item it currently displays.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult(item);
                }
            });
        }
    }

    /**
     * This adapter backs the nearby-places recycler. Only the poiFL view inside each row is
     * clickable, and a tap returns that row's item.
     */
    public class PoiRecyclerAdapter extends BaseRecyclerAdapter<AffoBeanSelectLocationItem> {

        public PoiRecyclerAdapter(Context context, int layoutId, List<AffoBeanSelectLocationItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final AffoBeanSelectLocationItem item, int position) {
            holder.setText(R.id.nameTV, item.name);
            holder.setText(R.id.addressTV, item.formatAddress());

            holder.getView(R.id.poiFL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult(item);
                }
            });
        }
    }

    /**
     * clearFocus fires the focus listener, which hides the panel, and setText("") fires
     * afterTextChanged, which hides the list without searching. The explicit panel and label
     * updates still take effect if the field never had focus. The keyboard is hidden only when the
     * input method reports that it is active.
     */
    private void resetSearch() {
        keywordEdit.clearFocus();
        keywordEdit.setText("");
        suggestionLayout.setVisibility(View.GONE);
        searchButton.setText(R.string.affo_search);

        suggestionAdapter.clearItems();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Focusability is enabled before requestFocus so the request succeeds. The focus listener then
     * shows the suggestion panel, and the keyboard is toggled open.
     */
    public void showSearchInput() {
        keywordEdit.setFocusable(true);
        keywordEdit.setFocusableInTouchMode(true);
        keywordEdit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both adapters call this method. The caller receives the chosen item under the
     * "RESULT_ADDRESS" key, and the activity then finishes.
     */
    public void returnResult(AffoBeanSelectLocationItem item) {
        Intent data = new Intent();
        data.putExtra("RESULT_ADDRESS", item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        mapView.onRestart();
        super.onRestart();
    }
}
