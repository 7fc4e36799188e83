/*
 * Shows a store's name, address, opening hours and distance over a Baidu map, and opens a driving
 * route from the user's position to the store. The store's name, address and coordinates arrive as
 * intent extras. onCreate builds the map and a one-shot LocationClient, and its listener records
 * the user's coordinates on a good result and calls initData to request the store details. The
 * reply comes back through EventBus to onEvent, so registration is paired across onResume and
 * onPause. When locating fails, the store's own coordinates are used instead, and hasLocation,
 * isLocationFailure and locationPaused decide whether onResume asks for a new location, for
 * example after the user returns from a settings screen.
 */
package com.norvinex.android.module.tool.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.StoreDetailBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 店铺详情页面
 */

public class StoreDetailActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private TextView storeNameTV;//店铺名称
    private TextView storeAddressTV;//店铺地址
    private TextView distanceTV;//与店铺的距离
    private TextView searchLineTV;//查看地图路线
    private TextView onlineTimeTV;//营业时间


    /**
     * Taken from bmapView in initView and used by initMapConfig, perfomZoom, setLabel and the
     * location listener, so none of those may run before initView has assigned it.
     */
    private BaiduMap baiduMap;
    private MapView bmapView;
    private MapStatus mapStatus;
    /**
     * Both stay 0 until MyLocationListener gets a successful result; initData sends them as
     * strings, and the route button reads them only once hasLocation is true.
     */
    private double currentLongitude;
    private double currentLatitude;
    private LocationClient locationClient;
    private BDLocationListener bdLocationListener;
    private PoiSearch poiSearch;
    /**
     * Starting zoom passed to perfomZoom; 14 lies inside the 11 to 19 range set in initView, so it
     * is not clamped.
     */
    private int minZoom = 14;
    /**
     * Starts as an empty object rather than null and is replaced by bean.obj on each successful
     * reply in onEvent.
     */
    private StoreDetailBean.StoreDetailInfo mInfo = new StoreDetailBean.StoreDetailInfo();

    private String shopName;
    private String address;
    /**
     * Parsed from the extras; when locating fails they are also used as the shown location and as
     * the coordinates sent with the detail request.
     */
    private double toLongPosition;
    private double toLatPosition;

    //网络定位失败后，重新定位会没用
    private boolean isLocationFailure = false;
    /**
     * Set true only by a successful location result; it gates the route button and tells onResume
     * whether a new request is still needed.
     */
    private boolean hasLocation = false;
    /**
     * True from onPause until the next onResume, so the listener is registered again only after it
     * was removed; on the first onResume after onCreate it is false, and goLocation has already
     * registered the listener.
     */
    private boolean locationPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of the four extras is missing or empty, the screen finishes with no layout and no
        // map, so bmapView and locationClient stay null. The lifecycle methods below check for
        // null for this reason.
        if (TextUtils.isEmpty(getIntent().getStringExtra("shopName"))
                || TextUtils.isEmpty(getIntent().getStringExtra("address"))
                || TextUtils.isEmpty(getIntent().getStringExtra("longitude"))
                || TextUtils.isEmpty(getIntent().getStringExtra("latitude"))) {
            finish();
            return;
        }
        // A non-numeric longitude or latitude makes parseDouble throw NumberFormatException, which
        // nothing here catches.
        shopName = getIntent().getStringExtra("shopName");
        address = getIntent().getStringExtra("address");
        toLongPosition = Double.parseDouble(getIntent().getStringExtra("longitude"));
        toLatPosition = Double.parseDouble(getIntent().getStringExtra("latitude"));
        setContentView(R.layout.user_store_detail_activity);
        // initView looks up every view from the layout set on the previous line, so that order is
        // required; initView also starts locating.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bmapView != null) {
            bmapView.onResume();
        }
        // Paired with the unregister in onPause, so onEvent only receives StoreDetailBean replies
        // while this screen is in the foreground.
        EventBus.getDefault().register(this);
        // After a pause the listener was removed and is added back. If no location has succeeded
        // yet, for example after the user opened settings from a failure dialog, the failure flag
        // is cleared so the next result counts, and a new request is made because the scan span of
        // 0 gives only one result per request.
        if (locationClient != null && locationPaused) {
            locationPaused = false;
            locationClient.registerLocationListener(bdLocationListener);
            if (!hasLocation) {
                isLocationFailure = false;
                locationClient.requestLocation();
            }
        }
    }

    private void initData(){
        // The indicator shown here is dismissed in onEvent when the reply arrives; getStoreDetail
        // returns nothing, and its answer is delivered through EventBus.
        show();
        User.getInstance(mContext).getStoreDetail(shopName, address,
                String.valueOf(currentLongitude), String.valueOf(currentLatitude));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bmapView != null) {
            bmapView.onPause();
        }
        EventBus.getDefault().unregister(this);
        // Removing the listener while paused stops results from reaching a screen in the
        // background; onResume adds it back when locationPaused is set.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationPaused = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //不管在哪个Activity中，只要进行了地图相关的操作，都必须在退出这些Activity时调用mapView.destroy。
        if (bmapView != null) {
            // These null checks matter when onCreate finished early and never built the map or the
            // client.
            bmapView.onDestroy();
        }
        if (locationClient != null) {
            // Stopping releases the client created in goLocation; with scan span 0 it has no
            // periodic requests left to cancel.
            locationClient.stop();
        }
        //停止关闭百度导航
        BaiduMapRoutePlan.finish(mContext);
    }

    /**
     * 初始化各个view
     */
    private void initView(){
        //标题
        backBtn = (RelativeLayout)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        storeNameTV = (TextView)findViewById(R.id.storeNameTV);
        storeAddressTV = (TextView)findViewById(R.id.storeAddressTV);
        distanceTV = (TextView)findViewById(R.id.distanceTV);
        searchLineTV = (TextView)findViewById(R.id.searchLineTV);
        searchLineTV.setOnClickListener(this);
        onlineTimeTV = (TextView)findViewById(R.id.onlineTimeTV);

        //地图
        bmapView = (MapView) findViewById(R.id.bmapView);
        // baiduMap must be assigned before initMapConfig, because that method uses the field, not
        // its argument's map.
        baiduMap = bmapView.getMap();
        initMapConfig(bmapView);

        baiduMap.setMaxAndMinZoomLevel(19, 11);//如果超出设置会自动设定为最小或最大缩放级别
        // The target (0,0) only carries the zoom level; the position the map shows later comes
        // from the location data set by the listener.
        perfomZoom(minZoom);
        // Passing null is what creates and starts the LocationClient; this is the only call that
        // does so.
        goLocation(null);
    }

    /**
     * 初始化map位置等设置
     * @param mapView
     */
    public void initMapConfig(MapView mapView) {
        // A null mapView skips all three settings, including the traffic one that goes through
        // baiduMap.
        if(mapView != null) {
            mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);//地图logo显示的位置
            mapView.showZoomControls(false);
            baiduMap.setTrafficEnabled(false);//是否实时交通信息不画
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            finish();
        }else if(v == searchLineTV){
            // After any failed location, hasLocation stays false, so tapping the route text does
            // nothing until a later request succeeds.
            if(!hasLocation){
                return;
            }
            // Only a successful fix reaches here, so the start point is never the fields' default
            // values.
            LatLng pt_start = new LatLng(currentLatitude, currentLongitude);
            LatLng pt_end = new LatLng(toLatPosition, toLongPosition);
            RouteParaOption paraOption = new RouteParaOption()
                    .startPoint(pt_start)
                    .endPoint(pt_end)
                    .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
            try {
                // Any exception thrown while opening the route is printed, and the tap then has no
                // visible effect.
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, mContext);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 在地图上标注出指定的位置
     */
    public void setLabel(MapView mapView , double longPosition , double latPosition){
        // LatLng takes latitude first, so the order is swapped relative to this method's
        // parameters.
        LatLng point = new LatLng(latPosition, longPosition);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.bg_map_mark);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(point);
        markerOption.icon(bitmap);
        markerOption.zIndex(9);
        // The drag listener below has empty callbacks, so dragging only moves the marker on the
        // map and changes no field.
        markerOption.draggable(true);

        //在地图上添加Marker，并显示
        baiduMap.addOverlay(markerOption);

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
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){
            @Override
            public boolean onMarkerClick(Marker marker){
                return false;
            }
        });
    }

    /**
     * 定位
     * @param info
     */
    public void goLocation(Poi info) {
        // A non-null Poi does nothing, so location setup happens only on the null path.
        if(info == null){
            //定位图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.bg_map_mark);
            // FOLLOWING mode makes the map track whatever MyLocationData is set later; in this
            // class that data is always the store's coordinates.
            MyLocationConfiguration configuration
                    = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING,
                    true, bitmap);
            baiduMap.setMyLocationConfigeration(configuration);

            baiduMap.setMyLocationEnabled(true);
            // 定位初始化
            locationClient = new LocationClient(getApplicationContext());

            bdLocationListener = new MyLocationListener();
            locationClient.registerLocationListener( bdLocationListener ); // 注册监听
            initLocation();
        }
    }

    /**
     * 百度地图配置
     */
    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系

        // A span of 0 means one result per start or requestLocation call, which is why onResume
        // must request again explicitly.
        int span = 0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        locationClient.setLocOption(option);
        // The first result of this start arrives in MyLocationListener.onReceiveLocation.
        locationClient.start();//定位sdk start后，会默认发起一次定位请求，开发者无须判断isstart并主动调用request
    }

    private void perfomZoom(int minZoom) {
        LatLng latLng = new LatLng(0, 0);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(minZoom).build()));
    }

    /**
     * Receives the store detail reply produced by any getStoreDetail call here, whether it was
     * sent with the user's coordinates or with the store's own.
     */
    public void onEvent(StoreDetailBean bean){
        dismiss();
        if(bean.errCode == 0){
            if(bean.obj != null){
                mInfo = bean.obj;
                // All three fields must be non-empty; if any is empty, nothing on screen changes,
                // including the distance.
                if(!TextUtils.isEmpty(bean.obj.shopName) && !TextUtils.isEmpty(bean.obj.address)
                        && !TextUtils.isEmpty(bean.obj.shopHours)){
                    storeNameTV.setText(bean.obj.shopName);
                    storeAddressTV.setText(bean.obj.address);
                    onlineTimeTV.setText(bean.obj.shopHours);

                    storeNameTV.invalidate();
                    storeAddressTV.invalidate();
                    onlineTimeTV.invalidate();
                    if(!TextUtils.isEmpty(bean.obj.distance)){
                        // The distance comes as a string in metres; a non-numeric value makes
                        // parseDouble throw.
                        double distance = Double.parseDouble(bean.obj.distance);
                        //千米为单位
                        String s ;
                        // Example: "1234.5" is moved three places to 1.2345, rounded half up to
                        // 1.23 and shown as "1.23km"; "2000" becomes 2.0 and shows "2.0km"; "1000"
                        // is not above 1000, so the raw string shows as "1000m".
                        if(distance > 1000){
                            //保留两位小数点
                            distance = BigDecimal.valueOf(distance).movePointLeft(3).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                            s = distance + "km";
                        }else{
                            s = bean.obj.distance + "m";
                        }
                        distanceTV.setText(TextUtils.isEmpty(bean.obj.distance)? getString(R.string.store_current_no_data): s );
                    }
                }
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE){
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else{
            if(!TextUtils.isEmpty(bean.errMsg)){
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * 定位的监听事件
     */
    private class MyLocationListener implements  BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null result only reaches the log at the end; no flag changes, so hasLocation stays
            // false.
            if(bdLocation != null){
                // The buffer collects time, longitude, latitude and radius, and is printed only
                // when the result counts as a success.
                StringBuffer buffer = new StringBuffer();
                if (!TextUtils.isEmpty(bdLocation.getTime())) {
                    buffer.append("time:" + bdLocation.getTime() + "\n");
                }
                buffer.append("经度：" + bdLocation.getLongitude()+"\n");
                buffer.append("纬度：" + bdLocation.getLatitude()+"\n");
                buffer.append("半径：" + bdLocation.getRadius());

                // Only these three location types set the failure flag; every other type is
                // treated as a success below.
                if(bdLocation.getLocType() == BDLocation.TypeServerError){
                    isLocationFailure = true;
                    ApToast.showShort(mContext, StoreDetailActivity.this.getString(R.string.store_network_position_failure));
                    // On a server error the store's coordinates are shown as the location, and the
                    // details are requested with them as the user's position, so no progress
                    // indicator is shown on this path.
                    MyLocationData locationData = new MyLocationData.Builder()
                            .accuracy(100f).direction(0)
                            .latitude(toLatPosition)
                            .longitude(toLongPosition).build();
                    try {
                        baiduMap.setMyLocationData(locationData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    User.getInstance(mContext).getStoreDetail(shopName, address,
                            String.valueOf(toLongPosition), String.valueOf(toLatPosition));
                } else if(bdLocation.getLocType() == BDLocation.TypeNetWorkException){
                    isLocationFailure = true;
                    ApToast.showShort(mContext, StoreDetailActivity.this.getString(R.string.store_network_error));
                    // Confirm opens the system Settings screen; the cancel button and a back-key
                    // cancel both do the same as the server-error branch.
                    ApDialog mDialog = new ApDialog.Builder()
                            .setContext(mContext).setTitle("确认打开设置界面？")
                            .setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setMessage("检查您当前的网络状况")
                            .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setClickDissmiss(true)
                            .setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel)
                            .setCancelable(true).create();
                    mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int tag, int which, Dialog dlg) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                //点击确定
                                show(getString(R.string.common_progress_title));
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                mContext.startActivity(intent);
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                //点击取消
                                MyLocationData locationData = new MyLocationData.Builder()
                                        .accuracy(100f).direction(0)
                                        .latitude(toLatPosition)
                                        .longitude(toLongPosition).build();
                                try {
                                    baiduMap.setMyLocationData(locationData);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                User.getInstance(mContext).getStoreDetail(shopName, address,
                                        String.valueOf(toLongPosition), String.valueOf(toLatPosition));
                            }
                        }
                    });
                    // Needed because setCancelable(true) lets the dialog close without a button
                    // press, which would otherwise leave no detail request sent.
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            MyLocationData locationData = new MyLocationData.Builder()
                                    .accuracy(100f).direction(0)
                                    .latitude(toLatPosition)
                                    .longitude(toLongPosition).build();
                            try {
                                baiduMap.setMyLocationData(locationData);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            User.getInstance(mContext).getStoreDetail(shopName, address,
                                    String.valueOf(toLongPosition), String.valueOf(toLatPosition));
                        }
                    });
                    mDialog.show();
                } else if(bdLocation.getLocType() == BDLocation.TypeCriteriaException){
                    isLocationFailure = true;
                    // Same as the network branch, except that confirm opens the location source
                    // settings, so the user can turn location services on.
                    ApToast.showShort(mContext, StoreDetailActivity.this.getString(R.string.store_position_failure_cellphone_mode_wrong));
                    ApDialog mDialog = new ApDialog.Builder()
                            .setContext(mContext).setTitle("确认打开设置界面？")
                            .setTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setMessage("打开定位服务")
                            .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setClickDissmiss(true)
                            .setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel)
                            .setCancelable(true).create();
                    mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int tag, int which, Dialog dlg) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                //点击确定
                                show(getString(R.string.common_progress_title));
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(intent);
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                //点击取消
                                MyLocationData locationData = new MyLocationData.Builder()
                                        .accuracy(100f).direction(0)
                                        .latitude(toLatPosition)
                                        .longitude(toLongPosition).build();
                                try {
                                    baiduMap.setMyLocationData(locationData);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                User.getInstance(mContext).getStoreDetail(shopName, address,
                                        String.valueOf(toLongPosition), String.valueOf(toLatPosition));
                            }
                        }
                    });
                    // As in the network branch, a dialog cancelled without a button still triggers
                    // the detail request with the store's coordinates.
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            MyLocationData locationData = new MyLocationData.Builder()
                                    .accuracy(100f).direction(0)
                                    .latitude(toLatPosition)
                                    .longitude(toLongPosition).build();
                            try {
                                baiduMap.setMyLocationData(locationData);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            User.getInstance(mContext).getStoreDetail(shopName, address,
                                    String.valueOf(toLongPosition), String.valueOf(toLatPosition));
                        }
                    });
                    mDialog.show();
                }
                // The failure flag is only reset when location restarts in onResume, so until then
                // later fixes no longer update the current position or trigger initData.
                if(!isLocationFailure){
                    System.out.println(buffer.toString());
                    // These saved coordinates become the route's start point and the values
                    // initData sends.
                    currentLongitude = bdLocation.getLongitude();
                    currentLatitude = bdLocation.getLatitude();
                    hasLocation = true;
                    //定位在屏幕中心
                    if(bdLocation.getPoiList() != null){
                        MyLocationData locationData = new MyLocationData.Builder()
                                .accuracy(100f).direction(0)
                                .latitude(toLatPosition)
                                .longitude(toLongPosition).build();
                        try {
                            baiduMap.setMyLocationData(locationData);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // With a scan span of 0, this runs once per successful request, from start or
                    // from the request in onResume.
                    initData();
                }

            } else {
                LogUtil.e("dade", "没有到这里来");
            }
        }
    }
}
