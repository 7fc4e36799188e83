/*
 * Runs a barcode scanner for one store and looks up each valid code through the store's product
 * service. onResume probes the camera, then opens it at once if the preview surface still exists,
 * or waits for surfaceCreated; initCamera then builds a ScanCodeBuyActivityHandler, which delivers
 * decodes to handleDecode. A scanned or typed code goes to queryProduct, which saves it in lastUpc
 * and sends a request tagged with this class. The result comes back on the main thread through
 * onEventMainThread and opens the product screen, restarts scanning or shows an error dialog.
 * onPause stops the handler and closes the camera, so the handler is null while the screen is
 * paused.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.StringUtil;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.utils.scancode.ScanCodeBuyActivityHandler;
import com.norvinex.android.template.user.widget.scancode.camera.CameraManager;
import com.norvinex.android.template.user.widget.scancode.decoding.InactivityTimer;
import com.norvinex.android.template.user.widget.scancode.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScanCodeBuyCaptureActivity extends ApActivity implements SurfaceHolder.Callback, View.OnClickListener,
        ScanCodeBuyActivityHandler.DecodeListener {
    
    /**
     * Used as both the left and the right channel volume in setVolume, about one tenth of full
     * volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds for each decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    
    
    private ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether to open the
     * camera now or wait for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Created by initCamera and set to null in onPause, which is why every restartPreview call
     * first checks it for null.
     */
    private ScanCodeBuyActivityHandler handler;
    /**
     * Both values are handed to the handler's constructor in initCamera; onResume resets them to
     * null on each resume.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * Set by queryProduct and read when the product result arrives; only the latest query is kept,
     * so overlapping queries forward the later code.
     */
    private String lastUpc;
    private EditText barcodeEditText;
    private String storeCode;
    private String storeName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        
        // Must run before any CameraManager.getInstance() call in onResume, onPause or initCamera.
        CameraManager.init(getApplication());
        ImageView iv = setImageResourceById(R.id.actionMoreIV, R.mipmap.ic_cart);
        iv.setVisibility(View.VISIBLE);
        setClickListener(iv, this);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        
        setClickListenerById(R.id.backIV, this);
        setTextById(R.id.pageTitleTV, getString(R.string.barcode_buy_scan_code_capture_title));
        
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        
        barcodeEditText = (EditText) findView(R.id.barcodeET);
        setClickListenerById(R.id.queryBT, this);

        // May finish the activity, but onCreate still returns normally after it.
        readIntentExtras(getIntent());
    }
    
    private void readIntentExtras(Intent intent) {
        // get store code
        if (intent.hasExtra("EXTRA_STORE_CODE")) {
            storeCode = intent.getStringExtra("EXTRA_STORE_CODE");
        } else {
            // finish() does not end the method, so the store-name extra is still read below.
            ToastHelper.showWarningToast(this, "亲，请先选择一个扫码购门店");
            finish();
        }
        // get store name
        if (intent.hasExtra("EXTRA_STORE_NAME")) {
            storeName = intent.getStringExtra("EXTRA_STORE_NAME");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so product results that arrive while paused never reach
        // onEventMainThread here.
        EventBusHelper.register(this);
        
        // The probe opens and releases the camera, and it runs before initCamera so the device is
        // free again when CameraManager opens it.
        showCameraSettingDialog();
        
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface can outlive a pause. In that case no creation callback will come, so the
        // camera must be opened here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers are required for a camera preview surface on old Android versions;
            // newer versions ignore the setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is kept only in normal ringer mode; silent and vibrate modes turn it off, while
        // vibration stays on in every mode.
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player at most once; it then lives across resumes until onDestroy releases
        // it.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        
        if (handler != null) {
            // Decoding stops before closeDriver releases the camera. Clearing the field makes the
            // next initCamera build a fresh handler.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void handleDecode(Result obj, Bitmap barcode) {
        // Each decode counts as user activity for the inactivity timer.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = obj.getText();
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            if (handler != null) {
                handler.restartPreview();
            }
        } else {
            Logger.d("camera scan code :" + result);
            // Only text that passes isValidUpc after trimming is queried. Other scans trigger no
            // query and scanning restarts.
            if (StringUtil.isValidUpc(result.trim())) {
                // The trimmed text is both checked and queried, so a scan of " 123 " is looked up
                // as "123" if it passes the check.
                queryProduct(result.trim());
            } else if (handler != null) {
                handler.restartPreview();
            }
        }
    }

    /**
     * Any exception from openDriver returns early without a handler, so nothing is decoded until a
     * later resume opens the camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (Exception e) {
            return;
        }
        // An existing handler is kept, so repeated calls do not start a second decoder.
        if (handler == null) {
            handler = new ScanCodeBuyActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation callback after the surface was lost.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is left open here; onPause closes it.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Exposes the decode handler, which is null while the activity is paused.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Clears the last result bitmap so the viewfinder draws the live frame again.
     */
    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            // The descriptor is closed once setDataSource has read it; if prepare or setDataSource
            // throws, the player is dropped so playBeepAndVibrate skips the sound.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }
    
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each beep so the next start() plays the clip from its beginning.
            mediaPlayer.seekTo(0);
        }
    };
    
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }
    
    /**
     * Shows a dialog leading to the system settings when the camera cannot be opened.
     */
    private void showCameraSettingDialog() {
        // Runs on every resume. For example, if another app holds the camera, Camera.open throws,
        // the probe returns false and the dialog appears.
        if (!isCameraAvailable()) {
            CommonDialog dialog = new CommonDialog.Builder()
                    .setContext(context)
                    .setTitle(context.getString(R.string.app_tip))
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage(context.getString(R.string.scan_open_setting))
                    .setMessageGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.text_confirm)
                    .setNegativeButton(R.string.text_cancel)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .build();
            dialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onButtonClick(int tag, int which, Dialog parentDialog) {
                    // Confirm opens settings; cancel closes the scanner.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        parentDialog.dismiss();
                        // API 11 and later open the main settings screen; older versions open the
                        // wireless settings.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // Cancel closes the scanner because it cannot work without a camera.
                        finish();
                    }
                }
            });
            dialog.show();
        }
    }
    
    /**
     * Opens the default camera, reads its parameters and writes them back. Any exception means the
     * camera is unavailable. The camera is released in both outcomes so it can be reopened later.
     */
    @SuppressWarnings("deprecation")
    private static boolean isCameraAvailable() {
        Camera mCamera = null;
        boolean mIsCameraAvailable;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            mIsCameraAvailable = true;
        } catch (Exception e) {
            mIsCameraAvailable = false;
        }
        if (mCamera != null)
            mCamera.release();
        return mIsCameraAvailable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queryBT:
                // query from store api
                String upc = barcodeEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(upc)) {
                    queryProduct(upc);
                }
                break;
        
            case R.id.backIV:
                finish();
                break;
                
            case R.id.actionMoreIV:
                // The cart opens only when a store code was supplied.
                if (!TextUtils.isEmpty(storeCode)) {
                    IntentHelper.startScanCodeCart(this, storeCode, storeName);
                }
                break;
        }
    }
    
    /** Handles the product query result. **/
    @Keep
    @UiThread
    public void onEventMainThread(BeanScanCodeBuyProduct bean) {
        // Only results whose request was tagged with this class in queryProduct are handled; other
        // results of this bean type are ignored.
        if (bean.isEquals(ScanCodeBuyCaptureActivity.class)) {
            hideLoading();
            if (!bean.isSuccessCode()) {
                // error code, display error message
                String message = TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc;
                showErrorDialog(message);
            } else {
                // no data
                if (bean.data == null) {
                    // A successful reply with no product just resumes scanning without a message.
                    if (handler != null) {
                        handler.restartPreview();
                    }
                } else {
                    Intent intent = new Intent(this, ScanCodeBuyProductActivity.class);
                    intent.putExtra("EXTRA_STORE_CODE", storeCode);
                    // The product screen gets the stored code from lastUpc, not a value read from
                    // the reply.
                    intent.putExtra("EXTRA_UPC", lastUpc);
                    // If the product screen is already in the back stack, the activities above it
                    // are cleared instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }
    
    public void queryProduct(String upc) {
        lastUpc = upc;
        // Scanning does not restart here; it resumes only when the result handler or the error
        // dialog calls restartPreview. The loading indicator is hidden again in onEventMainThread.
        ScanCodeBuyService.getInstance().queryProduct(
                new ParamScanCodeBuyProduct(storeCode, upc), 
                ScanCodeBuyCaptureActivity.class);
        showLoading();
    }
    
    private void showErrorDialog(String errMsg) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setContext(context)
                .setMessage(errMsg)
                .setMessageGravity(Gravity.CENTER)
                .setCancelable(true)
                .setSingleButton(R.string.text_confirm)
                .setCanceledOnTouchOutside(true)
                .build();
        // Both the button and a cancel, including a touch outside the dialog, restart the preview,
        // so scanning resumes however the dialog is closed.
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int resId, int which, Dialog dialog) {
                // restart preview
                if (handler != null) {
                    handler.restartPreview();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (handler != null) {
                    handler.restartPreview();
                }
            }
        });
        dialog.show();
    }
    
}
