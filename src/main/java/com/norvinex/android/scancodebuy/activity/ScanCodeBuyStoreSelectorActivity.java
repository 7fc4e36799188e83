/*
 * Lets the user choose a store by city, starting from the device's current location. On create,
 * the screen wires the city list and the embedded store-list fragment, registers for bus events,
 * starts location updates and at once asks for the address list without a city. A location fix
 * truncates the coordinates, saves them to preferences and asks for the address list again.
 * Location failures are posted back to this screen as tagged BaseResponse errors that reset the
 * selection. Each address-list reply rebuilds the city list, picks an entry and tells the fragment
 * to show that city's stores. A successful result from the search screen closes this screen too.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.utils.LocationUtils;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.adapter.CityAdapter;
import com.norvinex.android.scancodebuy.api.bean.BeanAddressList;
import com.norvinex.android.scancodebuy.api.inner.CityEntity;
import com.norvinex.android.scancodebuy.fragment.ScanCodeBuyStoreListFragment;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ScanCodeBuyStoreSelectorActivity extends ApActivity
        implements View.OnClickListener, LocationHelper.LocationCallback, ScanCodeBuyStoreListFragment.StoreListReadyListener {
    private TextView locationText;
    private View locateButton;


    private RecyclerView cityList;
    private CityAdapter cityAdapter;
    /**
     * Holds the last location-derived city, or null when there is no fix. onResume and the retry
     * button restart locating only while it is null.
     */
    private CityEntity selectedCity;

    private View noDataLayout;
    private View networkErrorLayout;

    private ScanCodeBuyStoreListFragment storeListFragment;

    private LocationHelper locator;
    /**
     * Starts true and turns false once the positive dialog button is pressed, which stops further
     * location-settings prompts during this screen's life.
     */
    private boolean promptForPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scancode_buy_store_selector);
        initViews();
        initCityList();

        storeListFragment = (ScanCodeBuyStoreListFragment) getSupportFragmentManager().findFragmentById(R.id.storeLF);
        // The fragment reports back through onReady, so the listener is attached before any
        // location or network work starts.
        storeListFragment.setListener(this);

        EventBusHelper.register(this);

        initLocator();
        // A null city sends the first address-list request right away without waiting for a fix. A
        // later fix sends the request again.
        setSelectedCity((CityEntity) null);
    }

    private void initViews() {
        findView(R.id.backBtn).setOnClickListener(this);
        findView(R.id.searchIV).setOnClickListener(this);
        locationText = (TextView) findView(R.id.locationTV);
        locateButton = findView(R.id.locateBT);
        findView(R.id.locateBT).setOnClickListener(this);
        noDataLayout = findView(R.id.noDataRL);
        networkErrorLayout = findView(R.id.networkErrorLL);
        noDataLayout.setVisibility(View.GONE);  //默认没有数据的布局不进行显示
        findView(R.id.tryRefreshTV).setOnClickListener(this);
        cityList = (RecyclerView) findView(R.id.navMenuList);
    }

    private void initCityList() {
        cityAdapter = new CityAdapter(getApplicationContext());
        cityList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        cityList.setHasFixedSize(true);
        cityList.setItemAnimator(new DefaultItemAnimator());
        cityList.setAdapter(cityAdapter);
        cityAdapter.setListener(new CityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(CityEntity item, int position) {
                onCityClicked(item, position);
            }
        });
    }

    private void onCityClicked(CityEntity item, int position) {
        // Highlights the tapped row and loads that city's stores in the fragment.
        cityAdapter.selectCity(position);
        storeListFragment.showCityStores(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Locating runs again on return only if no city has been found yet, so a screen that
        // already has a fix doesn't locate again after a pause.
        if (selectedCity == null) {
            startLocating();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Updates are stopped whenever the screen is not in front. onResume restarts them when
        // needed.
        stopLocating();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locator != null) {
            locator.stopIfNoCallback();
        }

        EventBusHelper.unregister(this);
    }

    /**
     * Shared by the first start, the locate button, retry and onResume. Each call also resets the
     * header to the locating text.
     */
    private void startLocating() {
        if (locator != null) {
            locator.startUpdates();
        }
        //隐藏NetworkErrorLayout表示重新显示定位状态
        networkErrorLayout.setVisibility(View.GONE);
        locationText.setText(R.string.affo_home_is_located);
        if (Logger.enabled) {
            Logger.info("ScanCodeBuyStoreSelectorActivity", "startLocation");
        }
    }

    private void stopLocating() {
        if (locator != null) {
            locator.stopUpdates();
        }
    }

    private void initLocator() {
        // A fresh helper is created on each call, with this activity as its callback, and locating
        // starts at once.
        locator = LocationHelper.create(this);
        locator.setCallback(this);
        startLocating();
    }

    /**
     * Location failures go out as a BaseResponse with code -1 and this class as extra, so they
     * come back through onEventMainThread(BaseResponse) on the main thread.
     */
    private void postError(String msg) {
        BaseResponse errorBean = new BaseResponse();
        errorBean.code = -1;
        errorBean.desc = msg;
        errorBean.extra = ScanCodeBuyStoreSelectorActivity.class;

        EventBus.getDefault().post(errorBean);
    }

    private void showLocationError(String msg) {
        // The message replaces the address and the locate button is shown so the user can try
        // again. Clearing the city also requests the address list without coordinates.
        locationText.setText(msg);
        locateButton.setVisibility(View.VISIBLE);

        setSelectedCity((CityEntity) null);
    }

    private void showLocationSettingsDialog() {
        CommonDialog dialog = new CommonDialog.Builder()
                .setContext(context).setTitle(context.getString(R.string.app_tip)).setTitleGravity(Gravity.CENTER)
                .setMessage(context.getString(R.string.affo_home_open_location_service))
                .setMessageGravity(Gravity.CENTER).setLeftButtonText(R.string.text_cancel_tem)
                .setRightButtonText(R.string.text_confirm).setTwoButtons(Boolean.TRUE).setCancelable(false)
                .create();
        dialog.setOnButtonClickListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int i, int button, Dialog dialog) {
                // A negative-button click opens the system settings screen and keeps prompting on,
                // while a positive-button click turns further prompts off.
                if (button == Dialog.BUTTON_NEGATIVE) {
                    promptForPermission = true;
                    context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                } else if (button == Dialog.BUTTON_POSITIVE) {
                    promptForPermission = false;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.searchIV:
                Intent intent = new Intent(this, ScanCodeBuyStoreSearchActivity.class);
                // The search screen is opened with request code 0x100, which onActivityResult
                // checks to close this screen after a store is picked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0x100);
                break;
            case R.id.locateBT:
                startLocating();
                break;
            case R.id.tryRefreshTV:
                setErrorVisible(false);
                // Retry locates again when there is no city yet, or else re-sends the address
                // request with the city already held.
                if (selectedCity == null) {
                    startLocating();
                } else {
                    setSelectedCity(selectedCity);
                }
                break;
        }
    }


    private void setErrorVisible(boolean visible) {
        if (visible) {
            noDataLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    private String extractAddress(TencentLocation tencentLocation) {
        String address;
        List<TencentPoi> poiList = tencentLocation.getPoiList();
        // The name of the first POI is preferred. A null or empty POI list falls back to the
        // street.
        if (poiList == null || poiList.size() == 0) {
            address = tencentLocation.getStreet();
        } else {
            TencentPoi poi = poiList.get(0);
            address = poi.getName();
        }
        return address;
    }

    /**
     * The city is only held here for renderCities; the address request itself does not carry it.
     */
    private void setSelectedCity(CityEntity location) {
        selectedCity = location;
        requestAddressList();
    }

    @UiThread
    public void onEventMainThread(BeanAddressList bean) {
        // Only address-list replies tagged with this class are handled.
        if (bean.isEquals(ScanCodeBuyStoreSelectorActivity.class)) {
            hideLoading();
            if (!bean.isSuccessCode()) {
                // Rendering with null data empties the city list and clears the fragment, after
                // which the error layouts and a tip are shown.
                renderCities(selectedCity, null);
                setErrorVisible(true);
                showTip(bean.desc, R.string.network_error);
            } else {
                setErrorVisible(false);
                renderCities(selectedCity, bean.data);
            }
        }
    }

    public void onEventMainThread(BaseResponse bean) {
        // Picks up the errors sent by postError and resets the screen to the location-error state.
        if (bean.isEquals(ScanCodeBuyStoreSelectorActivity.class)) {
            if (bean.isErrorCode()) {
                showLocationError(bean.desc);
            }
        }
    }

    private void renderCities(CityEntity current, List<BeanAddressList.AddressInfo> data) {
        // The fragment is cleared first so no stores from the last city stay on screen while the
        // new list is built.
        storeListFragment.clearAll();
        List<CityEntity> list = new ArrayList<CityEntity>();
        int selected = 0;
        String cachedCityId = AppPrefs.getCachedCityId();
        if (data != null && !data.isEmpty()) {
            // Without a cached city id, the first record becomes the selected entry and, when
            // there is a fix, takes the device coordinates.
            if (TextUtils.isEmpty(cachedCityId)) {
                int index = 0;
                for (BeanAddressList.AddressInfo record : data) {
                    CityEntity city = new CityEntity();
                    if (index == 0) {
                        if (current != null) {
                            city.setLocalEwNs(current.localEw, current.localNs);
                        }
                        city.checked = true;
                        selected = 0;
                    } else {
                        city.checked = false;
                    }
                    city.cityName = record.addressName;
                    // A null addressId gives an empty city code rather than the text "null".
                    city.cityCode = record.addressId != null ? String.valueOf(record.addressId) : "";
                    city.checked = false;
                    list.add(city);
                    index++;
                }
            } else {
                // 存在之前选过的地址id，显示该地址
                int index = 0;
                for (BeanAddressList.AddressInfo record : data) {
                    CityEntity city = new CityEntity();
                    // The record whose id matches the cached id is selected and given the device
                    // coordinates. For example, with ids 10, 20 and 30 and cached "20", selected
                    // becomes 1. If nothing matches, selected stays 0 and no entry gets
                    // coordinates.
                    if (cachedCityId.equals(String.valueOf(record.addressId))) {
                        if (current != null) {
                            city.setLocalEwNs(current.localEw, current.localNs);
                        }
                        city.checked = true;
                        selected = index;
                    } else {
                        city.checked = false;
                    }
                    city.cityName = record.addressName;
                    city.cityCode = record.addressId != null ? String.valueOf(record.addressId) : "";
                    city.checked = false;
                    list.add(city);
                    index++;
                }
            }
        }
        cityAdapter.setCities(list);
        // Selection and store loading are skipped for an empty list, which is what happens on a
        // failed reply or empty data.
        if (!list.isEmpty()) {
            cityAdapter.selectCity(selected);
            storeListFragment.showCityStores(list.get(selected));
        }
    }

    private void requestAddressList() {
        // The request is tagged with this class so onEventMainThread(BeanAddressList) can tell its
        // reply apart.
        ScanCodeBuyService.getInstance().queryAddressList((Long)null, ScanCodeBuyStoreSelectorActivity.class);
    }

    @Override
    public void onReady(int type) {
        // A type of 0 rebuilds the location helper and starts locating again. Other values do
        // nothing.
        if (type == 0) {
            initLocator();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from request 0x100 is acted on. The search screen has already posted the
        // chosen store, so this screen closes as well.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0x100:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * 定位开始后会在此回调函数中返回定位到地址信息或者定位存在错误
     *
     * @param tencentLocation 定位地址结果信息
     * @param error           定位返回的错误码
     * @param reason          错误内容
     */
    @Override
    public void onLocationChanged2(TencentLocation tencentLocation, int error, String reason) {
        switch (error) {
            case 0:
                // With error 0, the location is used only when an address was found and the
                // network is available. Otherwise it is reported as a location error.
                String address = extractAddress(tencentLocation);
                if (!TextUtils.isEmpty(address) && AppInfo.isNetworkAvailable(context)) {
                    locationText.setText(address);
                    locateButton.setVisibility(View.VISIBLE);

                    CityEntity loc = new CityEntity();
                    loc.cityName = tencentLocation.getCity();
                    // Coordinates are cut to six decimals toward zero, so 121.4737019 becomes
                    // 121.473701 and -0.1234567 becomes -0.123456.
                    loc.localEw = new BigDecimal(tencentLocation.getLongitude()).setScale(6, RoundingMode.DOWN);
                    loc.localNs = new BigDecimal(tencentLocation.getLatitude()).setScale(6, RoundingMode.DOWN);
                    loc.cityCode = tencentLocation.getCityCode();
                    loc.checked = true;

                    // The truncated coordinates are saved to preferences as their decimal strings.
                    AppPrefs.setPosLongitude(String.valueOf(loc.localEw));
                    AppPrefs.setPosLatitude(String.valueOf(loc.localNs));


                    // Holding the new city and re-requesting the address list lets the reply copy
                    // these coordinates onto the chosen city entry.
                    setSelectedCity(loc);
                } else {
                    postError(context.getString(R.string.store_location_error));
                }
                if (Logger.enabled) {
                    Logger.debug("ScanCodeBuyStoreSelectorActivity", "tencentLocation:" + LocationUtils.describe(tencentLocation));
                }
                break;
            // These error codes are reported as a location error, and any other nonzero code is
            // only logged.
            case 1:
            case 2:
            case 4:
            case 404:
                postError(context.getString(R.string.store_location_error));
                break;
        }

        // Updates stop after every callback, so one start gives at most one result until locating
        // is started again.
        stopLocating();
        if (Logger.enabled) {
            Logger.debug("ScanCodeBuyStoreSelectorActivity", "error: " + error + ", msg: " + reason);
        }
    }

    /**
     * 定位状态发生变化后会在此回调函数中获取到状态信息
     *
     * @param name   Wi-Fi 或 GPS Provider 的名字
     * @param status Provider 的状态，包括出错、开启或关闭、可用等状态
     * @param desc   相关描述的文字信息
     */
    @Override
    public void onStatusUpdate2(String name, int status, String desc) {
        switch (status) {
            // For status 5 or 2, a permission-closed error is posted. The settings dialog opens
            // only while prompting is on and the location service is off.
            case 5:
            case 2:
                postError(context.getString(R.string.oy_location_permission_closed));
                if (promptForPermission && !AppInfo.isLocationServiceEnabled(context)) {
                    showLocationSettingsDialog();
                }
                break;
        }
        if (Logger.enabled) {
            Logger.debug("ScanCodeBuyStoreSelectorActivity", "name: " + name + ", status: " + status + " , desc: " + desc);
        }
    }
}
