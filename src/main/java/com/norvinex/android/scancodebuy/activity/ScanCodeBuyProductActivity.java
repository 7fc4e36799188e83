/*
 * Looks up one product by store code and UPC, shows its name, unit, spec and total price, and lets
 * the user change the quantity and add it to the cart. Each quantity change is a new server query
 * carrying the wanted number. The reply's buyNum then becomes both the shown and the stored
 * quantity. While a request is pending, the submitting flag blocks every button except back.
 * Replies are matched by the class tag passed with the request. A successful add opens the cart
 * screen for the same store and closes this one.
 */
package com.norvinex.android.scancodebuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.TextFormatUtils;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.api.bean.BeanResult;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyProduct;

public class ScanCodeBuyProductActivity extends ApActivity implements View.OnClickListener {

    /**
     * The store code arrives under the literal key "EXTRA_STORE_CODE" and is passed on to the cart
     * under that same key.
     */
    public static final String EXTRA_UPC_KEY = "EXTRA_UPC";

    public String storeCode;
    private String upc;

    private View productLayout;
    private TextView productNameText;
    private TextView feeText;
    private TextView buyNumText;
    private TextView specText;
    private TextView unitText;
    private View increaseView;
    private View decreaseView;

    /**
     * Changed only from the server reply in showProduct, not at click time, so the count always
     * follows what the server accepted.
     */
    private int buyNum = 1;
    /**
     * True from sending a query or add-to-cart request until its matching reply arrives.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bar_code_buy_product);
        initViews();
        // finish() does not stop onCreate. If an extra is missing, the rest still runs, and
        // updateQuantity then sends nothing because storeCode or upc is empty.
        readIntentExtras(getIntent());
        // Registers before the first query so the product reply is not missed.
        EventBusHelper.register(this);
        // The first query, with quantity 1, loads the product details.
        updateQuantity(buyNum);
    }

    private void readIntentExtras(Intent intent) {
        if (intent.hasExtra("EXTRA_STORE_CODE")) {
            storeCode = intent.getStringExtra("EXTRA_STORE_CODE");
        } else {
            ToastHelper.showWarningToast(this, "亲，请先选择一个扫码购门店");
            finish();
        }
        if (intent.hasExtra(EXTRA_UPC_KEY)) {
            upc = intent.getStringExtra(EXTRA_UPC_KEY);
        } else {
            ToastHelper.showWarningToast(this, "亲，请先扫码/手动录入一个商品i条码");
            finish();
        }
    }

    private void initViews() {
        setClickListenerById(R.id.backIV, this);
        setTextById(R.id.pageTitleTV, getString(R.string.barcode_product_title));

        setClickListenerById(R.id.addCartFL, this);

        productLayout = findView(R.id.productRL);
        productNameText = (TextView) findView(R.id.productTV);
        buyNumText = (TextView) findView(R.id.numberTV);
        unitText = (TextView) findView(R.id.unitTV);
        specText = (TextView) findView(R.id.specTV);
        feeText = (TextView) findView(R.id.feeTV);

        increaseView = setClickListenerById(R.id.increaseTV, this);
        decreaseView = setClickListenerById(R.id.decreaseTV, this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.addCartFL:
                if (!this.submitting) {
                    addToCart();
                }
                break;
            case R.id.decreaseTV:
                // Decrease is ignored at 1, so a quantity below 1 is never requested.
                if (buyNum > 1 && !this.submitting) {
                    updateQuantity(buyNum - 1);
                }
                break;
            case R.id.increaseTV:
                if (!this.submitting) {
                    updateQuantity(buyNum + 1);
                }
                break;
        }
    }

    public void updateQuantity(int number) {
        // With a missing store code or UPC, no request is sent and the loading state is not
        // entered.
        if (!TextUtils.isEmpty(storeCode) && !TextUtils.isEmpty(upc)) {
            ParamScanCodeBuyProduct param = new ParamScanCodeBuyProduct(storeCode, upc, number);
            // The class tag lets the reply handlers drop replies meant for other screens.
            ScanCodeBuyService.getInstance().queryProduct(param, ScanCodeBuyProductActivity.class);
            showLoading();
            this.submitting = true;
        }
    }

    public void addToCart() {
        ParamScanCodeBuyProduct param = new ParamScanCodeBuyProduct(storeCode, upc, buyNum);
        ScanCodeBuyService.getInstance().addProductToCart(param, ScanCodeBuyProductActivity.class);
        showLoading();
        this.submitting = true;
    }

    /**
     * 获取扫码购商品信息
     *
     * @param bean
     */
    @Keep
    @UiThread
    public void onEventMainThread(BeanScanCodeBuyProduct bean) {

        // Replies tagged for another requester are ignored and leave the loading state untouched.
        if (bean.isEquals(ScanCodeBuyProductActivity.class)) {
            hideLoading();
            this.submitting = false;
            if (!bean.isSuccessCode()) {
                // An empty server desc falls back to the generic network error text.
                String msg = TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc;
                ToastHelper.showVerticalWarningToast(context, msg);
            } else {
                if (bean.data != null) {
                    productLayout.setVisibility(View.VISIBLE);
                    showProduct(bean.data);
                }
            }
        }
    }

    /**
     * 商品加入购物车
     *
     * @param bean
     */
    @Keep
    @UiThread
    public void onEventMainThread(BeanResult bean) {
        if (bean.isEquals(ScanCodeBuyProductActivity.class)) {
            hideLoading();
            this.submitting = false;
            if (!bean.isSuccessCode()) {
                String msg = TextUtils.isEmpty(bean.desc) ? getString(R.string.text_network_error) : bean.desc;
                ToastHelper.showVerticalWarningToast(context, msg);
            } else {
                Intent it = new Intent(this, ScanCodeBuyCartActivity.class);
                //清除栈中位于其上的activity
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("EXTRA_STORE_CODE", storeCode);
                startActivity(it);
                finish();
            }
        }
    }

    private void showProduct(ScanCodeBuyProduct prod) {
        productNameText.setText(prod.productName);
        unitText.setText(getString(R.string.barcode_buy_unit_format, TextFormatUtils.toText(prod.units)));
        specText.setText(getString(R.string.barcode_buy_spec_format, TextFormatUtils.toText(prod.specs)));
        // The displayed price is the server's total for the requested quantity, not a unit price
        // multiplied on the device.
        feeText.setText(getString(R.string.barcode_buy_rmb_format, prod.totalPrice));

        buyNumText.setText(String.valueOf(prod.buyNum));
        // Keeps the decrease button in line with the rule in onClick: it is disabled once the
        // server quantity is 1.
        decreaseView.setEnabled(prod.buyNum > 1);
        buyNum = prod.buyNum;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
