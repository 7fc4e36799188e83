package com.norvinex.android.scancodebuy.widget.zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.google.zxing.Result;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.utils.scancode.ScanCodeBuyActivityHandler;
import com.norvinex.android.template.user.widget.scancode.camera.CameraManager;

/**
 * Base of a camera scan screen: shows the camera preview on the layout's preview_view and runs the
 * decode loop while resumed. Subclasses give the layout, the title, their views, and what to do
 * with a decoded code.
 */
public abstract class CaptureActivity extends ApActivity implements SurfaceHolder.Callback,
        ScanCodeBuyActivityHandler.DecodeListener {

    private ScanCodeBuyActivityHandler handler;
    private boolean hasSurface;

    public abstract int getLayoutResId();

    public abstract String getScanTitle();

    public abstract void initViews();

    @Override
    public abstract void handleDecode(Result rawResult, Bitmap barcode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        CameraManager.init(getApplication());
        setTitle(getScanTitle());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        if (surfaceView == null) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startScan(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    /** Resumes decoding after the given delay in milliseconds, e.g. once a result was handled. */
    public void restartScanDelayed(int delayMillis) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.restartPreview();
                    }
                }
            }, delayMillis);
        }
    }

    private void startScan(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            // no camera: nothing to scan, the typed code still works
            return;
        }
        if (handler == null) {
            handler = new ScanCodeBuyActivityHandler(this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
