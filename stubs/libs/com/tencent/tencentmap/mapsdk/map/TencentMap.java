// Stand-in for the Tencent raster map SDK, which Maven Central does not serve. No map tiles are
// drawn; the map keeps its camera (centre, zoom) and markers and tells its listeners about moves.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDraggedListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private LatLng center = new LatLng(0, 0);
    private float zoom = 10;
    private boolean satelliteEnabled;
    private boolean trafficEnabled;
    private final List<Marker> markers = new ArrayList<>();
    private OnMapLoadedListener loadedListener;
    private OnMapClickListener clickListener;
    private OnMapCameraChangeListener cameraListener;
    /**
     * Only stored: the stub never reports marker taps or drags, which the SDK reports from touches
     * on the map.
     */
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDraggedListener markerDraggedListener;
    private boolean loaded;

    /** The map key is checked by Tencent's servers, which are not reachable here. */
    public boolean isAppKeyAvailable() {
        return false;
    }

    public void setSatelliteEnabled(boolean enabled) {
        satelliteEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setZoom(int zoom) {
        moveTo(center, zoom);
    }

    public void setCenter(LatLng latLng) {
        moveTo(latLng, zoom);
    }

    /**
     * The camera jumps at once, and both camera callbacks run before this returns; the SDK
     * animates the move over time.
     */
    public void animateTo(LatLng latLng) {
        moveTo(latLng, zoom);
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.position.getTarget(), update.position.getZoom());
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(center, zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (loaded && listener != null) {
            listener.onMapLoaded();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDraggedListener(OnMarkerDraggedListener listener) {
        markerDraggedListener = listener;
    }

    /** The view is laid out: the (blank) map counts as loaded. */
    void onLoaded() {
        loaded = true;
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    /** A tap on the map: a marker under it gets the tap first, else the map. */
    void onTap(LatLng latLng) {
        if (clickListener != null) {
            clickListener.onMapClick(latLng);
        }
    }

    private void moveTo(LatLng target, float newZoom) {
        if (target == null) {
            return;
        }
        center = target;
        zoom = newZoom;
        if (cameraListener != null) {
            CameraPosition position = new CameraPosition(center, zoom);
            cameraListener.onCameraChange(position);
            cameraListener.onCameraChangeFinish(position);
        }
    }
}
