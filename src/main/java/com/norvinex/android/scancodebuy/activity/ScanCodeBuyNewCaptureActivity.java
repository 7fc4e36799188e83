/*
 * Runs the scan-and-buy scanner for the store named in the launching intent. Each decoded barcode
 * is validated, and each typed code is accepted, then sent as a product query. The reply arrives
 * on the event bus and either opens the product screen, shows an error dialog or resumes scanning.
 * The subscription lives only between onResume and onPause. The camera is checked on every resume,
 * so returning from the settings screen re-runs the check.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.norvinex.android.scancodebuy.widget.zxing.activity.CaptureActivity;
import com.google.zxing.Result;

public class ScanCodeBuyNewCaptureActivity extends CaptureActivity implements View.OnClickListener {

    private EditText barcodeInput;

    /**
     * Code of the most recent query, kept so that the product screen receives the code the reply
     * belongs to.
     */
    private String upc;
    /**
     * 商家编码
     */
    private String storeCode;
    /**
     * 商家名称
     */
    private String storeName;

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check on every resume means a user who fixes camera access in settings is
        // re-checked on return.
        checkCameraPermission();
        // Paired with the unregister in onPause, so replies are handled only while this screen is
        // in the foreground.
        EventBusHelper.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        String resultString = rawResult.getText();
        // An empty decode shows a toast and restarts scanning after a delay of 20, so the scanner
        // keeps running.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            restartScanDelayed(20);
        } else {
            Logger.d("camera scan code :" + resultString);
            // The trimmed text is both validated and queried. Codes that fail validation silently
            // resume scanning and send no request.
            if (ValidateUtils.isValidUpc(resultString.trim())) {
                queryProduct(resultString.trim());
            } else {
                restartScanDelayed(20);
            }
        }
    }

    @Override
    public String getScanTitle() {
        return getResources().getString(R.string.scan_text);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_barcode_capture;
    }

    @Override
    public void initViews() {
        ImageView iv = setImageResourceById(R.id.actionMoreIV, R.mipmap.ic_cart);
        iv.setVisibility(View.VISIBLE);
        setClickListener(iv, this);
        setClickListenerById(R.id.backIV, this);
        setTextById(R.id.pageTitleTV, getString(R.string.barcode_buy_scan_code_capture_title));
        barcodeInput = (EditText) findView(R.id.barcodeET);
        setClickListenerById(R.id.queryBT, this);
        // Store extras are read after the views are set up, because the cart button and every
        // query need storeCode.
        readStoreExtras(getIntent());
    }

    private void readStoreExtras(Intent intent) {
        // Without a store code the screen warns and finishes. finish() does not return early, so
        // the store name check below still runs.
        if (intent.hasExtra("EXTRA_STORE_CODE")) {
            this.storeCode = intent.getStringExtra("EXTRA_STORE_CODE");
        } else {
            ToastHelper.showWarningToast(this, "亲，请先选择一个扫码购门店");
            finish();
        }
        if (intent.hasExtra("EXTRA_STORE_NAME")) {
            this.storeName = intent.getStringExtra("EXTRA_STORE_NAME");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queryBT: {
                // Typed input is only trimmed and checked for emptiness. Unlike the scan path, it
                // skips UPC validation.
                String upc = barcodeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(upc)) {
                    queryProduct(upc);
                }
                break;
            }
            case R.id.backIV:
                finish();
                break;
            case R.id.actionMoreIV:
                // The cart opens only once a store code is known, and it carries the store name as
                // well.
                if (!TextUtils.isEmpty(storeCode)) {
                    IntentHelper.startScanCodeMain(this, storeCode, storeName);
                }
                break;
        }
    }

    /**
     * upc is stored before the request so the reply can be paired with it. The request is tagged
     * with a class that the reply handler checks, and loading stays on screen until a tagged reply
     * arrives.
     */
    public void queryProduct(String upc) {
        this.upc = upc;
        ScanCodeBuyService.getInstance().queryProduct(new ParamScanCodeBuyProduct(storeCode, upc), ScanCodeBuyCaptureActivity.class);
        showLoading();
    }

    @Keep
    @UiThread
    public void onEventMainThread(BeanScanCodeBuyProduct bean) {
        // Only replies carrying the same class tag used in queryProduct are handled; all others
        // are ignored here.
        if (bean.isEquals(ScanCodeBuyCaptureActivity.class)) {
            hideLoading();
            if (!bean.isSuccessCode()) {
                // The server's desc is preferred, and the generic network error text is used only
                // when desc is empty.
                showErrorDialog(TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc);
            } else if (bean.data == null) {
                // 商家没有上架对应upc的商品
                restartScanDelayed(20);
            } else {
                Intent intent = new Intent(this, ScanCodeBuyProductActivity.class);
                intent.putExtra("EXTRA_STORE_CODE", storeCode);
                intent.putExtra("EXTRA_UPC", upc);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing product screen in the back stack and
                // clears the activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    }

    /**
     * Both the confirm button and a cancel (back key or an outside touch) restart scanning, so the
     * scanner never stays stopped after an error.
     */
    private void showErrorDialog(String message) {
        CommonDialog dialog = new CommonDialog.Builder()
                .setContext(context)
                .setMessage(message)
                .setMessageGravity(Gravity.CENTER)
                .setCancelable(true)
                .setSingleButton(R.string.text_confirm)
                .setCanceledOnTouchOutside(true)
                .build();
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, Dialog dlg) {
                restartScanDelayed(20);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                restartScanDelayed(20);
            }
        });
        dialog.show();
    }

    /**
     * 判断照相机是否可用
     */
    private static boolean isCameraAvailable() {
        // Availability is proven by opening the camera and writing its own parameters back. Any
        // exception counts as unavailable, including a null from Camera.open, which fails at
        // getParameters.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released whether or not the check failed, so the scanner can open it
        // afterwards.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * When the camera is unusable, confirm opens system settings and cancel finishes the screen.
     * Back only closes the dialog, because the listener handles buttons only.
     */
    private void checkCameraPermission() {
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
                public void onButtonClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // ACTION_SETTINGS is used above API 10 and wireless settings at or below
                        // it. The dialog is closed and the camera is checked again on resume.
                        dlg.dismiss();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            context.startActivity(new Intent(
                                            Settings.ACTION_SETTINGS)
                            );
                        } else {
                            context.startActivity(new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS)
                            );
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
