/*
 * Scans product barcodes with a ZBar camera view, or takes a code typed into an edit field, for
 * the store whose code came in the intent. A code goes to queryProduct, and the answer arrives as
 * a BeanScanCodeBuyProduct event on the main thread. Success opens the product screen with the
 * store code and scanned code; failure shows an error dialog. The camera runs between onStart and
 * onStop, while event delivery is tied to onResume and onPause, so results are only handled while
 * the screen is in front.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.ValidateUtils;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyProduct;

public class ScancodeBuyZbarCaptureActivity extends ApActivity implements View.OnClickListener,
        QRCodeView.Delegate {

    private QRCodeView zbarView;
    private EditText upcEdit;
    private String storeCode;
    private String storeName;
    /**
     * Remembers the last searched code so the result handler can pass it on; a later search
     * overwrites it.
     */
    private String upc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scancode_zbar);
        initViews();

        zbarView = (ZBarView) findViewById(R.id.zbarview);
        zbarView.setDelegate(this);
        Logger.d("##### onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d("##### onStart");
        zbarView.startCamera();
        zbarView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("##### onResume");
        restartScanning();
        EventBusHelper.register(this);
    }

    @Override
    protected void onStop() {
        zbarView.stopCamera();
        super.onStop();
        Logger.d("##### onStop");
    }

    @Override
    protected void onDestroy() {
        // Lets the scan view free its resources before the activity is torn down.
        zbarView.onDestroy();
        super.onDestroy();
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for every scan result, including empty ones.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.log(ScancodeBuyZbarCaptureActivity.class.getSimpleName(), "result:" + result);
        vibrate2();
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            restartScanning();
        } else {
            Logger.d("camera scan code :" + result);
            if (ValidateUtils.isValidCode(result.trim())) {
                searchProduct(result.trim());
            } else {
                restartScanning();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; no message is shown to the user.
        Logger.d(ScancodeBuyZbarCaptureActivity.class.getSimpleName(), "打开相机出错");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the activity unregisters here, product results that arrive while it is paused
        // are not delivered to this screen.
        EventBusHelper.unregister(this);
        Logger.d("##### onPause");
    }

    public void initViews(){
        ImageView iv = this.setImageResourceById(R.id.actionMoreIV, R.mipmap.ic_cart);
        iv.setVisibility(View.VISIBLE);
        setClickListener(iv, this);
        setClickListenerById(R.id.backIV, this);
        setTextById(R.id.pageTitleTV, getString(R.string.barcode_buy_scan_code_capture_title));
        upcEdit = (EditText) findView(R.id.barcodeET);
        setClickListenerById(R.id.queryBT, this);
        handleIntent(this.getIntent());
    }

    private void handleIntent(Intent intent) {
        // Without a store code, the activity shows a toast and finishes. finish() does not return
        // early, so setup in onCreate still completes and storeCode stays null.
        if (intent.hasExtra("EXTRA_STORE_CODE")) {
            storeCode = intent.getStringExtra("EXTRA_STORE_CODE");
        } else {
            ToastHelper.showWarningToast(this, "亲，请先选择一个扫码购门店");
            finish();
        }
        if (intent.hasExtra("EXTRA_STORE_NAME")) {
            storeName = intent.getStringExtra("EXTRA_STORE_NAME");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queryBT:
                // Typed codes are trimmed and searched without the isValidCode check applied to
                // camera results; blank input is ignored.
                String upc = upcEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(upc)) {
                    searchProduct(upc);
                }
                break;
            case R.id.backIV:
                finish();
                break;
            case R.id.actionMoreIV:
                // The cart opens only when a store code is known.
                if (!TextUtils.isEmpty(storeCode)) {
                    IntentHelper.startScanCodeCart(this, storeCode, storeName);
                }
                break;
            default:
                break;
        }
    }

    public void searchProduct(String upc) {
        this.upc = upc;
        // The request is tagged with ScanCodeBuyCaptureActivity.class, the same class the result
        // handler checks with isEquals, so only answers to this request are handled there. The
        // loading indicator shown here is hidden by that handler.
        ScanCodeBuyService.getInstance().queryProduct(new ParamScanCodeBuyProduct(storeCode, upc), ScanCodeBuyCaptureActivity.class);
        showLoading();
    }

    @Keep
    @UiThread
    public void onEventMainThread(BeanScanCodeBuyProduct bean) {
        // Results tagged for another class are ignored without hiding the loader. Scanning
        // restarts for every matching result, before the error dialog or the product screen
        // appears. A success with null data does nothing further.
        if (bean.isEquals(ScanCodeBuyCaptureActivity.class)) {
            hideLoading();
            restartScanning();
            if (!bean.isSuccessCode()) {
                String text = TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc;
                showErrorDialog(text);
            } else {
                if (bean.data != null) {
                    Intent intent = new Intent(this, ScanCodeBuyProductActivity.class);
                    intent.putExtra("EXTRA_STORE_CODE", storeCode);
                    intent.putExtra("EXTRA_UPC", upc);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing product activity in the task and
                    // closes the ones above it, instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    private void showErrorDialog(String message) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setContext(context).setMessage(message).setMessageGravity(Gravity.CENTER).setCanceledOnTouchOutside(Boolean.TRUE).setSingleButtonText(R.string.text_confirm).setCancelable(true).create();
        // Both the button and a cancel by back press or outside touch restart scanning, so the
        // scanner does not stay paused after the dialog closes.
        dialog.setOnButtonClickListener(new CommonDialog.ButtonListener() {
            @Override
            public void onClick(int tag, int which, Dialog dlg) {
                restartScanning();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                restartScanning();
            }
        });
        dialog.show();
    }

    private void restartScanning() {
        // Resumes code recognition on the camera preview. It is called on resume and after each
        // handled scan or search result.
        zbarView.startSpot();
    }

    /**
     * 判断是否有摄像头权限
     */
    private static boolean canUseCamera() {
        // Treats the camera as usable only if it can be opened and its parameters read and written
        // back. Any exception counts as unusable, and a camera that was opened is released before
        // returning.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 检测相机权限
     */
    private void checkCameraPermission() {
        // When the camera is not usable, a dialog offers two choices. The positive button opens
        // the settings screen: general settings above API 10, wireless settings otherwise. The
        // negative button closes this activity.
        boolean canUse = canUseCamera();
        if (!canUse) {
            CommonDialog dialog = new CommonDialog.Builder().setContext(context).setTitle(context.getString(R.string.app_tip))
                    .setTitleGravity(Gravity.CENTER).setMessage(context.getString(R.string.scan_open_setting))
                    .setMessageGravity(Gravity.CENTER).setPositiveButtonText(R.string.text_confirm)
                    .setNegativeButtonText(R.string.text_cancel).setCanceledOnTouchOutside(Boolean.TRUE).setCancelable(false).create();
            dialog.setOnButtonClickListener(new CommonDialog.ButtonListener() {
                @Override
                public void onClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        finish();
                    }
                }
            });
            dialog.show();
        }
    }

}
