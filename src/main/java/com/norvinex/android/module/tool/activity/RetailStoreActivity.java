/*
 * Shows a Baidu map with the user's position and a list of nearby retail stores under it. Startup
 * sets the zoom bounds and the first zoom, then starts a one-shot location request.
 * MyLocationListener turns the fix into a store-list request, using either the located coordinates
 * or fixed fallback coordinates, and the result comes back through the EventBus onEvent callback.
 * onEvent fills the list adapter and puts one marker per store on the map. The fields
 * isLocationFailure, hasLocation and locationPaused carry state between the location callback, the
 * lifecycle methods and onEvent.
 */
package com.norvinex.android.module.tool.activity;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.module.user.bean.StoreListBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 零售门店
 */
public class RetailStoreActivity extends ApActivity implements BaiduMap.OnMapLoadedCallback,View.OnClickListener {

    private RelativeLayout backBtn;
    private ImageView reLocationIV;
    private MapView bmapView;
    private RecyclerView recyclerView;
    private MyPoiAdapter mAdapter;
    private BaiduMap baiduMap;
    private TextView noDataTV;
    /**
     * First zoom level applied by perfomZoom; it lies inside the 11 to 19 range that initView sets
     * on the map.
     */
    private int minZoom = 14;
    /**
     * Replaced by a new client on every goLocation call; the lifecycle methods and onDestroy act
     * on whichever client is current.
     */
    private LocationClient locationClient;
    private BDLocationListener bdLocationListener;
    private MapStatus mapStatus;
    private static final int MAP_TYPE_NORMAL  = 1;
    private static final int MAP_TYPE_SATELLITE = 2;
    private static final int MAP_TYPE_NONE = 3;
    private PoiSearch poiSearch;
    /**
     * Last successfully located coordinates, sent as strings to the store-list request.
     */
    private double currentLongitude;
    private double currentLatitude;
    /**
     * Latest store-list result from onEvent; it starts as an empty bean so it is never null.
     */
    private StoreListBean mBean = new StoreListBean();
    private String locationPoiId;
    /**
     * Set when the last fix came back with a server, network or criteria error; onEvent then puts
     * the location dot on the first returned store.
     */
    private boolean isLocationFailure = false;
    /**
     * Becomes true on the first callback of any kind, including null or failed fixes, so onResume
     * stops asking again once anything has arrived.
     */
    private boolean hasLocation = false;
    /**
     * True from onPause until the next onResume.
     */
    private boolean locationPaused = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_retail_store_activity);
        initView();
    }

    /**
     * Order matters: baiduMap must be fetched before initMapConfig and perfomZoom use it, and
     * goLocation runs last because it creates locationClient, which onResume uses right after
     * onCreate.
     */
    private void initView() {
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        noDataTV.setVisibility(View.GONE);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        reLocationIV = (ImageView) findViewById(R.id.reLocationIV);
        reLocationIV.setOnClickListener(this);
        bmapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = bmapView.getMap();
        //设置最大最小 视角
        baiduMap.setMaxAndMinZoomLevel(19,11);
        //初始化 地图配置
        initMapConfig(bmapView);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MyPoiAdapter();
        recyclerView.setAdapter(mAdapter);
        perfomZoom(minZoom);
        goLocation(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        bmapView.onResume();
        // EventBus delivers StoreListBean results to onEvent only while this activity is
        // registered, which lasts until onPause.
        EventBus.getDefault().register(this);
        locationClient.registerLocationListener(bdLocationListener);
        if (locationPaused && !hasLocation) {
            // A fix that came while paused found no listener, so it is asked for again.
            locationClient.requestLocation();
        }
        locationPaused = false;
        // Runs on every resume, so the GPS/Wi-Fi prompt comes back when the user returns from
        // settings with both still off.
        judgeGpsOrWifiConnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        bmapView.onPause();
        EventBus.getDefault().unregister(this);
        // Location callbacks stop reaching MyLocationListener until onResume registers it again.
        locationClient.unRegisterLocationListener(bdLocationListener);
        locationPaused = true;
    }

    /**
     * Stops the current client and turns the location layer off before the map view is destroyed;
     * bmapView is then set to null.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
        super.onDestroy();
    }

    /**
     * 切换地图状态
     * @param mapView
     * @param type 1 常态地图   2卫星地图
     */
    public void selectMapType(MapView mapView, int type) {
        // type is passed straight to BaiduMap.setMapType, so it must be a value that method
        // accepts; mapView is only checked for null, and the map changed is always baiduMap.
        if (mapView != null) {
            baiduMap.setMapType(type);
        }
    }

    /**
     * 初始化地图配置
     */
    public void initMapConfig(MapView mapView) {
        if (mapView != null) {
            //左下角 logo
            mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
            //隐藏缩放控件
            mapView.showZoomControls(false);
            // Traffic is drawn only when a map view is passed in; initView passes bmapView.
            baiduMap.setTrafficEnabled(true);
        }

    }

    /**
     * 设置地图 标记
     * @param mapView 百度地图
     * @param longPosition 经度
     * @param latPosition  纬度
     */
    public void setLabel(MapView mapView, double longPosition, double latPosition) {
        // LatLng takes latitude first, so the two arguments are used in the opposite order to this
        // method's parameters.
        LatLng point = new LatLng(latPosition, longPosition);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.bg_map_mark);
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        options.icon(bitmap);
        //设置标记压盖
        options.zIndex(9);
        options.draggable(true);
        // Each call adds one overlay; onEvent clears the map before calling this once per store,
        // so markers do not pile up across results.
        baiduMap.addOverlay(options);
        // The drag and click listeners are set again on every call, replacing the previous ones;
        // the drag callbacks do nothing.
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false leaves the click to the map's default marker handling.
                return false;
            }
        });
    }

    /**
     * 地图 缩放
     *
     * @param mapView      百度地图
     * @param longPosition 纬度
     * @param latPosition  经度
     */
    public void pointCluster(MapView mapView, float longPosition, float latPosition) {
        if (mapView != null) {
            // The first float becomes the LatLng latitude and the second its longitude; the map
            // animates to zoom 8 at that point.
            mapStatus = new MapStatus.Builder()
                    .target(new LatLng(longPosition, latPosition))
                    .zoom(8)
                    .build();
            baiduMap.setOnMapLoadedCallback(this);
            //改变地图状态
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    /**
     * Required by OnMapLoadedCallback; nothing runs when the map finishes loading.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {//退出
            finish();
        } else if (v == reLocationIV) {//重新定位
            // Re-locating repeats the GPS/Wi-Fi check, then goLocation replaces the client and
            // starts a fresh one-shot request.
            judgeGpsOrWifiConnect();
            goLocation(null);
        }
    }

    /**
     * 地图定位
     */
    public void goLocation(Poi info) {
        // Only the null case does anything; a non-null Poi is ignored.
        if (info == null) {
            // FOLLOWING mode with direction enabled and a null icon, so the map follows the data
            // later passed to setMyLocationData and draws the default location icon.
            MyLocationConfiguration configuration =
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
            baiduMap.setMyLocationConfigeration(configuration);
            baiduMap.setMyLocationEnabled(true);
            // The previous client is stopped before it is replaced; on the first call from
            // initView it is still null.
            if (locationClient != null) {
                locationClient.stop();
            }
            locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
            bdLocationListener = new MyLocationListener();
            locationClient.registerLocationListener(bdLocationListener);// 注册监听函数
            // initLocation configures and starts locationClient, so it must run after the new
            // client is assigned.
            initLocation();
        }
    }

    /**
     * 位置监听
     */
    private class MyLocationListener implements BDLocationListener {
        /**
         * Handles each fix from the client. A failure sets isLocationFailure and warns the user.
         * The store list is then requested with the fix's coordinates, or with fixed fallback
         * coordinates after a failed or null fix. A successful fix whose POI list is null sends no
         * request, so the list stays unchanged.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Set before the null check, so a null or failed fix also stops onResume from asking
            // again.
            hasLocation = true;
            if (bdLocation != null) {
                isLocationFailure = false;
                // Built only for logging; it is printed only when the fix succeeded.
                StringBuffer buffer = new StringBuffer();
                if (!TextUtils.isEmpty(bdLocation.getTime())) {
                    buffer.append("time:" + bdLocation.getTime() + "\n");
                }
                buffer.append("经度：" + bdLocation.getLongitude() + "\n");
                buffer.append("纬度：" + bdLocation.getLatitude() + "\n");
                buffer.append("半径：" + bdLocation.getRadius());
                // Only these three location types count as failures; any other type, including a
                // normal GPS or network fix, is treated as a success.
                if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    isLocationFailure = true;
                    ApToast.showShort(mContext,getString(R.string.store_position_failure));
                }else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException){//网络
                    isLocationFailure = true;
                    ApToast.showShort(mContext,getString(R.string.store_network_error));
                    // Confirm shows the progress dialog before leaving for settings; onEvent or
                    // the next GPS/Wi-Fi check dismisses it.
                    ApDialog mDialog = new ApDialog.Builder()
                            .setContext(mContext)
                            .setTitle("确认打开设置界面？")
                            .setTitleGravity(Gravity.CENTER)
                            .setMessage("检查您当前的网络状况")
                            .setMessageGravity(Gravity.CENTER)
                            .setClickDissmiss(true)
                            .setPositiveButton(R.string.text_confirm)
                            .setNegativeButton(R.string.text_cancel)
                            .setCancelable(true)
                            .create();
                    mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int tag, int which, Dialog dlg) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    show(getString(R.string.common_progress_title));
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }
                    });
                    mDialog.show();
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    isLocationFailure = true;
                    // Same prompt as for a network error, but confirm opens the location-source
                    // settings instead of the general settings screen.
                    ApDialog mDialog = new ApDialog.Builder()
                            .setContext(mContext)
                            .setTitle("确认打开设置界面？")
                            .setTitleGravity(Gravity.CENTER)
                            .setMessage("打开定位服务")
                            .setMessageGravity(Gravity.CENTER)
                            .setClickDissmiss(true)
                            .setPositiveButton(R.string.text_confirm)
                            .setNegativeButton(R.string.text_cancel)
                            .setCancelable(true)
                            .create();
                    mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int tag, int which, Dialog dlg) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                show(getString(R.string.common_progress_title));
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    mDialog.show();
                }
                if (!isLocationFailure) {
                    System.out.println(buffer.toString());
                    currentLongitude = bdLocation.getLongitude();
                    currentLatitude = bdLocation.getLatitude();

                    // When the POI list is null, neither the location dot nor the store list is
                    // updated for this fix.
                    if (bdLocation.getPoiList()!=null) {
                        // Accuracy is fixed at 100 and direction at 0 instead of being taken from
                        // the fix.
                        MyLocationData locationData = new MyLocationData.Builder().accuracy(100)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(0).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
                        if (locationData!=null) {
                            try {
                                baiduMap.setMyLocationData(locationData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The progress dialog stays up until onEvent dismisses it when the store
                        // list arrives.
                        show();
                        User.getInstance(mContext).getStoreList("百大",String.valueOf(currentLongitude),String.valueOf(currentLatitude));
                    }
                }else{
                    show();
                    // Fallback request with fixed coordinates; because isLocationFailure is set,
                    // onEvent moves the location dot to the first returned store.
                    User.getInstance(mContext).getStoreList("百大", "117.209288", "31.881586");
                }
            }else{
                // A null fix shows the same failure toast but leaves isLocationFailure as it was,
                // so onEvent moves the dot only if an earlier fix had failed.
                ApToast.showShort(mContext,getString(R.string.store_position_failure));
                show();
                User.getInstance(mContext).getStoreList("百大", "117.209288", "31.881586");
            }
        }
    }

    /**
     * 实现定位
     */
    public void initLocation() {
        // Sets up a single high-accuracy fix in bd09ll coordinates with address, location
        // description and nearby POIs, then starts the client.
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
// 如果设置为 0，则代表单次定位，即仅定位一次，默认为0
// 如果设置非0，需设置1000ms以上才有效
        int span = 0;
        option.setScanSpan(span);
        //获取地址信息
//在获取经纬度坐标类型为gcj02或bd09、bd09ll时有效，默认为false，设置为true时获取address、buildingID、floor、
// city、cityCode、province、district、street、streetNumber、countryCode、locationDescribe等地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
// 使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        // Also asks for a text description of the location along with the address.
        option.setIsNeedLocationDescribe(true);
        //获取周边POI信息
        option.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
// 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        // Simulated GPS results are not accepted.
        option.setEnableSimulateGps(false);
        // The options are applied before start so that the request uses them.
        locationClient.setLocOption(option);
// 开启定位
        locationClient.start();
    }


    /**
     * 设置地图的缩放大小
     * @param minZoom 缩放级别
     */
    private void perfomZoom(int minZoom){
        // 缩放地图
        LatLng cenpt = new LatLng(0,0);
        // Sets the zoom at once without animation, centred on latitude 0 and longitude 0; in
        // FOLLOWING mode the view moves to the user once location data is set.
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                .target(cenpt).zoom(minZoom).build()));
    }

    /**
     * 门店列表数据返回
     * @param bean 返回门店列表
     */
    public void onEvent(StoreListBean bean){
        // Dismissed first so that every result, errors included, ends the loading state.
        dismiss();
        if (bean!=null) {
            mBean = bean;
            // After a failed fix, the location dot goes to the first store, but only when the list
            // is non-empty and that store has both coordinates.
            if (isLocationFailure && mBean.obj != null && !mBean.obj.isEmpty()
                    && !TextUtils.isEmpty(mBean.obj.get(0).latitude) && !TextUtils.isEmpty(mBean.obj.get(0).longitude)) {
                MyLocationData locationData = new MyLocationData.Builder().accuracy(100)
                        .direction(0).latitude(Double.parseDouble(mBean.obj.get(0).latitude)).longitude(Double.parseDouble(mBean.obj.get(0).longitude)).build();
                if (locationData!=null) {
                    try {
                        baiduMap.setMyLocationData(locationData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // errCode 0 means success; a null obj on success changes nothing and keeps the old
            // list and markers.
            if (bean.errCode == 0) {
                if (bean.obj!=null && bean.obj!=null) {
                    // addAll appends, so the adapter is cleared first to replace the list rather
                    // than extend it.
                    if (mAdapter.getItemCount()>0) {
                        mAdapter.clear();
                    }
                    mAdapter.addAll(bean.obj);
                    // An empty store list shows the no-data text instead of rows.
                    if (mAdapter.getItemCount()==0) {
                        noDataTV.setVisibility(View.VISIBLE);
                    } else {
                        noDataTV.setVisibility(View.GONE);
                    }
                    // Removes the previous markers before one marker per store is added.
                    baiduMap.clear();
                    // Stores with an empty or non-numeric coordinate get no marker.
                    for (int i = 0; i < bean.obj.size(); i++) {
                        if (!TextUtils.isEmpty(bean.obj.get(i).longitude) && !TextUtils.isEmpty(bean.obj.get(i).latitude)) {
                            try {
                                setLabel(bmapView,Double.parseDouble(bean.obj.get(i).longitude),Double.parseDouble(bean.obj.get(i).latitude));
                            } catch (NumberFormatException e) {
                                // A store with non-numeric coordinates gets no marker.
                            }
                        }
                    }
                }
            }else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                // Http.ERROR_CODE_FAILURE gets a generic network message; any other error code
                // shows the server's errMsg, or nothing when that is empty.
                ApToast.showShort(mContext,getString(R.string.text_network_error));
            }else if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext,bean.errMsg);
            }
        }
    }

    /**
     * 判断 GPS 或WIFI 有没有打开
     *
     */
    public void judgeGpsOrWifiConnect(){
        // The prompt appears only when the GPS provider is off and the active network is not
        // Wi-Fi; mobile data alone does not count. Example: GPS off on a cellular connection shows
        // the dialog, while GPS on with no network shows only the network toast.
        boolean isGps = false;
        boolean isWifi = false;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS信息提供者是否可用
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGps = true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {// 网络是否连接
            int netType = activeNetInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            }
        } else {
            // Having no active network adds a toast on top of the dialog check below.
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
        if (!isGps && !isWifi) {
            // Any open progress dialog is closed before the settings prompt appears.
            dismiss();
            ApDialog mDialog = new ApDialog.Builder()
                    .setContext(mContext)
                    .setTitle("确认打开设置界面？")
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage("打开 WIFI/GPS 提高定位的精确性")
                    .setMessageGravity(Gravity.CENTER)
                    .setClickDissmiss(true)
                    .setPositiveButton(R.string.text_confirm)
                    .setNegativeButton(R.string.text_cancel)
                    .setCancelable(true)
                    .create();
            mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        show(getString(R.string.common_progress_title));
                        // Above API 10 the general settings screen opens, otherwise the wireless
                        // settings screen.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        } else {
                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                }
            });
            mDialog.show();
        }
    }

    /**
     * A connection still being set up counts as connected; with no active network the result is
     * false.
     */
    public boolean isNetworkConnected() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Holds the store rows shown under the map; onEvent replaces its contents through clear and
     * addAll.
     */
    private class MyPoiAdapter extends RecyclerView.Adapter<MyPoiAdapter.MyHolder> {
        private ArrayList<StoreListBean.StoreInfo> infos = new ArrayList<>();

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.user_retail_store_poi_search_item,null);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.storeNameTV.setText(infos.get(position).shopName);
            holder.storeOnLineTimeTV.setText(infos.get(position).shopHours);
            holder.storeAddressTV.setText(infos.get(position).address);
            // distance is a metre value held as text. Above 1000 it is shown in kilometres,
            // rounded half-up to two places: "1534.6" becomes 1.5346 and then 1.53km, and "1500"
            // shows 1.5km because the double drops the trailing zero. At 1000 and below the
            // original text is kept, so "850" shows 850m.
            if (!TextUtils.isEmpty(infos.get(position).distance)) {
                double distance = Double.parseDouble(infos.get(position).distance) ;
                String s;
                if (distance > 1000) {
                    //保留2位小数
                    distance = BigDecimal.valueOf(distance).movePointLeft(3).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    s = distance + "km";
                }else{
                    s = infos.get(position).distance + "m";
                }
                holder.distanceTV.setText(TextUtils.isEmpty(infos.get(position).distance)? getString(R.string.store_current_no_data) : s);
            } else {
                holder.distanceTV.setText(getString(R.string.store_current_no_data));
            }
            // The listener uses the position captured at bind time. A store with no name or
            // address opens nothing and shows a warning. Coordinates are passed on as their
            // original strings and may be empty.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(infos.get(position).shopName) && !TextUtils.isEmpty(infos.get(position).address)) {
                        Intent intent = new Intent(mContext,StoreDetailActivity.class);
                        intent.putExtra("shopName",infos.get(position).shopName);
                        intent.putExtra("address",infos.get(position).address);
                        intent.putExtra("longitude",infos.get(position).longitude);
                        intent.putExtra("latitude",infos.get(position).latitude);
                        mContext.startActivity(intent);
                    }else{
                        ApToast.showShort(mContext, getString(R.string.store_address_wrong));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return infos == null ? 0 : infos.size();
        }

        /**
         * Appends without clearing and notifies the list; a null list is ignored.
         */
        public void addAll(ArrayList<StoreListBean.StoreInfo> pois){
            if(pois != null){
                infos.addAll(pois);
                notifyDataSetChanged();
            }
        }

        public void clear(){
            infos.clear();
            notifyDataSetChanged();
        }

        /**
         * Holds the four text views of one row so that binding does not look them up again.
         */
        class MyHolder extends RecyclerView.ViewHolder{
            private TextView storeNameTV;//门店名称
            private TextView storeOnLineTimeTV;//门店营业时间
            private TextView storeAddressTV;//门店详细地址
            private TextView distanceTV;//距离

            public MyHolder(View itemView) {
                super(itemView);
                storeNameTV = (TextView) itemView.findViewById(R.id.storeNameTV);
                storeAddressTV = (TextView) itemView.findViewById(R.id.storeAddressTV);
                storeOnLineTimeTV = (TextView) itemView.findViewById(R.id.storeOnLineTimeTV);
                distanceTV = (TextView) itemView.findViewById(R.id.distanceTV);
            }
        }
    }
}
