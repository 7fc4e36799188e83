/*
 * Entry screen for scan-code buying: it settles on a store, then opens the cart, the scanner or
 * the order list. The store comes from the launching intent, from a ScanCodeBuyStore event, or,
 * when no code was passed, from a location fix. In that last case the fine location permission
 * comes first, then LocationHelper reports a fix, the coordinates go to the service, and the
 * BeanLocateStore reply sets the store. Location and status failures become BaseResponse error
 * codes posted through EventBus and shown on the main thread. The chosen store is also saved in
 * AppPrefs, which the cart screen reads when it gets no store name.
 */
package com.norvinex.android.scancodebuy.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.utils.FormatUtils;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.api.bean.BeanLocateStore;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyStore;
import com.norvinex.android.scancodebuy.api.param.ParamLocateStore;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.map.geolocation.TencentLocation;

public class ScanCodeBuyMainActivity extends ApActivity implements View.OnClickListener, LocationHelper.LocationCallback {

    public static final String EXTRA_KEY_STORE_CODE = "EXTRA_STORE_CODE";
    public static final String EXTRA_KEY_STORE_NAME = "EXTRA_STORE_NAME";

    public static final int REQUEST_CHOOSE_STORE = 0x111;

    /**
     * postErrorCode posts these codes and onEventMainThread turns them into labels: ERROR_LOCATION
     * and ERROR_STORE show the store-location error, while ERROR_NETWORK shows the location error
     * along with a network toast.
     */
    public static final int ERROR_NETWORK = -12;
    public static final int ERROR_STORE = -11;
    public static final int ERROR_LOCATION = -10;

    private TextView positionView;//选择门店
    private LocationHelper locator;//定位
    /**
     * Set once a fix arrives while the network is up. After that, onResume no longer relocates and
     * the location settings dialog is not offered.
     */
    private boolean locatedOnce;

    private String storeCode;
    private String storeName;
    private String cityId;

    private boolean showPermissionDialog = true;

    private CommonDialog locationDialog;

