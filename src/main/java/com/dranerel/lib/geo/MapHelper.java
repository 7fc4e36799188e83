/*
 * Configures a map view and forwards its events to the caller. applyOptions takes the view's map,
 * applies the UI and layer settings, centres on DefaultCoordinates and registers one inner
 * listener per event kind. Those inner listeners read this helper's listener fields at event time,
 * so the set...Listener methods work before or after it. moveTo, moveCamera and addMarker act on
 * the stored map and do nothing until initMap or applyOptions has run. MapOptions is a plain
 * chainable holder that applyOptions reads once.
 */
package com.dranerel.lib.geo;

import android.text.TextUtils;

import com.dranerel.lib.base.util.Logger;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

/**
 * 地图辅助类
 */
public class MapHelper {

    public final static String LOG_TAG = "LbsMap";

    /**
     * Null until applyOptions runs; the movement and marker methods check it before use.
     */
    private TencentMap map;
    private CameraChangeListener cameraChangeListener;
    private MapLoadedListener mapLoadedListener;
    private MapClickListener mapClickListener;
    private MarkerDragListener markerDragListener;
    private MarkerClickListener markerClickListener;

    private MapHelper() {
    }

    public static MapHelper create() {
        return new MapHelper();
    }

    public void initMap(MapView mapView) {
        // Fixed defaults for applyOptions: satellite and traffic layers off, zoom gestures on,
        // zoom level 16.
        MapOptions options = new MapOptions()
                .setLogoPosition(MapOptions.MODE_0)
                .setScaleViewPosition(MapOptions.MODE_2)
                .setSatelliteEnabled(false)
                .setTrafficEnabled(false)
                .setZoomGesturesEnabled(true)
                .setZoom(16);
        applyOptions(mapView, options);
    }

    public MapHelper applyOptions(MapView mapView, MapOptions options) {
        // Each call replaces the stored map and registers all listeners again on the given view.
        map = mapView.getMap();
        UiSettings settings = mapView.getUiSettings();
        settings.setLogoPosition(options.logoPosition);
        settings.setZoomGesturesEnabled(options.zoomGesturesEnabled);
        settings.setScaleViewPosition(options.scaleViewPosition);
        map.setSatelliteEnabled(options.satelliteEnabled);
        map.setTrafficEnabled(options.trafficEnabled);
        // Debug builds log whether the map key is accepted.
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, "isAppKeyAvailable: " + map.isAppKeyAvailable());
        }
        map.setZoom(options.zoom);
        // The starting centre comes from DefaultCoordinates, not from options. setCenter places it
        // at once, and animateTo then animates to the same point.
        map.setCenter(new LatLng(DefaultCoordinates.LATITUDE, DefaultCoordinates.LONGITUDE));
        map.animateTo(new LatLng(DefaultCoordinates.LATITUDE, DefaultCoordinates.LONGITUDE));

        map.setOnMapLoadedListener(new TencentMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (Logger.DEBUG) {
                    Logger.debug(LOG_TAG, "TencentMap, onMapLoaded");
                }
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded2();
                }
            }
        });
        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick2(latLng);
                }
            }
        });
        // Both camera callbacks pass only the target point, or null when no camera position is
        // given.
        map.setOnMapCameraChangeListener(new TencentMap.OnMapCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (Logger.DEBUG) {
                    Logger.verbose(LOG_TAG, "TencentMap, onCameraChange: " + cameraPosition);
                }
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange2(cameraPosition != null ? cameraPosition.getTarget() : null);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition != null ? cameraPosition.getTarget() : null;
                if (Logger.DEBUG) {
                    Logger.debug(LOG_TAG, "TencentMap, onCameraChangeFinish: " + latLng);
                }
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish2(latLng);
                }
            }
        });
        // The listener's boolean is returned to the map unchanged; with no listener the click
        // returns false.
        map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerClickListener != null) {
                    return markerClickListener.onMarkerClick2(marker);
                }
                return false;
            }
        });
        // Drag events come only from draggable markers, and addMarker always creates them
        // draggable.
        map.setOnMarkerDraggedListener(new TencentMap.OnMarkerDraggedListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag2(marker);
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragEnd2(marker);
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragStart2(marker);
                }
            }
        });

        return this;
    }

    /**
     * Recentres without a zoom argument: setCenter jumps to the point and animateTo animates to
     * it.
     */
    public void moveTo(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (map != null) {
            map.setCenter(latLng);
            map.animateTo(latLng);
        }
    }

    /**
     * Moves to the point and zoom together in one camera update.
     */
    public void moveCamera(double latitude, double longitude, float zoom) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), zoom)));
        }
    }

    /**
     * Same as moveCamera with zoom fixed at 19, closer than the 16 set by initMap.
     */
    public void moveToDefaultZoom(double latitude, double longitude) {
        moveCamera(latitude, longitude, 19);
    }

    public void setCameraChangeListener(CameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setMapLoadedListener(MapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    /**
     * @param title      可为空
     * @param drawableRs 图标资源
     */
    public void addMarker(double lat, double lng, String title, int drawableRs) {
        if (map != null) {
            // An anchor of 0.5, 0.5 centres the icon on the coordinate, and draggable(true) lets
            // the marker feed the drag listener.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .anchor(.5f, .5f)
                    .icon(BitmapDescriptorFactory.fromResource(drawableRs))
                    .draggable(true);
            // A null or empty title leaves the marker untitled.
            if (!TextUtils.isEmpty(title)) {
                markerOptions.title(title);
            }
            Marker marker = map.addMarker(markerOptions);
            // The info window opens immediately. The marker is neither returned nor kept, so
            // callers reach it later only through the click and drag listeners.
            marker.showInfoWindow();
        }
    }

    public void setMarkerClickListener(MarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMarkerDragListener(MarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    /**
     * onCameraChange2 receives each move as it happens, and onCameraChangeFinish2 receives the
     * final target.
     */
    public static interface CameraChangeListener {
        void onCameraChange2(LatLng latLng);

        void onCameraChangeFinish2(LatLng latLng);
    }

    public static interface MapLoadedListener {
        void onMapLoaded2();
    }

    public static interface MapClickListener {
        void onMapClick2(LatLng latLng);
    }

    public static interface MarkerClickListener {
        boolean onMarkerClick2(Marker marker);
    }

    public static interface MarkerDragListener {
        void onMarkerDragStart2(Marker marker);

        void onMarkerDrag2(Marker marker);

        void onMarkerDragEnd2(Marker marker);
    }

    /**
     * The fields are package-private and stay 0 or false when a setter is skipped, so an unset
     * zoom is applied as 0.
     */
    public static class MapOptions {
        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;

        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;

        int logoPosition;
        int zoom;
        int scaleViewPosition;
        boolean satelliteEnabled;
        boolean trafficEnabled;
        boolean zoomGesturesEnabled;

        public MapOptions setLogoPosition(int logoPosition) {
            this.logoPosition = logoPosition;
            return this;
        }

        public MapOptions setSatelliteEnabled(boolean satelliteEnabled) {
            this.satelliteEnabled = satelliteEnabled;
            return this;
        }

        public MapOptions setTrafficEnabled(boolean trafficEnabled) {
            this.trafficEnabled = trafficEnabled;
            return this;
        }

        public MapOptions setZoomGesturesEnabled(boolean enabled) {
            this.zoomGesturesEnabled = enabled;
            return this;
        }

        public MapOptions setZoom(int zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapOptions setScaleViewPosition(int scaleViewPosition) {
            this.scaleViewPosition = scaleViewPosition;
            return this;
        }
    }
}
