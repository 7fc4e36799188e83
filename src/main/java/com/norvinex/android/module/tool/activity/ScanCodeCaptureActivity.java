/*
 * A ZBar camera view and a typed code both feed handleCode. In after-sales mode, handleCode
 * returns the code to the caller and finishes. Otherwise it routes links directly and sends any
 * other code to an asynchronous UPC lookup, whose ProductInfoBean arrives through EventBus in
 * onEventMainThread. The camera runs between onStart and onStop, and spotting restarts with
 * startSpot after each handled link or lookup answer.
 */
package com.norvinex.android.module.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.AppJsonUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.ProductInfoBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

/**
 * Home-screen scanner: a scanned or typed link opens its page, any other code is looked up as a
 * product barcode (UPC) and opens that product. It shares the scan-code-buy scanner's layout.
 */
public class ScanCodeCaptureActivity extends ApActivity implements View.OnClickListener, QRCodeView.Delegate {

    private ZBarView zbarView;
    private EditText barcodeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scancode_zbar);
        zbarView = (ZBarView) findViewById(R.id.zbarview);
        zbarView.setDelegate(this);
        barcodeET = (EditText) findViewById(R.id.barcodeET);
        findViewById(R.id.backIV).setOnClickListener(this);
        findViewById(R.id.queryBT).setOnClickListener(this);
        // Unregistered in onDestroy, so a lookup answer still arrives while the activity is
        // stopped behind another screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart and stopped in onStop, so the camera is released while an
        // opened product or web page is in front.
        zbarView.startCamera();
        zbarView.showScanRect();
        zbarView.startSpot();
    }

    @Override
    protected void onStop() {
        zbarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zbarView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.queryBT:
                // Trimmed, and a blank entry does nothing.
                String code = barcodeET.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    handleCode(code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty result only resumes spotting, so scanning goes on.
        if (TextUtils.isEmpty(result)) {
            zbarView.startSpot();
        } else {
            handleCode(result.trim());
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Shown when the camera cannot be opened; no scan happens until it works.
        ApToast.showShort(mContext, getString(R.string.scan_open_setting));
    }

    private void handleCode(String code) {
        // A web page that asked for a scan (ENTER_FROM_AFTER_SALES) gets the code back as "result".
        if ("ENTER_FROM_AFTER_SALES".equals(getIntent().getStringExtra("ENTER_ACTION"))) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
            finish();
            return;
        }
        // Only these two prefixes count as links; a code without a scheme goes to the UPC lookup.
        if (code.startsWith("http://") || code.startsWith("https://")) {
            // A product link opens the product; an app link is routed; any other link is a web page.
            String pid = MatchUtil.getProductId(code);
            if (!TextUtils.isEmpty(pid)) {
                openProduct(pid, null);
            } else if (!AppJsonUtil.onEvent(this, code)) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", code);
                startActivity(intent);
            }
            zbarView.startSpot();
        } else {
            // The result returns in onEventMainThread, which also resumes spotting, so none is
            // restarted here.
            User.getInstance(mContext).getProductInfoByUpc(9, code);
        }
    }

    public void onEventMainThread(ProductInfoBean bean) {
        // Three outcomes: a found product with a pid opens; ERROR_CODE_FAILURE shows the network
        // toast; anything else shows the server message, or the empty-result text if that is
        // blank.
        if (bean.errCode == 0 && bean.obj != null && !TextUtils.isEmpty(bean.obj.pid)) {
            openProduct(bean.obj.pid, bean.obj.gbpid);
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, TextUtils.isEmpty(bean.errMsg) ? getString(R.string.product_search_empty) : bean.errMsg);
        }
        // Scanning goes on after every lookup, found or not.
        zbarView.startSpot();
    }

    private void openProduct(String pid, String gbpid) {
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("EXTRA_PID", pid);
        // The link path passes null here, so only the pid extra is sent.
        if (!TextUtils.isEmpty(gbpid)) {
            intent.putExtra("EXTRA_GBPID", gbpid);
        }
        startActivity(intent);
    }
}
