/*
 * Bottom-anchored share sheet that spans the full screen width and forwards each share-option tap
 * to the OnShareClickListener given at construction. Views are looked up in onCreate through
 * initView, so the public view fields stay null until the dialog is first created. Copy-link, QQ,
 * QQ Zone, WeChat Moments and Sina first check the network and show a toast when offline. WeChat
 * friends is also gated but shows no toast. QR code, SMS and more-pictures forward without a
 * check, and only Cancel dismisses the dialog.
 */
package com.norvinex.android.module.product.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.CommonTools;
import com.norvinex.android.base.widget.ApToast;

/**
 * 分享弹出框
 */
public class ShareDialog extends Dialog implements android.view.View.OnClickListener {


    /**
     * One method per share target. The dialog passes the tapped view and does not dismiss itself
     * afterwards.
     */
    public interface OnShareClickListener {
        void btnShareERWEMAClick(View v);// 生成分享二维码

        void btnShareQQZONEClick(View v);// 分享到QQ空间

        void btnShareQQClick(View v);// 分享到QQ

        void btnShareWEICHARTCIRCLEClick(View v);// 分享到微信朋友圈

        void btnShareWEICHARTClick(View v);// 分享到微信朋友

        void btnShareSMSClick(View v);// 短信分享

        void btnShareFUZHILJClick(View v);// 点击复制链接

        void btnShareSINAClick(View v);// 分享到新浪微博

        void btnShareMorePic(View v);//点击更多分享图片
    }

    private Activity mActivity;
    private OnShareClickListener listener;
    public LinearLayout share_sms;
    public LinearLayout share_erweima;
    public LinearLayout share_wechart;
    private LinearLayout share_more_pic;
    public LinearLayout share_qqfriends;
    public LinearLayout share_wechartcircle;
    public LinearLayout share_qqzone;
    public LinearLayout share_sina;
    public LinearLayout share_fuzhilj; // 复制链接
    public TextView txt_cancle;
    public RelativeLayout DistShareTitleRL; //分销标题
    public TextView tv_share_titile;

    /**
     * The listener is stored and called directly on clicks, so it must be non-null for any share
     * option to work.
     */
    public ShareDialog(Activity context, OnShareClickListener l) {
        super(context, R.style.dialog_with_alpha);
        mActivity = context;
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_share);
        // Takes the width from the activity's display metrics so the dialog fills the whole screen
        // width, then pins it to the bottom with its own enter and exit animation.
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = metric.widthPixels;

        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Umengstyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Must run after setContentView, because findViewById searches the layout set there.
        initView();
    }

    private void initView() {
        share_sms = (LinearLayout) findViewById(R.id.share_sms);
        share_erweima = (LinearLayout) findViewById(R.id.share_erweima);
        share_wechart = (LinearLayout) findViewById(R.id.share_wechart);
        share_more_pic = (LinearLayout) findViewById(R.id.share_more_pic);
        share_qqfriends = (LinearLayout) findViewById(R.id.share_qqfriends);
        share_wechartcircle = (LinearLayout) findViewById(R.id.share_wechartcircle);
        share_qqzone = (LinearLayout) findViewById(R.id.share_qqzone);
        share_sina = (LinearLayout) findViewById(R.id.share_sina);
        share_fuzhilj = (LinearLayout) findViewById(R.id.share_fuzhilj);
        txt_cancle = (TextView) findViewById(R.id.txt_cancle);
        tv_share_titile = (TextView) findViewById(R.id.tv_share_titile);
        DistShareTitleRL = (RelativeLayout) findViewById(R.id.DistShareTitleRL);

        // DistShareTitleRL and tv_share_titile are looked up but get no click listener here.
        share_sms.setOnClickListener(this);
        share_erweima.setOnClickListener(this);
        share_wechart.setOnClickListener(this);
        share_more_pic.setOnClickListener(this);
        share_qqfriends.setOnClickListener(this);
        share_wechartcircle.setOnClickListener(this);
        share_qqzone.setOnClickListener(this);
        share_sina.setOnClickListener(this);
        share_fuzhilj.setOnClickListener(this);
        txt_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps on views outside these cases do nothing, and no branch checks the listener for
        // null.
        switch (view.getId()) {
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.share_erweima://生成二维码
                listener.btnShareERWEMAClick(view);
                break;
            case R.id.share_wechart: //分享到微信朋友
                // Forwards only when the network check passes. This branch shows no toast of its
                // own.
                if (CommonTools.checkNetworkEnable(mActivity))
                    listener.btnShareWEICHARTClick(view);
                break;
            case R.id.share_more_pic: //更多分享图片
                listener.btnShareMorePic(view);
                break;
            case R.id.share_wechartcircle://分享到微信朋友圈
                // When offline, the tap only shows the network-unconnected toast and the listener
                // is not called.
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity, mActivity.getString(R.string.toast_network_unconnect));
                } else {
                    listener.btnShareWEICHARTCIRCLEClick(view);
                }
                break;
            case R.id.share_qqfriends: //分享到QQ
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity, mActivity.getString(R.string.toast_network_unconnect));
                } else {
                    listener.btnShareQQClick(view);
                }
                break;
            case R.id.share_qqzone: //分享到QQ空间
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity, mActivity.getString(R.string.toast_network_unconnect));
                } else {
                    listener.btnShareQQZONEClick(view);
                }
                break;
            // SMS needs no network check and is forwarded at once.
            case R.id.share_sms://分享到短信
                listener.btnShareSMSClick(view);
                break;
            case R.id.share_fuzhilj://复制链接
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity, mActivity.getString(R.string.toast_network_unconnect));
                } else {
                    listener.btnShareFUZHILJClick(view);
                }
                break;
            case R.id.share_sina:
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity, mActivity.getString(R.string.toast_network_unconnect));
                } else {
                    listener.btnShareSINAClick(view);
                }
                break;
        }
    }

}