    private boolean ready = true;
    /**
     * Skips the first onResume, which follows onCreate, where initLocation already requests the
     * permission and starts locating.
     */
    private boolean resumedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_buy_main);
        EventBusHelper.register(this);
        // Must come before initLocation, which checks storeCode to decide whether to locate.
        readIntent(getIntent());
        initViews();
        initLocation();
    }

    /**
     * Values passed in are written to AppPrefs immediately, so the saved store matches the one
     * this screen was opened with.
     */
    private void readIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_KEY_STORE_CODE)) {
            storeCode = intent.getStringExtra(EXTRA_KEY_STORE_CODE);
            AppPrefs.setScanCodeStoreId(storeCode);
        }
        if (intent.hasExtra(EXTRA_KEY_STORE_NAME)) {
            storeName = intent.getStringExtra(EXTRA_KEY_STORE_NAME);
            AppPrefs.setScanCodeStoreName(storeName);
        }
    }

    private void initViews() {
        setClickListenerById(R.id.backIV, this);
        setClickListenerById(R.id.barCodeTV, this);
        setClickListenerById(R.id.cartTV, this);
        setClickListenerById(R.id.scanLL, this);
        positionView = (TextView) findView(R.id.positionTV);
        positionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIV:
                this.finish();
                break;
            case R.id.positionTV:
                chooseStore();
                break;
            case R.id.cartTV:
                if (TextUtils.isEmpty(storeCode)) {
                    ToastHelper.showWarningToast(this, "亲，请先选择一个扫码购门店");
                } else {
                    IntentHelper.startScanCodeCart(this, storeCode, storeName);
                }
                break;
            case R.id.scanLL:
                // Scanning needs a store plus camera and storage permissions. openScanner receives
                // the combined grant result and does nothing unless all of them were granted.
                if (TextUtils.isEmpty(storeCode)) {
                    ToastHelper.showWarningToast(this, "亲，请先选择一个扫码购门店");
                } else {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(this::openScanner);
                }
                break;
            case R.id.barCodeTV:
                Intent intent = new Intent(this, ScanCodeOrderListActivity.class);
                startActivity(intent);
                break;
        }
    }

    void openScanner(Boolean granted) throws Exception {
        if (granted) {
            IntentHelper.startScanCapture(this, storeCode);
        }
    }

    /**
     * The locator is created and bound even when a store is known, because onPause, onResume and
     * onDestroy use it. Locating starts only when no store code arrived, and only after the fine
     * location permission is granted. With a known store, the label shows its name or the
     * selection prompt.
     */
    private void initLocation() {
        locator = LocationHelper.create(this);
        locator.setCallback(this);
        if (TextUtils.isEmpty(storeCode)) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(this::onLocationPermission);
        } else {
            positionView.setText(TextUtils.isEmpty(storeName) ? context.getString(R.string.store_selection_title) : storeName);
        }
    }

    void onLocationPermission(Boolean granted) throws Exception {
        if (granted) {
            startLocation();
        }
    }

    /**
     * The label shows the locating text until the store reply or an error replaces it.
     */
    private void startLocation() {
        locator.startUpdates();
        positionView.setText(context.getString(R.string.affo_home_is_located));
        if (Logger.enabled) {
            Logger.debug("ScanCodeBuyMainActivity", "startLocation");
        }
    }

    /**
     * Errors are posted as a BaseResponse tagged with this class instead of being applied
     * directly, so the label change runs in onEventMainThread on the main thread.
     */
    private void postErrorCode(int code) {
        BaseResponse response = new BaseResponse();
        response.code = code;
        response.extra = ScanCodeBuyMainActivity.class;
        EventBusHelper.post(response);
    }

    private void showLocationError() {
        positionView.setText(context.getString(R.string.affo_home_location_error));
        ToastHelper.showWarningToast(context, context.getString(R.string.text_network_error));
    }

    private void showStoreError() {
        positionView.setText(context.getString(R.string.store_location_error));
    }

    /**
     * Built once and reused; the isShowing check keeps repeated status callbacks from stacking it.
     * BUTTON_NEGATIVE opens the system settings screen.
     */
    private void showLocationSettingsDialog() {
        if (locationDialog == null) {
            locationDialog = new CommonDialog.Builder()
                    .context(context)
                    .title(context.getString(R.string.app_tip))
                    .gravity(Gravity.CENTER)
                    .message(context.getString(R.string.affo_home_open_location_service))
                    .messageGravity(Gravity.CENTER)
                    .negativeButton(R.string.text_cancel_tem)
                    .positiveButton(R.string.text_confirm)
                    .canceledOnTouchOutside(true)
                    .cancelable(false)
                    .build();
            locationDialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onButtonClick(int tag, int which, Dialog dialog) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            break;
                    }
                }
            });
        }
        if (locationDialog != null && !locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    /**
     * Sends the coordinates with the fixed arguments shown to the store lookup, tagged with this
     * class so that only this screen's onEvent handles the reply. The coordinates are also saved
     * in AppPrefs.
     */
    private void locateStore(double longitude, double latitude) {
        ParamLocateStore param = new ParamLocateStore("ToHome", longitude, latitude, 1);
        ScanCodeBuyService.getInstance().queryLocateStore(param, ScanCodeBuyMainActivity.class);
        if (Logger.enabled) {
            Logger.info("ScanCodeBuyMainActivity", FormatUtils.toJson(param));
        }
        AppPrefs.setPosLongitude(String.valueOf(longitude));
        AppPrefs.setPosLatitude(String.valueOf(latitude));
    }

    /**
     * A successful reply with data adopts that store in the fields and in AppPrefs. Any other
     * reply clears storeCode and storeName, so cart and scan show the select-a-store warning; a
     * failed reply with text also shows that text as a toast. cityId keeps its old value in that
     * case.
     */
    public void onEvent(BeanLocateStore response) {
        if (response.isEquals(ScanCodeBuyMainActivity.class)) {
            boolean unchecked = !response.isSuccessCode();
            if (!unchecked && response.data != null) {
                positionView.setText(TextUtils.isEmpty(response.data.storeName) ? context.getString(R.string.store_selection_title) : response.data.storeName);
                storeCode = response.data.storeCode;
                storeName = response.data.storeName;
                cityId = response.data.cityId;
                AppPrefs.setScanCodeStoreId(response.data.storeCode);
                AppPrefs.setScanCodeStoreName(response.data.storeName);
            } else {
                positionView.setText(context.getString(R.string.store_selection_title));
                storeCode = null;
                storeName = null;
                if (unchecked && !TextUtils.isEmpty(response.desc)) {
                    ToastHelper.showWarningToast(context, response.desc);
                }
            }
        }
    }

    /**
     * Only codes posted by postErrorCode for this class are handled; any other code leaves the
     * label unchanged.
     */
    public void onEventMainThread(BaseResponse response) {
        if (response.isEquals(ScanCodeBuyMainActivity.class)) {
            switch (response.code) {
                case ERROR_LOCATION:
                case ERROR_STORE:
                    showStoreError();
                    break;
                case ERROR_NETWORK:
                    showLocationError();
                    break;
            }
        }
    }

    @Keep
    @UiThread
    public void onEventMainThread(ScanCodeBuyStore store) {
        // A null event changes nothing; otherwise the store replaces the current one in the fields
        // and AppPrefs, the same way a located store does.
        if (store != null) {
            positionView.setText(TextUtils.isEmpty(store.storeName) ? context.getString(R.string.store_selection_title) : store.storeName);
            storeCode = store.storeCode;
            storeName = store.storeName;
            cityId = store.cityId;
            AppPrefs.setScanCodeStoreId(store.storeCode);
            AppPrefs.setScanCodeStoreName(store.storeName);
        }
    }

    private void chooseStore() {
        Intent intent = new Intent(this, ScanCodeBuyStoreSelectorActivity.class);
        // If a selector is already in the task, CLEAR_TOP removes the activities above it instead
        // of adding another instance on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CHOOSE_STORE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while the screen is hidden; onResume restarts them only while no store is
        // set and no fix has been used.
        if (locator != null) {
            locator.stopUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relocates only when there is no store and no successful fix. The first resume after
        // onCreate only sets resumedOnce, since initLocation starts locating once the permission
        // result comes back; later resumes call startLocation directly.
        if (TextUtils.isEmpty(storeCode)) {
            if (!locatedOnce) {
                if (resumedOnce) {
                    startLocation();
                }
                resumedOnce = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locator != null) {
            locator.stopIfNoCallback();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onLocationChanged2(TencentLocation tencentLocation, int error, String desc) {
        // Error 0 is a fix: with the network up it records locatedOnce and asks for the nearest
        // store, otherwise it posts ERROR_NETWORK. Errors 1, 2, 4 and 404 post ERROR_LOCATION, and
        // any other code posts nothing. Updates stop after every report, so each startLocation
        // yields one result.
        switch (error) {
            case 0:
                if (Logger.enabled) {
                    Logger.debug("ScanCodeBuyMainActivity", "tencentLocation:" + FormatUtils.toJson(tencentLocation));
                }
                boolean networkConnected = AppInfo.isNetworkConnected(context);
                if (networkConnected) {
                    locatedOnce = true;
                    locateStore(tencentLocation.getLongitude(), tencentLocation.getLatitude());
                } else {
                    postErrorCode(ERROR_NETWORK);
                }
                if (Logger.enabled) {
                    Logger.debug("ScanCodeBuyMainActivity", "error: " + error + ", msg: " + desc + "network: " + networkConnected);
                }
                break;
            case 1:
            case 2:
            case 4:
            case 404:
                postErrorCode(ERROR_LOCATION);
                break;
        }
        locator.stopUpdates();
        if (Logger.enabled) {
            Logger.debug("ScanCodeBuyMainActivity", "error: " + error + ", msg: " + desc);
        }
    }

    @Override
    public void onStatusUpdate2(String name, int status, String desc) {
        // Status 1 only reports a missing network. Status 2 posts ERROR_STORE without a network
        // and ERROR_LOCATION with one, and status 5 always posts ERROR_STORE. For 2 and 5 the
        // settings dialog opens if nothing has been located yet and the location permission is
        // missing; any other status is only logged.
        switch (status) {
            case 1:
                boolean networkConnected = AppInfo.isNetworkConnected(context);
                if (!networkConnected) {
                    postErrorCode(ERROR_NETWORK);
                }
                break;
            case 2:
                boolean isNetworkConnected = AppInfo.isNetworkConnected(context);
                if (!isNetworkConnected) {
                    postErrorCode(ERROR_STORE);
                } else {
                    postErrorCode(ERROR_LOCATION);
                }
                if (!locatedOnce && showPermissionDialog && !AppInfo.isLocationPermissionGranted(context)) {
                    showLocationSettingsDialog();
                }
                break;
            case 5:
                postErrorCode(ERROR_STORE);
                if (!locatedOnce && showPermissionDialog && !AppInfo.isLocationPermissionGranted(context)) {
                    showLocationSettingsDialog();
                }
                break;
        }
        if (Logger.enabled) {
            Logger.debug("ScanCodeBuyMainActivity", "name: " + name + ", status: " + status + " , desc: " + desc + ", location-permission: " + AppInfo.isLocationPermissionGranted(context));
        }
    }
}
