/*
 * Shows a popup at the bottom of the screen that asks for the receiver's ID card number and hands
 * a number that passes its checks back through IdCardPopupListener. showPopup stores the address
 * id, order id and receiver name, builds a new PopupWindow over the activity's order_confirm view
 * and dims the activity window to half alpha. Closing the window restores full alpha and reports
 * onDismissed. The continue button runs three IdCardUtils checks in turn and calls onConfirmed
 * only when all pass, passing along the stored address id and receiver name with the typed number.
 */
package com.norvinex.android.template.order.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.IdCardUtils;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;

/**
 * @mark:补全身份证号Pop
 * @type com.norvinex.android.template.order.widget.IdCardPopupController
 */
public class IdCardPopupController implements View.OnClickListener {

    private Activity activity;
    /**
     * Replaced by a new window on each showPopup call, so dismissPopup acts on the one created
     * last.
     */
    public PopupWindow popupWindow;

    /**
     * Without a callback, the continue button only shows a generic error toast and skips
     * validation.
     */
    public IdCardPopupListener callback;

    private EditText idCardInput;
    private TextView payButton;

    private String orderId;
    private long addressId;
    private String receiverName;

    public IdCardPopupController(Activity context) {
        Logger.log("SHOPAPP", "IDCompleteController");
        activity = context;
    }

    /**
     * 设置回调
     *
     * @param cb
     */
    public void setCallback(IdCardPopupListener cb) {
        callback = cb;
    }

    /**
     * 显示popup
     *
     * @param addressId   地址Id
     * @param orderId     订单Id
     * @param receiverName 收货人姓名
     */
    public void showPopup(long addressId, String orderId, String receiverName) {
        // Without an activity, nothing is shown and the stored ids stay as they were.
        if (activity == null) return;

        this.addressId = addressId;
        this.orderId = orderId;
        this.receiverName = receiverName;

        View popupView = View.inflate(activity, R.layout.popup_id_accomplish, null);
        // The final true makes the window focusable so the EditText can take keyboard input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 动画效果 从底部弹起
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 高度
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Lets the window resize when the soft keyboard opens, so the input field stays visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_have_share_top_pop));

        // Runs however the popup closes, so full alpha and onDismissed follow every close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
                if (callback != null) callback.onDismissed();
            }
        });

        // The anchor view only supplies the window token, so the activity layout must contain
        // order_confirm; the popup itself is placed at the bottom edge.
        popupWindow.showAtLocation((View) activity.findViewById(R.id.order_confirm), Gravity.BOTTOM, 0, 0);

        TextView custom = (TextView) popupView.findViewById(R.id.custom);
        custom.setText(activity.getResources().getString(R.string.user_address_name_pay, receiverName));

        payButton =  (TextView) popupView.findViewById(R.id.continue_to_pay);
        payButton.setOnClickListener(this);
        idCardInput = (EditText) popupView.findViewById(R.id.id_no);

        // Dims the window after the popup is shown; both the dismiss listener and dismissPopup set
        // alpha back to 1.
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * dismiss pop
     */
    public void dismissPopup() {
        if (activity == null) return;
        // Alpha is also restored by the dismiss listener, so both paths end at full opacity.
        setWindowAlpha(activity, 1f);
        popupWindow.dismiss();
    }

    /**
     * 透明背景
     *
     * @param context
     * @param bgAlpha
     */
    public void setWindowAlpha(Activity context, float bgAlpha) {
        // Sets the alpha of the whole activity window, and FLAG_DIM_BEHIND is added on every call,
        // including the one that returns alpha to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;// 设置透明度
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 窗口后方变暗
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_to_pay:
                Logger.log("SHOPAPP", "continue_to_pay");
                final String idCardStr = idCardInput.getText().toString();
                if (callback != null) {
                    // The checks run in order and stop at the first failure, each with its own
                    // toast: empty, then length, then digits, so an empty field never reaches the
                    // length check.
                    if (IdCardUtils.isNullOrEmpty(idCardStr)) {
                        ToastHelper.showToast(activity, activity.getString(R.string.address_id_is_null));
                    } else if (!IdCardUtils.isLengthValid(idCardStr)) {
                        ToastHelper.showToast(activity, activity.getString(R.string.address_idcare));
                    } else if (!IdCardUtils.hasValidDigits(idCardStr)) {
                        ToastHelper.showToast(activity, activity.getString(R.string.address_idcard_error_format));
                    } else {
                        // The popup stays open after confirming; closing it is left to the
                        // listener or to dismissPopup.
                        callback.onConfirmed(addressId, idCardStr, receiverName);
                    }
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.error_unknown));
                }

                break;
        }
    }

    public interface IdCardPopupListener {
        void onConfirmed(long addressId, String addressIdNo, String realName);

        void onDismissed();
    }
}
