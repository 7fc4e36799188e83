/*
 * Shows a map of retail stores together with a list of the same stores, ordered as the server
 * returns them. Setup wires the map and location listeners and starts one location lookup.
 * onResume calls relocate, which checks the network and GPS state and either looks up the location
 * again or offers a settings dialog. Each location callback sends a store-list request, using the
 * fix or, on failure, default coordinates, and records the failure in locationFailed. onEvent
 * receives the BeanStoreList reply while the activity is registered between onResume and onPause,
 * then fills the list, may move the map, and handles row taps that open the detail screen.
 */
package com.norvinex.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.geo.DefaultCoordinates;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.geo.MapHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.module.tool.activity.StoreDetailActivity;
import com.norvinex.android.template.bean.BeanStoreList;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RetailStoreActivity extends ApActivity implements View.OnClickListener, LocationHelper.LocationCallback, MapHelper.CameraChangeListener, MapHelper.MapLoadedListener, MapHelper.MarkerClickListener, MapHelper.MarkerDragListener {

    /**
     * These codes are only passed as the extra of showSettingsDialog, where they choose which
     * settings screen to open; they never go to startActivityForResult, so no result comes back.
     */
    public static final int REQUEST_SETTINGS_GPS = 1;
    public static final int REQUEST_SETTINGS_APP = 2;
    public static final int REQUEST_SETTINGS_WIFI = 3;
    /**
     * Store type sent unchanged with every getStoreList request.
     */
    private static final String STORE_TYPE = "10";

    private MapView mapView;
    private RelativeLayout backButton;
    private ImageView relocateView;
    private TextView noDataView;

    private MapHelper mapHelper;
    private LocationHelper locationHelper;

    private String storeKeyword;
    /**
     * Set only here, so every request sends "0" as the city code.
     */
    private String cityCode = "0";
    /**
     * Last good fix; written only when error 0 arrives with a non-null location.
     */
    private double latitude, longitude;
    private int zoomLevel = 14;

    private RecyclerView recyclerView;
    private StoreListAdapter storeAdapter;

    /**
     * Set when locating fails, so that onEvent centres the map on the first returned store.
     * A good fix clears it again.
     */
    private boolean locationFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_retail_store_activity);
        initViews();

    }

    private void initViews() {
        noDataView = (TextView) findViewById(R.id.noDataTV);
        noDataView.setVisibility(View.GONE);

        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        relocateView = (ImageView) findViewById(R.id.reLocationIV);
        relocateView.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapHelper = MapHelper.create();
        mapHelper.initMap(mapView);
        mapHelper.setMapLoadedListener(this);
        mapHelper.setCameraChangeListener(this);
        mapHelper.setMarkerClickListener(this);
        mapHelper.setMarkerDragListener(this);

        locationHelper = LocationHelper.create(this);
        locationHelper.setCallback(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context); //RecyclerView布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; each successful onEvent replaces its whole contents.
        storeAdapter = new StoreListAdapter(context, R.layout.user_retail_store_poi_search_item, new ArrayList<>());
        recyclerView.setAdapter(storeAdapter);
        //建议默认启动后进行当前位置搜索工作
        searchNearby((TencentPoi) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to the foreground, so a store reply that arrives after onPause is
        // not handled by this activity.
        EventBusHelper.register(this);
        mapView.onResume();
        // Running on every resume means that coming back from a settings screen re-checks the
        // providers and locates again.
        relocate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        mapView.onPause();
        // Stops a lookup that is still running so that no fix arrives while the screen is hidden.
        locationHelper.stopUpdates();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mapView.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        locationHelper.stopIfNoCallback();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    public void addStoreMarker(MapView mapView, double longitude, double latitude) {
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == relocateView) {
            relocate();
        }
    }

    /**
     *   搜索附近
     */
    public void searchNearby(TencentPoi info) {
        // Only the null case does any work: it starts locating, and the store request is then sent
        // from onLocationChanged2.
        if (info == null) {
            locationHelper.startUpdates();
        }
    }

    @Override
    public void onLocationChanged2(TencentLocation location, int error, String reason) {
        if (Logger.enabled && location != null) {
            Logger.debug("onLocationChanged: " + error + " lat:  " + location.getLatitude() + ", lng: " + location.getLongitude());
        }
        // Code 0 is success; 1, 2, 4 and 404 fall back to default coordinates; any other code
        // sends no request, and updates still stop below.
        switch (error) {
            case 0:
                // 定位成功
                if (location == null) {
                    ToastHelper.showToast(context, getString(R.string.store_position_failure));
                    showLoading();
                    // getStoreList takes longitude first, then latitude, here and in both other
                    // calls.
                    UserRequest.getInstance().getStoreList(String.valueOf(DefaultCoordinates.LONGITUDE), String.valueOf(DefaultCoordinates.LATITUDE), cityCode, STORE_TYPE);
                    break;
                }
                // Cleared so that the reply to this request does not override the map position set
                // just below.
                locationFailed = false;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // 移动地图到定位点
                if (mapHelper != null) {
                    mapHelper.moveTo(latitude, longitude);
                    mapHelper.moveToDefaultZoom(latitude, longitude);
                }
                showLoading();
                UserRequest.getInstance().getStoreList(String.valueOf(longitude), String.valueOf(latitude), cityCode, STORE_TYPE);
                break;
            case 1:
            case 2:
            case 4:
            case 404:
                // 定位失败，使用默认坐标请求门店
                locationFailed = true;
                showLoading();
                UserRequest.getInstance().getStoreList(String.valueOf(DefaultCoordinates.LONGITUDE), String.valueOf(DefaultCoordinates.LATITUDE), cityCode, STORE_TYPE);
                break;
        }
        // Updates stop after the first callback of any kind, so each lookup yields one request; a
        // new fix needs another searchNearby call.
        locationHelper.stopUpdates();
    }

    @Override
    public void onStatusUpdate2(String name, int status, String desc) {
    }

    @Override
    public void onCameraChange2(LatLng latLng) {
    }

    @Override
    public void onCameraChangeFinish2(LatLng latLng) {
    }

    @Override
    public boolean onMarkerClick2(Marker marker) {
        return false;
    }

    @Override
    public void onMarkerDrag2(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd2(Marker marker) {
    }

    @Override
    public void onMarkerDragStart2(Marker marker) {

    }

    public void relocate() {
        //检查GPS和WiFi是否打开，如果打开再定位，未打开就启动手动开启界面
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isNetworkAvailable()) {
            //网络可用先判断是手机网络还是WiFi网络
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); //获取系统的连接服务
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();//获取网络的连接情况
            // Only Wi-Fi counts here. On mobile data with GPS off, gps and network are both false,
            // so the Wi-Fi settings dialog appears.
            boolean network = false;
            if (activeNetworkInfo != null) {
                int networkType = activeNetworkInfo.getType();
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    //WiFi网络
                    network = true;
                }
            } else {
                // isNetworkAvailable has just seen a non-null active network, so this branch only
                // covers the network disappearing between the two queries.
                ToastHelper.showToast(context, getString(R.string.text_network_error));
            }

            //可用直接重新定位
            if (gps || network) {
                searchNearby(null);
                return;
            }

            // Connected but with no GPS and no Wi-Fi: the WIFI code leads to the general Settings
            // screen on current API levels.
            showSettingsDialog(getString(R.string.affo_store_retail_open_setting), getString(R.string.affo_store_open_gps_or_wifi), REQUEST_SETTINGS_WIFI);
        } else {
            //网络不可用
            showSettingsDialog(getString(R.string.affo_store_retail_open_setting), getString(R.string.affo_store_check_network), REQUEST_SETTINGS_GPS);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void showSettingsDialog(String title, String msg, final int extra) {
        // Hides any spinner from an earlier request so it does not stay up behind the dialog.
        hideLoading();
        CommonDialog.Builder builder = new CommonDialog.Builder();
        CommonDialog mDialog = builder.setContext(context)
                .setTitle(title)
                .setTitleGravity(Gravity.CENTER)
                .setMessage(msg)
                .setMessageGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(Boolean.valueOf(true))
                .setPositiveButton(R.string.text_confirm)
                .setNegativeButton(R.string.text_cancel)
                .setCancelable(false).build();
        mDialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // This progress message stays up until a later hideLoading call, either from
                    // onEvent after the next request or from the next settings dialog.
                    showLoadingMessage(getString(R.string.common_progress_title));
                    if (extra == REQUEST_SETTINGS_GPS) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    } else if (extra == REQUEST_SETTINGS_APP) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        context.startActivity(intent);
                    } else if (extra == REQUEST_SETTINGS_WIFI) {
                        // SDK levels above GINGERBREAD_MR1, that is API 11 and up, get the general
                        // Settings screen; older levels get the wireless settings screen.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            // 3.0以上
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        } else {
                            // 3.0以下
                            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                }
            }
        });
        mDialog.show();
    }

    public void onEvent(BeanStoreList bean) {
        hideLoading();
        // A success fills the list; an error code shows a generic network warning; any other reply
        // shows its own desc, if there is one.
        if (bean.isSuccessCode()) {
            if (bean.data != null && bean.data.list != null) {
                // The map is recentred only after a failed lookup that found stores; an empty list
                // leaves it at its current position.
                if (locationFailed && !bean.data.list.isEmpty()) {
                    if (mapHelper != null) {
                        try {
                            // Null coordinates make parseDouble throw NullPointerException, and
                            // text that is not a number makes it throw NumberFormatException. The
                            // broad catch turns either one into a move to the default point.
                            double lat = Double.parseDouble(bean.data.list.get(0).latitude);
                            double lng = Double.parseDouble(bean.data.list.get(0).longitude);
                            mapHelper.moveTo(lat, lng);
                            mapHelper.moveToDefaultZoom(lat, lng);
                        } catch (Exception e) {
                            mapHelper.moveTo(DefaultCoordinates.LATITUDE.doubleValue(), DefaultCoordinates.LONGITUDE);
                            mapHelper.moveToDefaultZoom(DefaultCoordinates.LATITUDE, DefaultCoordinates.LONGITUDE);
                        }
                    }
                }
                // Clearing first, then adding, replaces the rows. An empty reply leaves zero
                // items, which shows the no-data view.
                if (storeAdapter.getItemCount() > 0) {
                    storeAdapter.clear();
                }
                storeAdapter.addAll(bean.data.list);
                if (storeAdapter.getItemCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                // Stores with an empty coordinate are skipped; longitude is passed before
                // latitude, matching the order of the addStoreMarker parameters.
                for (int i = 0; i < bean.data.list.size(); i++) {
                    if (!TextUtils.isEmpty(bean.data.list.get(i).longitude) && !TextUtils.isEmpty(bean.data.list.get(i).latitude)) {
                        try {
                            addStoreMarker(mapView, Double.parseDouble(bean.data.list.get(i).longitude), Double.parseDouble(bean.data.list.get(i).latitude));
                        } catch (NumberFormatException e) {
                            // A store with non-numeric coordinates gets no marker.
                        }
                    }
                }
            }
        } else if (bean.isErrorCode()) {
            ToastHelper.showWarningToast(context, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastHelper.showWarningToast(context, bean.desc);
        }
    }

    @Override
    public void onMapLoaded2() {
        if (Logger.enabled) {
            Logger.debug("LbsMap", "onMapLoaded");
        }
        // A map load starts another lookup, so the camera moves to a fix taken after the map can
        // show it.
        searchNearby((TencentPoi) null);
    }


    /**
     * Binds each StoreListInfo to a row and makes the row open the store's detail screen.
     */
    private class StoreListAdapter extends BaseRecyclerAdapter<BeanStoreList.StoreListInfo> {

        public StoreListAdapter(Context context, int layoutId, List<BeanStoreList.StoreListInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final BeanStoreList.StoreListInfo item, int position) {
            holder.setText(R.id.storeNameTV, item.shopName);
            holder.setText(R.id.storeOnLineTimeTV, item.shopHours);
            holder.setText(R.id.storeAddressTV, item.address);
            // Distances are in metres. For example, "1234.5" is over 1000, becomes 1.2345 after
            // movePointLeft(3), rounds half-up to 1.23 and shows as "1.23km". "1000" is not over
            // 1000 and shows its raw text as "1000m".
            if (!TextUtils.isEmpty(item.distance)) {
                String distanceUnit = "m";
                double distance = Double.parseDouble(item.distance);
                String distanceStr = "";
                if (distance > 1000) {
                    distanceUnit = "km";
                    BigDecimal b = BigDecimal.valueOf(distance).movePointLeft(3);
                    distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    distanceStr = distance + distanceUnit;
                } else {
                    distanceStr = item.distance + distanceUnit;
                }
                holder.setText(R.id.distanceTV, TextUtils.isEmpty(item.distance) ? getString(R.string.store_current_no_data) : distanceStr);
            } else {
                holder.setText(R.id.distanceTV, getString(R.string.store_current_no_data));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name and address are required to open the detail screen; the coordinates are
                    // passed as raw strings and may be empty.
                    if (TextUtils.isEmpty(item.shopName) || TextUtils.isEmpty(item.address)) {
                        ToastHelper.showToast(context, getString(R.string.store_address_wrong));
                    } else {
                        Intent intent = new Intent(context, StoreDetailActivity.class);
                        intent.putExtra("shopName", item.shopName);
                        intent.putExtra("address", item.address);
                        intent.putExtra("longitude", item.longitude);
                        intent.putExtra("latitude", item.latitude);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
