/*
 * Shows one scan-and-buy order. onCreate reads the order number from the intent, registers on the
 * event bus and requests the detail. The service's answer arrives as an EgoBeanOrderDetail event
 * that fills prices, items, store and status views. The order status picks which lazily inflated
 * stubs (QR code, order info) and which bottom button bar appear. Cancelling goes through a
 * confirmation dialog and then cancelOrder, whose OrderCancelRespone event reloads the detail. A
 * payment-success string event also triggers a reload, so every refresh rebuilds the bottom bar
 * from scratch.
 */
package com.norvinex.android.scancodebuy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.TimeFormatter;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.qrcode.QrCodeEncoder;
import com.dranerel.lib.base.util.DensityUtils;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ScanCodeBuyService;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.scancodebuy.adapter.InnerItemAdapter;
import com.norvinex.android.scancodebuy.api.bean.DataOrderDetail;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanOrderDetail;
import com.norvinex.android.scancodebuy.api.inner.InnerStore;
import com.norvinex.android.scancodebuy.bean.OrderCancelRespone;
import com.norvinex.android.scancodebuy.utils.ScanCodeViewUtils;
import com.norvinex.android.scancodebuy.widget.scancode.ScanCodeDialog;
import com.google.zxing.WriterException;

import de.greenrobot.event.EventBus;

