/*
 * Shows a coupon's code as a CODE_128 barcode in a full-width, centred dialog and polls whether
 * the coupon has been redeemed offline. onCreate registers the dialog for events and starts a
 * Timer whose task posts REQUEST to mHandler. Each handled message asks User for the coupon's
 * offline result, and the answer returns through onEvent. When that result is true, onEvent
 * switches the layout to the pay-success panel. dismiss unregisters, stops the timer and notifies
 * the OnPaySuccessListener only if success was seen.
 */
package com.norvinex.android.module.user.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.QuickMarkUtil;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.module.user.bean.UserCouponListBean.UserCouponList;
import com.norvinex.lib.module.user.bean.UserCouponOfflineResultBean;
import com.norvinex.lib.module.user.manager.User;
import com.google.zxing.BarcodeFormat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：优惠凭证缩小查看
 */

public class CouponBarCodeDialog extends Dialog implements View.OnClickListener {

    private TextView titleTV;
    private TextView hintTV;
    private RelativeLayout barCodeRL;
    private ImageView barCodeIV;
    private TextView barCodeTextTV;
    private LinearLayout paySuccessLL;
    private ImageView closeIV;
    private OnPaySuccessListener mListener;

    /**
     * Set by each valid onEvent. Once true, the next timer tick cancels the timer instead of
     * polling, and dismiss reports it to mListener.
     */
    private boolean isPaySuccessed = false;

    private Activity mActivity;
    private UserCouponList mBean;

    private static final int REQUEST = 123;
    private Timer mTimer;

    /**
     * Moves the Timer thread's ticks onto the thread that constructed the dialog. Returns true
     * only when it cancels polling.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REQUEST) {
                if (isPaySuccessed) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    return true;
                }
                // Only sends the request; the result arrives later through onEvent.
                User.getInstance(mActivity.getApplicationContext())
                        .getCouponOfflineUsingResult(mBean.couponCode);
            }
            return false;
        }
    });

    public CouponBarCodeDialog(Activity activity, UserCouponList bean) {
        super(activity, R.style.dialog_with_alpha);
        mActivity = activity;
        mBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon_barcode_dialog);

        // Paired with the unregister in dismiss; onEvent only receives results while registered.
        EventUtil.register(this);

        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window takes the full display width, while gravity centres it vertically.
        p.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);

        setCanceledOnTouchOutside(false);

        initView();
        startTimer();
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        hintTV = (TextView) findViewById(R.id.hintTV);

        barCodeRL = (RelativeLayout) findViewById(R.id.barCodeRL);
        barCodeIV = (ImageView) findViewById(R.id.barCodeIV);
        barCodeTextTV = (TextView) findViewById(R.id.barCodeTextTV);

        paySuccessLL = (LinearLayout) findViewById(R.id.paySuccessLL);

        closeIV = (ImageView) findViewById(R.id.closeIV);
        closeIV.setOnClickListener(this);

        // Sets the barcode area to screen width minus 70 dp and half that tall. For example, a
        // 1080 px screen at density 3 gives 1080 − 210 = 870 px wide, so 435 px high.
        int w = CommonUtils.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 70);
        ViewGroup.LayoutParams lp2 = barCodeRL.getLayoutParams();
        lp2.height = w / 2;
        barCodeRL.setLayoutParams(lp2);

        // Sets the image to screen width minus 110 dp, with height width / 3.1 truncated. The same
        // screen gives 1080 − 330 = 750 px by 241 px.
        int width = CommonUtils.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 110);
        int height = (int) (width/3.1);
        ViewGroup.LayoutParams lp = barCodeIV.getLayoutParams();
        lp.width = width;
        lp.height = height;
        barCodeIV.setLayoutParams(lp);

        // The bitmap is generated at exactly the image view's size.
        Bitmap bitmap = new QuickMarkUtil(mActivity).createBarCode(mBean.couponCode, width, height, BarcodeFormat.CODE_128);
        barCodeIV.setImageBitmap(bitmap);
        titleTV.setText(mBean.title);
        barCodeTextTV.setText(mBean.couponCode);
    }

    public void onEvent(UserCouponOfflineResultBean bean) {
        // A null result, nonzero errCode or missing obj leaves the state untouched, so polling
        // continues.
        if (bean == null || bean.errCode != 0 || bean.obj == null) {
            return;
        }
        isPaySuccessed = bean.obj.result;
        if (isPaySuccessed) {
            showPaySuccessUI();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        EventUtil.unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (isPaySuccessed && mListener != null) {
            mListener.updateData();
        }
        super.dismiss();
    }

    private void showPaySuccessUI() {
        // INVISIBLE rather than GONE keeps these views' space in the layout.
        titleTV.setVisibility(View.INVISIBLE);
        hintTV.setVisibility(View.INVISIBLE);
        barCodeRL.setVisibility(View.INVISIBLE);
        paySuccessLL.setVisibility(View.VISIBLE);
    }

    private void startTimer() {
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(REQUEST);
            }
        };
        // The first tick comes after 4000 ms, then one every 3000 ms until cancelled.
        mTimer.schedule(task, 4000, 3000);
    }

    public void setOnPaySuccessListener(OnPaySuccessListener listener) {
        mListener = listener;
    }

    public interface OnPaySuccessListener {

        void updateData();

    }
}
