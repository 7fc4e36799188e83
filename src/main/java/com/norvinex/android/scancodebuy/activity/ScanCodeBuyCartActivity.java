/*
 * Shows one store's scan-code-buy cart and sends each change to ScanCodeBuyService, whose replies
 * come back later as EventBus events tagged with this class. The quantity buttons, the delete
 * confirmation and the clear action each start a service call and set requesting, which blocks
 * further edits until a reply clears it. A successful update or delete reloads the list through
 * loadCart, and the cart-list reply redraws the rows, headers, totals and settle button. Settling
 * first asks for bag options, then either shows the bag dialog or goes straight to order
 * confirmation with the cart lines plus any chosen bags. The cart also reloads when the screen
 * resumes after a pause.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.utils.FormatUtils;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.adapter.ScanCodeBuyProductAdapter;
import com.norvinex.android.scancodebuy.api.bean.BeanCartClearResult;
import com.norvinex.android.scancodebuy.api.bean.BeanCartDeleteResult;
import com.norvinex.android.scancodebuy.api.bean.BeanCartUpdateResult;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyBag;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyCartList;
import com.norvinex.android.scancodebuy.api.bean.data.Bag;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.param.ParamOrderConfirm;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyStoreCode;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyStoreProduct;
import com.norvinex.android.scancodebuy.widget.scancode.ScanCodeBuyBagSelectDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScanCodeBuyCartActivity extends ApActivity implements View.OnClickListener {

    private RecyclerView cartRecycler;
    private View emptyView;
    private View headerView;
    private View header2View;
    private TextView orderFeeView;
    private TextView discountView;
    private ScanCodeBuyProductAdapter cartAdapter;
    private String storeCode;
    private String storeName;
    private View settleView;
    /**
     * True while a cart request is outstanding; the quantity listener and the clear button ignore
     * input while it is set, so two edits are never in flight together.
     */
    private boolean requesting = false;

    private ScanCodeBuyBagSelectDialog bagDialog;
    /**
     * True between requestBags and its bag reply, so repeated taps on settle send only one bag
     * query.
     */
    private boolean settling = false;

    /**
     * Set by onPause and read by onResume, so coming back to this screen reloads the cart, for
     * example after the scanner started from scanIV returns.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode_buy_cart);
        EventBusHelper.register(this);
        setTextById(R.id.pageTitleTV, getString(R.string.barcode_buy_cart_title));
        // Must run before initViews, which reads storeName to fill the store label.
        readIntent(getIntent());
        initViews();
        // onCreate loads the cart itself below, so no reload is pending at this point.
        needsRefresh = false;
        loadCart();
    }

    /**
     * Without a store code the screen warns and finishes. The store name is optional; when it is
     * empty, initViews falls back to the name saved in AppPrefs.
     */
    private void readIntent(Intent intent) {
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

    private void initViews() {
        setTextById(R.id.storeNameTV, TextUtils.isEmpty(storeName) ? AppPrefs.getScanCodeStoreName() : storeName);
        setClickListenerById(R.id.clearTV, this);
        settleView = setClickListenerById(R.id.settleTV, this);
        // Stays disabled until a cart reply with at least one line enables it.
        settleView.setEnabled(false);
        setClickListenerById(R.id.scanIV, this);
        setClickListenerById(R.id.backIV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cartRecycler = (RecyclerView) findView(R.id.cartRV);
        emptyView = findView(R.id.emptyLL);
        orderFeeView = (TextView) findView(R.id.orderFeeTV);
        discountView = (TextView) findView(R.id.discountTV);
        cartAdapter = new ScanCodeBuyProductAdapter(this, new LinkedList<ScanCodeBuyProduct>());
        cartRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        cartRecycler.setHasFixedSize(true);
        cartRecycler.setAdapter(cartAdapter);
        header2View = findView(R.id.headerFL2);
        // Both header blocks start hidden and appear only once a non-empty cart list arrives.
        header2View.setVisibility(View.GONE);
        headerView = findView(R.id.headerFL);
        headerView.setVisibility(View.GONE);
        cartAdapter.setQuantityListener(new ScanCodeBuyProductAdapter.OnQuantityChangeListener() {
            @Override
            public void onQuantityChange(int type, ScanCodeBuyProduct value) {
                // Type -1 is the minus button and 1 the plus button; any other type is ignored.
                // Decreasing from 3 sends the new quantity 2, while decreasing from 1 asks for
                // confirmation and deletes the line instead of sending 0. A buyNum of 0 or less
                // does nothing on minus.
                if (value != null) {
                    switch (type) {
                        case -1://减少
                            if (!requesting) {
                                if (value.buyNum > 1) {
                                    updateItem(value.upcCode, value.buyNum - 1);
                                } else if (value.buyNum == 1) {
                                    showDeleteConfirm(value.upcCode, getString(R.string.cart_delete_desc));
                                }
                            }
                            break;
                        case 1://增加
                            if (!requesting) {
                                updateItem(value.upcCode, value.buyNum + 1);
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        needsRefresh = false;
        EventBusHelper.unregister(this);
    }

    /**
     * Closes the cart when the payment-success event string is posted, so the screen leaves the
     * back stack once the order is paid.
     */
    public void onEvent(String name) {
        if (name != null) {
            if (name.equals("EVENT_PAY_SUC")) {
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearTV://清空
                // Clearing needs a non-empty cart and no request in flight. The null upcCode tells
                // showDeleteConfirm to clear the whole cart rather than one line.
                if (cartAdapter.getItems() != null && !cartAdapter.getItems().isEmpty() && !requesting) {
                    showDeleteConfirm(null, getString(R.string.cart_clear_desc));
                }
                break;
            case R.id.settleTV://结算
                if (!settling) {
                    requestBags();
                }
                break;
            case R.id.scanIV:
                IntentHelper.startScanCapture(this, storeCode);
                break;
        }
    }

    /**
     * Builds the order from every non-null cart line, then appends each bag sku whose count is
     * above zero; a null map means no bags. Nothing happens when the cart is empty or the store
     * code is missing. For example, lines A×2 and B×1 with map {bagX:1, bagY:0} give the items
     * A×2, B×1 and bagX×1.
     */
    private void submitOrder(ArrayMap<String, Integer> map) {
        List<ScanCodeBuyProduct> list = cartAdapter.getItems();
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(storeCode)) {
            ParamOrderConfirm param = new ParamOrderConfirm();
            param.storeCode = storeCode;
            param.orderItemList = new ArrayList<>(list.size());
            for (ScanCodeBuyProduct product : list) {
                if (product != null) {
                    param.orderItemList.add(new ParamOrderConfirm.OrderItem(product.upcCode, product.buyNum));
                }
            }
            if (map != null) {
                for (String sku : map.keySet()) {
                    if (!TextUtils.isEmpty(sku) && map.get(sku) != null && map.get(sku) > 0) {
                        param.orderItemList.add(new ParamOrderConfirm.OrderItem(sku, map.get(sku)));
                    }
                }
            }
            IntentHelper.startOrderConfirm(this, param);
        }
    }

    /**
     * Every request sets requesting. Only the cart-list reply or a failed update, delete or clear
     * clears it, so on success update, delete and clear each end with a reload through loadCart.
     */
    private void loadCart() {
        ScanCodeBuyService.getInstance().queryCart(new ParamScanCodeBuyStoreCode(storeCode), ScanCodeBuyCartActivity.class);
        requesting = true;
        showLoading();
    }

    /**
     * The quantity sent is the new absolute count, not a change amount; the reply arrives as
     * BeanCartUpdateResult.
     */
    private void updateItem(String upcCode, int quantity) {
        ScanCodeBuyService.getInstance().updateCartProduct(new ParamScanCodeBuyProduct(storeCode, upcCode, quantity), ScanCodeBuyCartActivity.class);
        requesting = true;
        showLoading();
    }

    /**
     * Sends a delete request for the single line with this upcCode. The reply arrives as
     * BeanCartDeleteResult, which reloads the cart on success.
     */
    private void addProduct(String upcCode) {
        ScanCodeBuyService.getInstance().deleteCartProduct(new ParamScanCodeBuyStoreProduct(storeCode, upcCode), ScanCodeBuyCartActivity.class);
        requesting = true;
        showLoading();
    }

    /**
     * Removes every line of this store's cart; the reply arrives as BeanCartClearResult.
     */
    private void clearCart() {
        ScanCodeBuyService.getInstance().clearCart(new ParamScanCodeBuyStoreCode(storeCode), ScanCodeBuyCartActivity.class);
        requesting = true;
        showLoading();
    }

    @Keep
    @UiThread
    public void onEventMainThread(BeanScanCodeBuyCartList response) {
        // Only replies tagged with this class are handled, because other screens receive the same
        // event type.
        if (response.isEquals(ScanCodeBuyCartActivity.class)) {
            hideLoading();
            requesting = false;
            // On failure the previous rows stay on screen. The server text is shown, or the
            // network error string when that text is empty.
            if (!response.isSuccessCode()) {
                showTip(response.desc, R.string.network_error);
                ToastHelper.showWarningToast(this, TextUtils.isEmpty(response.desc) ? getString(R.string.network_error) : response.desc);
            } else {
                // A null data block hides the headers but leaves the current rows, the empty view
                // and the settle state as they were.
                if (response.data == null) {
                    headerView.setVisibility(View.GONE);
                    header2View.setVisibility(View.GONE);
                } else {
                    cartAdapter.setItems(response.data.list);
                    // An empty or null list shows the empty view and disables settle.
                    boolean hasData = response.data.list != null && !response.data.list.isEmpty();
                    headerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                    header2View.setVisibility(hasData ? View.VISIBLE : View.GONE);
                    emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                    settleView.setEnabled(hasData);
                    // Totals arrive as strings; an empty one blanks its label instead of showing a
                    // formatted zero.
                    if (TextUtils.isEmpty(response.data.totalPrice)) {
                        orderFeeView.setText(null);
                    } else {
                        orderFeeView.setText(getString(R.string.barcode_buy_rmb_format, FormatUtils.formatPrice(response.data.totalPrice)));
                    }
                    if (TextUtils.isEmpty(response.data.totalDiscPrice)) {
                        discountView.setText(null);
                    } else {
                        discountView.setText(getString(R.string.barcode_buy_discount_value_format, FormatUtils.formatPrice(response.data.totalDiscPrice)));
                    }
                }
            }
        }
    }

    @Keep
    @UiThread
    public void onEventMainThread(BeanCartDeleteResult response) {
        if (response.isEquals(ScanCodeBuyCartActivity.class)) {
            hideLoading();
            if (!response.isSuccessCode()) {
                // requesting is cleared here only on failure; on success loadCart keeps it set
                // until the list reply arrives.
                requesting = false;
                showTip(response.desc, R.string.network_error);
            } else {
                loadCart();
            }
        }
    }

    @Keep
    @UiThread
    public void onEventMainThread(BeanCartUpdateResult response) {
        hideLoading();
        if (!response.isSuccessCode()) {
            requesting = false;
            showTip(response.desc, R.string.network_error);
        } else {
            loadCart();
        }
    }

    @Keep
    @UiThread
    public void onEventMainThread(BeanCartClearResult response) {
        hideLoading();
        if (!response.isSuccessCode()) {
            requesting = false;
            showTip(response.desc, R.string.network_error);
            // After a failed clear, the settle button reflects whatever rows are still shown.
            settleView.setEnabled(cartAdapter.getItems() != null && !cartAdapter.getItems().isEmpty());
        } else {
            // On success the screen is emptied locally instead of being reloaded from the server.
            discountView.setText(null);
            cartAdapter.clear();
            headerView.setVisibility(View.GONE);
            header2View.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            settleView.setEnabled(false);
            orderFeeView.setText(null);
        }
    }

    /**
     * A null or empty upcCode clears the whole cart; otherwise only that one line is deleted. The
     * action runs from the BUTTON_NEGATIVE callback.
     */
    private void showDeleteConfirm(final String upcCode, String content) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        CommonDialog dialog = builder
                .context(context)
                .title(R.string.app_tip)
                .gravity(Gravity.CENTER)
                .message(content)
                .messageGravity(Gravity.CENTER)
                .cancelable(true)
                .negativeButton(R.string.affo_order_pre_let_me_see_see)
                .positiveButton(R.string.confirm)
                .canceledOnTouchOutside(true)
                .build();
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, Dialog dialog) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE: {
                        if (TextUtils.isEmpty(upcCode)) {
                            clearCart();
                        } else {
                            addProduct(upcCode);
                        }
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the service for the store's bag options; settling stays true until the
     * BeanScanCodeBuyBag reply, which blocks repeat taps.
     */
    public void requestBags() {
        ScanCodeBuyService.getInstance().queryBag(new ParamScanCodeBuyStoreCode(storeCode), ScanCodeBuyCartActivity.class);
        settling = true;
    }

    /**
     * A failed or empty bag reply still goes on to order confirmation without bags; only a
     * non-empty list opens the selection dialog.
     */
    public void onEventMainThread(BeanScanCodeBuyBag response) {
        if (response.isEquals(ScanCodeBuyCartActivity.class)) {
            settling = false;
            if (!response.isSuccessCode()) {
                submitOrder(null);
            } else {
                if (response.data == null || response.data.isEmpty()) {
                    submitOrder(null);
                } else {
                    showBagDialog(storeCode, response.data);
                }
            }
        }
    }

    /**
     * The dialog and its listener are created once and reused. Choosing bags and cancelling both
     * continue to submitOrder, the latter with no bags.
     */
    private void showBagDialog(String storeCode, List<Bag> bags) {
        if (bagDialog == null) {
            bagDialog = new ScanCodeBuyBagSelectDialog(this);
            bagDialog.setListener(new ScanCodeBuyBagSelectDialog.BagSelectListener() {
                @Override
                public void onBagSelected(ArrayMap<String, Integer> map) {
                    submitOrder(map);
                }

                @Override
                public void onCancel() {
                    submitOrder(null);
                }
            });
        }
        if (bagDialog != null) {
            bagDialog.show(storeCode, bags);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only after a pause, so the resume that follows onCreate does not load the cart a
        // second time.
        if (needsRefresh) {
            loadCart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }
}