public class ScanCodeOrderDetailActivity extends ApActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ViewStub qrLayoutStub;
    ViewStub orderInfoStub;
    TextView statusText;

    InnerItemAdapter orderAdapter;
    LinearLayout bottomLayout;
    /**
     * Kept so onDestroy can dismiss it if it is still showing when the activity goes away.
     */
    ScanCodeDialog scanDialog;
    TextView desp3Text;
    Button copyButton;

    // a ViewStub can only be inflated once
    View qrView;

    /**
     * Stays empty when the launching intent lacks extra_orderno. The detail query, the cancel
     * request and the copy button all use this value.
     */
    String orderNo = "";

    /**
     * Set by the stub's inflate listener and checked by showOrderInfo, because inflating the same
     * ViewStub a second time throws.
     */
    boolean orderInfoInflated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scancode_order_detail);
        if (getIntent().hasExtra("extra_orderno")) {
            orderNo = getIntent().getStringExtra("extra_orderno");
        }
        // Registered before loadOrder so that the detail event posted in reply to the query can
        // reach this activity.
        EventBusHelper.register(this);
        initViews();

        loadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the scan dialog before the window goes away avoids a leaked-window error.
        if (scanDialog != null && scanDialog.isShowing()) scanDialog.dismiss();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs; the new intent's order number is not read, so the order on screen stays the
        // same.
        Logger.d("--------- onNewIntent --------");
    }

    void initViews() {
        bottomLayout = (LinearLayout) findView(R.id.bottomView);
        statusText = (TextView) findView(R.id.tv_order_stutas);
        setClickListenerById(R.id.backBtn, this);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        orderAdapter = new InnerItemAdapter(this, true);
        ScanCodeViewUtils.initRecyclerView(recyclerView, orderAdapter);
        // Adds 15 dp, converted to pixels, below every item, including the last one.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dp2px(getApplicationContext(), 15.0F);
            }
        });

        qrLayoutStub = (ViewStub) findView(R.id.qr_layout);
        orderInfoStub = (ViewStub) findView(R.id.orderinfo_layout);
        // The listener runs inside inflate(), so the flag is already true when showOrderInfo's
        // inflate call returns.
        orderInfoStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                orderInfoInflated = true;
            }
        });
    }

    /**
     * The loading indicator shown here is hidden by the detail event that answers the query; the
     * service call itself hands nothing back to this method.
     */
    void loadOrder() {
        showLoadingMessage(null);
        ScanCodeBuyService.getInstance().queryOrderDetail(orderNo);
    }

    /**
     * Reacts only to EVENT_PAY_SUC, so the detail reloads after a payment. Any other string is
     * ignored, including the EVENT_ORDER_CANCEL that this activity posts itself.
     */
    public void onEvent(String event) {
        if (event != null && event.equals("EVENT_PAY_SUC")) {
            loadOrder();
        }
    }

    public void onEvent(EgoBeanOrderDetail bean) {
        // Loading is hidden before the result is checked, so it disappears on success and on both
        // failure paths. A success with null data leaves the screen unchanged.
        hideLoading();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                DataOrderDetail mDetail = bean.data;
                statusText.setText(mDetail.statusName);
                showStatusViews(mDetail);
                orderAdapter.setItems(mDetail.items);
                orderAdapter.notifyDataSetChanged();
                InnerStore store = mDetail.store;
                if (store != null) {
                    setTextById(R.id.tv_order_store_name, store.name);
                    findView(R.id.tv_buy_tip).setVisibility(View.VISIBLE);
                }
                setTextById(R.id.tv_totalPrice_tip, (CharSequence) getString(R.string.barcode_order_totalPrice_tip));
                setTextById(R.id.tv_totalPrice, (CharSequence) PriceFormatUtils.formatYuanString("" + mDetail.totalPrice));
                setTextById(R.id.tv_discountAmount_tip, (CharSequence) getString(R.string.barcode_order_discountAmount_tip));
                // Discount, coupon and prepaid-card rows get a leading minus sign. The coupon name
                // is left blank, and the coupon amount is formatted from an empty string.
                setTextById(R.id.tv_discountAmount, (CharSequence) ("-" + PriceFormatUtils.formatYuanString("" + mDetail.discountAmount)));
                setTextById(R.id.tv_coupon_tip, (CharSequence) getString(R.string.barcode_order_coupon_tip));
                setTextById(R.id.tv_coupon, (CharSequence) "");   //优惠券名称
                setTextById(R.id.tv_couponAmount_tip, (CharSequence) getString(R.string.barcode_order_couponAmount_tip));    //优惠券金额
                setTextById(R.id.tv_couponAmount, (CharSequence) ("-" + PriceFormatUtils.formatYuanString("")));
                setTextById(R.id.tv_prepayCardAmount_tip, (CharSequence) getString(R.string.barcode_order_prepayCardAmount_tip));    //"预付卡抵扣" 预付卡抵扣金额
                setTextById(R.id.tv_prepayCardAmount, (CharSequence) ("-" + PriceFormatUtils.formatYuanString(mDetail.prepayCardAmount)));
                setTextById(R.id.tv_payAmount_tip, (CharSequence) getString(R.string.barcode_order_payAmount_tip));    //实付金额
                setTextById(R.id.tv_payAmount, (CharSequence) PriceFormatUtils.formatYuanString("" + mDetail.payAmount));
                // The second format argument becomes a plus-prefixed value when givePoints is
                // non-empty and an empty string otherwise; for example, "20" gives "+20".
                setFormattedTextById(R.id.tv_order_desp1, R.string.barcode_order_desp1, mDetail.memberNo, (!TextUtils.isEmpty(mDetail.givePoints) ? "+" + mDetail.givePoints : ""), mDetail.totalPoints);
            }
        } else if (bean.isErrorCode()) {
            ToastHelper.showWarningToast(context, getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) ToastHelper.showWarningToast(context, bean.desc);
        }
    }

    /**
     * Clears the bottom bar first because each reload appends new button views. Status 100 gets
     * order info plus pay and cancel buttons. Statuses 110 and 150 add the QR code above the order
     * info and one action button. Statuses 160 and 170 show order info and one action button. Any
     * other status leaves the bottom bar empty while the stubs keep what they already show.
     */
    void showStatusViews(DataOrderDetail detail) {
        if (detail != null) {
            bottomLayout.removeAllViews();
            switch (detail.status) {
                case 100:
                    showOrderInfo(detail);
                    showPayButtons(detail);
                    break;
                case 110:
                    showQrCode(detail);
                    showOrderInfo(detail);
                    showOpButton(detail);
                    break;
                case 150:
                    showQrCode(detail);
                    showOrderInfo(detail);
                    showOpButton(detail);
                    break;
                case 160:
                    showOrderInfo(detail);
                    showOpButton(detail);
                    break;
                case 170:
                    showOrderInfo(detail);
                    showOpButton(detail);
                    break;
                default:
                    break;
            }
        }
    }

    void showQrCode(DataOrderDetail detail) {
        if (detail != null) {
            // Only the first call inflates the stub; later calls refill the same inflated view.
            if (qrView == null) {
                qrView = qrLayoutStub.inflate();
            }
            TextView tv_order_code = (TextView) qrView.findViewById(R.id.tv_order_code);
            TextView tv_order_time = (TextView) qrView.findViewById(R.id.tv_order_time);
            TextView tv_order_tips = (TextView) qrView.findViewById(R.id.tv_order_tips);  //付款提示
            ImageView imageView = (ImageView) qrView.findViewById(R.id.imageView);
            tv_order_code.setText(detail.code);
            tv_order_time.setText(TimeFormatter.getInstance().formatTime(detail.createTime));
            // Status 110 gets tip2. Status 150, the only other status that reaches this method,
            // gets tip1.
            tv_order_tips.setText(detail.status == 110 ? getString(R.string.barcode_order_tip2) : getString(R.string.barcode_order_tip1));
            Bitmap qrCodeBitmap = null;
            try {
                // The order code is encoded at size 350. If encoding throws, the image view keeps
                // whatever bitmap it already had.
                qrCodeBitmap = QrCodeEncoder.createQrCode(detail.code, 350);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (qrCodeBitmap != null) {
                imageView.setImageBitmap(qrCodeBitmap);
            }
        }
    }

    void showOrderInfo(DataOrderDetail detail) {
        if (detail != null) {
            // On later calls, the views found at the first inflation are reused.
            if (!orderInfoInflated) {
                desp3Text = (TextView) orderInfoStub.inflate().findViewById(R.id.tv_order_desp3);
                // Looked up on the whole activity rather than on the inflated view, so it depends
                // on the id being present once the stub is inflated.
                copyButton = (Button) findViewById(R.id.btnCopy);
            }

            // The trade number falls back to an empty string when there is no payment. The pay
            // time falls back to an empty string when there is no payment or its value is 0.
            desp3Text.setText(getString(R.string.barcode_order_desp3, detail.code, (detail.payment != null ? detail.payment.tradeNo : ""), TimeFormatter.getInstance().formatTime(detail.createTime),
                    (detail.payment != null && detail.payment.payTime != 0 ? TimeFormatter.getInstance().formatTime(detail.payment.payTime) : "")));
            // The copy dialog receives the intent's order number, not detail.code. The listener is
            // replaced on every refresh.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.showClipboardDialog(ScanCodeOrderDetailActivity.this, orderNo);
                }
            });
        }
    }

    /**
     * Inflates a fresh bar on each call and appends it to bottomLayout, which showStatusViews has
     * just cleared. Status 110 labels the button as cancel, and statuses 150 to 170 label it as
     * buy again; any other status removes the bar again. The click handler switches on the
     * captured detail's status, so it acts on the order as it was loaded when the bar was built.
     */
    void showOpButton(final DataOrderDetail detail) {
        View opView = LayoutInflater.from(this).inflate(R.layout.view_scancode_order_op, null);
        bottomLayout.addView(opView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_payAmount2 = (TextView) opView.findViewById(R.id.tv_payAmount2);    //应付金额
        tv_payAmount2.setText(PriceFormatUtils.formatYuanString("" + detail.payAmount));
        TextView btnOp = (TextView) opView.findViewById(R.id.btnOp);

        switch (detail.status) {
            case 110:
                btnOp.setText(getString(R.string.user_order_cancel));
                break;
            case 150:
            case 160:
            case 170:
                btnOp.setText(getString(R.string.user_order_buy_again));
                break;
            default:
                bottomLayout.removeAllViews();
                break;
        }

        btnOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (detail.status) {
                    case 110:
                        showCancelDialog(detail.status);
                        break;
                    case 150:
                    case 160:
                    case 170:
                        // Without a store, the scan main screen is opened with an empty code and
                        // name.
                        if (detail.store != null){
                            IntentHelper.startScanCodeMain(ScanCodeOrderDetailActivity.this, detail.store.code, detail.store.name);
                        }else {
                            IntentHelper.startScanCodeMain(ScanCodeOrderDetailActivity.this, "", "");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Follows the same pattern as showOpButton but with two buttons. For status 100, the left
     * button cancels through showCancelDialog and the right one starts payment with the order code
     * and the amount due. For any other status, the bar is removed and the buttons do nothing.
     */
    void showPayButtons(final DataOrderDetail detail) {
        View opView = LayoutInflater.from(this).inflate(R.layout.view_scancode_order_op2, null);
        bottomLayout.addView(opView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_payAmount3 = (TextView) opView.findViewById(R.id.tv_payAmount3);    //应付金额
        tv_payAmount3.setText(PriceFormatUtils.formatYuanString("" + detail.payAmount));

        TextView btnOpLeft = (TextView) opView.findViewById(R.id.op_left);
        TextView btnOpRight = (TextView) opView.findViewById(R.id.op_right);

        switch (detail.status) {
            case 100:
                btnOpLeft.setText(getString(R.string.user_order_cancel));
                btnOpRight.setText(getString(R.string.user_order_go_pay));
                break;
            default:
                bottomLayout.removeAllViews();
                break;
        }
        btnOpLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (detail.status) {
                    case 100:
                        showCancelDialog(detail.status);
                        break;
                    default:
                        break;
                }
            }
        });
        btnOpRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (detail.status) {
                    case 100:
                        IntentHelper.startScanCodePay(context, detail.code, detail.payAmount);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Status 100 asks for confirmation in a common dialog, and only its positive button sends the
     * cancel. Any other status (110, coming from showOpButton) uses ScanCodeDialog, whose confirm
     * sends it. On both paths the loading message stays until the OrderCancelRespone event hides
     * it.
     */
    void showCancelDialog(int stutas){
        if(stutas == 100){
            CommonDialog dialog = new CommonDialog.Builder().setContext(context).setTitle(R.string.text_notify).setTitleGravity(Gravity.CENTER).setMessage("确认取消订单？").setMessageGravity(Gravity.CENTER)
                    .setCanceledOnTouchOutside(Boolean.valueOf(true)).setNegativeButtonText(R.string.text_cancel).setPositiveButtonText(R.string.text_confirm).setCancelable(true).create();
            dialog.setOnButtonClickListener(new CommonDialog.ButtonListener() {
                @Override
                public void onClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showLoadingMessage(getString(R.string.common_progress_title));
                        ScanCodeBuyService.getInstance().cancelOrder(orderNo);
                    }
                }
            });
            dialog.show();
        }else {
            // Stored in the field so onDestroy can dismiss it; each call replaces the earlier
            // reference.
            scanDialog = new ScanCodeDialog(this);
            scanDialog.show();
            scanDialog.setOnScanCodeListener(new ScanCodeDialog.OnScanCodeListener() {
                @Override
                public void onConfirm() {
                    showLoadingMessage(getString(R.string.common_progress_title));
                    ScanCodeBuyService.getInstance().cancelOrder(orderNo);
                }
            });
        }
    }

    /**
     * On success, it broadcasts EVENT_ORDER_CANCEL for other listeners, hides the QR layout and
     * reloads the order. After inflation, a ViewStub forwards visibility to the inflated view. On
     * failure, only a non-empty desc is shown.
     */
    public void onEvent(OrderCancelRespone respone) {
        hideLoading();
        if (respone.isSuccessCode()) {
            EventBus.getDefault().post("EVENT_ORDER_CANCEL");
            qrLayoutStub.setVisibility(View.GONE);
            loadOrder();
        } else {
            if (!TextUtils.isEmpty(respone.desc)) ToastHelper.showWarningToast(context, respone.desc);
        }
    }

    /**
     * Formats the string resource with the given arguments into the TextView with that id; the
     * cast fails if the id is not a TextView.
     */
    void setFormattedTextById(@IdRes int id, @StringRes int strId, Object... formatArgs) {
        ((TextView) findViewById(id)).setText(getString(strId, formatArgs));
    }

    void setTextById(@IdRes int id, String s) {
        ((TextView) findViewById(id)).setText(s);
    }

    /**
     * Handles only the back button registered in initViews; the other buttons carry their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
