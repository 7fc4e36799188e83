/*
 * Stand-in for BGA-QRCode (cn.bingoogolapple.qrcode), which Maven Central does not serve: the
 * camera scanner view. This build has no camera preview or bar-code engine, so the view only
 * keeps its state and tells the delegate when no camera can be opened.
 */
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean scanRectShown;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    /** Opens the back camera; without the permission or a camera the delegate is told. */
    public void startCamera() {
        boolean permitted = getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!permitted || Camera.getNumberOfCameras() == 0) {
            cameraOn = false;
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    public void showScanRect() {
        scanRectShown = true;
    }

    public void hiddenScanRect() {
        scanRectShown = false;
    }

    /** Starts looking for a code in the camera frames. */
    public void startSpot() {
        if (!cameraOn) startCamera();
        spotting = cameraOn;
    }

    public void stopSpot() {
        spotting = false;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public boolean isScanRectShown() {
        return scanRectShown;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
