/*
 * Bottom-sheet dialog that offers a product for sharing through several channels and shows the
 * commission and a copyable blurb. Each channel can be reached two ways: fixed buttons handled in
 * onClick, and a paged ViewPager of ShareItem entries whose adapter reports a 1-based index within
 * the page. onPageSelected stores the current page in mPosition, and the adapter callback combines
 * that page with the index to choose the OnShareClickListener method. Most network-bound channels
 * first check connectivity and show a toast when offline, and the sharing itself is left to the
 * listener.
 */
package com.norvinex.android.module.product.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.CommonTools;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.module.product.adapter.ShareAdapter;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.product.bean.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框
 */

public class RebateProductShareDialog extends Dialog implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private IndicatorView indicatorView;
    private TextView copyContentTV;
    /**
     * Receives each share action; it is called without a null check, so it must be non-null.
     */
    private OnShareClickListener listener;
    /**
     * Source of resources, system services, toasts and display metrics.
     */
    private Activity mActivity;
    public RelativeLayout DistShareTitleRL;
    public TextView txt_cancle, tv_share_titile;

    public LinearLayout share_erweima, share_wechart, share_more_pic,
            share_wechartcircle, share_sina, share_sms;
    /**
     * Public like the button fields above, but filled only by initView during onCreate, so they
     * are null before the dialog is created.
     */
    public LinearLayout share_qqfriends, share_qqzone, share_fuzhilj;
    private RelativeLayout copyRL;
    private ViewPager adVP;
    private ShareAdapter mShareAdapter;
    /**
     * Order matters: the adapter callback maps page and index back to a channel by position in
     * this list.
     */
    private List<ShareItem> mShareList = new ArrayList<ShareItem>();
    /**
     * Page last reported by onPageSelected; starts at 0 to match setCurrentItem(0).
     */
    private int mPosition = 0;
    /**
     * Shown as given in priceTV.
     */
    private final String productCommision;
    /**
     * Copy text for copyContentTV; sellingpoint wins when non-empty, otherwise descword is used.
     */
    private final String sellingpoint;
    private final String descword;

    /**
     * 分享对话框构造器
     *
     * @param sellingpoint 自定义文案
     * @param descword     描述文案
     */
    public RebateProductShareDialog(Activity activity, OnShareClickListener l,
                                    String commision, String sellingpoint, String descword) {
        super(activity, R.style.dialog_with_alpha);
        mActivity = activity;
        listener = l;
        productCommision = commision;
        this.sellingpoint = sellingpoint;
        this.descword = descword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_share_rebate_product);
        DisplayMetrics metric = new DisplayMetrics();
        // Reads the display size so the window can span the full screen width.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(p);
        // Anchored to the bottom with its own animation, and closable by back or by a touch
        // outside.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Umengstyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Views are looked up only after setContentView above has inflated the layout.
        initView();
    }

    private void initView() {
        this.share_sms = (LinearLayout) findViewById(R.id.share_sms);
        this.share_erweima = (LinearLayout) findViewById(R.id.share_erweima);
        this.share_wechart = (LinearLayout) findViewById(R.id.share_wechart);
        this.share_more_pic = (LinearLayout) findViewById(R.id.share_more_pic);

        this.share_qqfriends = (LinearLayout) findViewById(R.id.share_qqfriends);
        this.share_wechartcircle = (LinearLayout) findViewById(R.id.share_wechartcircle);
        this.share_qqzone = (LinearLayout) findViewById(R.id.share_qqzone);
        this.share_sina = (LinearLayout) findViewById(R.id.share_sina);
        this.share_fuzhilj = (LinearLayout) findViewById(R.id.share_fuzhilj);

        this.txt_cancle = (TextView) findViewById(R.id.txt_cancle);

        this.tv_share_titile = (TextView) findViewById(R.id.tv_share_titile);
        this.DistShareTitleRL = (RelativeLayout) findViewById(R.id.DistShareTitleRL);
        this.copyRL = (RelativeLayout) findViewById(R.id.copyRL);
        this.copyContentTV = (TextView) findViewById(R.id.copyContentTV);

        share_sms.setOnClickListener(this);
        share_erweima.setOnClickListener(this);
        share_wechart.setOnClickListener(this);
        share_more_pic.setOnClickListener(this);
        share_qqfriends.setOnClickListener(this);
        share_wechartcircle.setOnClickListener(this);
        share_qqzone.setOnClickListener(this);
        share_sina.setOnClickListener(this);
        share_fuzhilj.setOnClickListener(this);
        this.txt_cancle.setOnClickListener(this);
        copyRL.setOnClickListener(this);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to descword.
        if (!TextUtils.isEmpty(sellingpoint)) {
            copyContentTV.setText(sellingpoint);
        } else {
            copyContentTV.setText(descword);
        }


        ((TextView) findViewById(R.id.priceTV)).setText(productCommision);   //佣金

        adVP = (ViewPager) findViewById(R.id.adVP);
        indicatorView = (IndicatorView) findViewById(R.id.loopIndicatorView);


        mShareAdapter = new ShareAdapter(mActivity);
        adVP.setAdapter(mShareAdapter);
        adVP.addOnPageChangeListener(this);
        // Keeps up to 10 pages on each side, more than the three used, so no page is torn down
        // while swiping.
        adVP.setOffscreenPageLimit(10);

        // Cleared first so the list holds exactly these nine entries even if filled before.
        mShareList.clear();
        mShareList.add(new ShareItem(R.mipmap.ic_multishare_images,
                mActivity.getResources().getString(R.string.str_more_pic),
                "morepic"));
        mShareList.add(new ShareItem(R.mipmap.ic_weixin, mActivity
                .getResources().getString(R.string.str_weichart), "weichart"));
        mShareList
                .add(new ShareItem(
                        R.mipmap.dist_share_wechat_circle,
                        mActivity.getResources().getString(
                                R.string.str_weichartcircle),
                        "weichartcircle"));
        mShareList
                .add(new ShareItem(R.mipmap.dist_share_qq, mActivity
                        .getResources().getString(R.string.str_qqfriend), "qq"));
        mShareList
                .add(new ShareItem(R.mipmap.dist_share_qq_zone, mActivity
                        .getResources().getString(R.string.str_qqzone),
                        "qqzone"));
        mShareList.add(new ShareItem(R.mipmap.dist_share_quickmark, mActivity
                .getResources().getString(R.string.str_erweima), "erweima"));
        mShareList
                .add(new ShareItem(R.mipmap.dist_share_weibo, mActivity
                        .getResources().getString(R.string.str_sina), "sina"));
        mShareList.add(new ShareItem(R.mipmap.ic_dx, mActivity.getResources()
                .getString(R.string.str_sms), "sms"));
        mShareList.add(new ShareItem(R.mipmap.dist_share_copy, mActivity
                .getResources().getString(R.string.share_fuzhilj), "fuzhilj"));

        mShareAdapter.setList(mShareList);
        // Three pages, matching nine entries at four per page as the click callback reads them.
        indicatorView.initView(3);
        mShareAdapter.notifyDataSetChanged();
        adVP.setCurrentItem(0);
        mShareAdapter.setOnShareItemClick(new ShareAdapter.OnShareItemClick() {
            @Override
            public void btnShareItemClick(int index) {
                // Never reassigned, so the event below is always sent with an empty label.
                String label = "";
                // The branches pick entry 4 * mPosition + index - 1 of mShareList: page 0 covers
                // entries 0 to 3, page 1 entries 4 to 7, page 2 only entry 8. For example page 1,
                // index 3 gives entry 6, sina. Any other pair calls no listener method but still
                // logs the event.
                if (index == 1) {
                    if (mPosition == 0) {
                        listener.btnShareMorePic();
                    } else if (mPosition == 1) {

                        if (!CommonTools.checkNetworkEnable(mActivity)) {
                            ApToast.showShort(mActivity,
                                    mActivity.getString(R.string.toast_network_unconnect));
                            return;
                        }

                        listener.btnShareQQZONEClick();
                    } else if (mPosition == 2) {
                        if (!CommonTools.checkNetworkEnable(mActivity)) {
                            ApToast.showShort(mActivity,
                                    mActivity.getString(R.string.toast_network_unconnect));
                            return;
                        }
                        listener.btnShareFUZHILJClick();
                    }
                } else if (index == 2) {
                    if (mPosition == 0) {
                        // This branch returns without a toast, unlike the other network checks.
                        if (!CommonTools.checkNetworkEnable(mActivity)) {
                            return;
                        }
                        listener.btnShareWEICHARTClick();
                    } else if (mPosition == 1) {
                        listener.btnShareERWEMAClick();
                    }
                } else if (index == 3) {
                    if (mPosition == 0) {
                        if (!CommonTools.checkNetworkEnable(mActivity)) {
                            ApToast.showShort(mActivity,
                                    mActivity.getString(R.string.toast_network_unconnect));
                            return;
                        }
                        listener.btnShareWEICHARTCIRCLEClick();
                    } else if (mPosition == 1) {
                        if (!CommonTools.checkNetworkEnable(mActivity)) {
                            ApToast.showShort(mActivity,
                                    mActivity.getString(R.string.toast_network_unconnect));
                            return;
                        }
                        listener.btnShareSINAClick();
                    }
                } else if (index == 4) {
                    if (mPosition == 0) {
                        if (!CommonTools.checkNetworkEnable(mActivity)) {
                            ApToast.showShort(mActivity,
                                    mActivity.getString(R.string.toast_network_unconnect));
                            return;
                        }
                        listener.btnShareQQClick();
                    } else if (mPosition == 1) {
                        listener.btnShareSMSClick();
                    }
                }
                // Reached only when no branch returned early, so a click stopped by the network
                // check is not logged.
                ApStatisticalUtil.i().onEvent(
                        mActivity,
                        "Event_Rebate_ShareView",
                        label);
            }
        });
    }

    /**
     * android.content.ClipboardManager, used in the copy case, needs API 11, which the annotation
     * declares to lint.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Share buttons only call the listener and leave the dialog open; among the buttons only
        // cancel dismisses it.
        switch (v.getId()) {
            case R.id.txt_cancle:
                dismiss();
                break;
            case R.id.share_more_pic:
                listener.btnShareMorePic();
                break;
            case R.id.share_wechart:
                // No toast here, the same as the WeChat branch of the page callback.
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    break;
                }
                listener.btnShareWEICHARTClick();
                break;
            case R.id.share_wechartcircle:
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity,
                            mActivity.getString(R.string.toast_network_unconnect));
                    break;
                }
                listener.btnShareWEICHARTCIRCLEClick();
                break;
            case R.id.share_qqfriends:
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity,
                            mActivity.getString(R.string.toast_network_unconnect));
                    break;
                }
                listener.btnShareQQClick();
                break;
            case R.id.share_qqzone:
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity,
                            mActivity.getString(R.string.toast_network_unconnect));
                    break;
                }
                listener.btnShareQQZONEClick();
                break;
            // The QR-code, SMS and more-pictures actions skip the network check.
            case R.id.share_erweima:
                listener.btnShareERWEMAClick();//erwm
                break;
            case R.id.share_sms:
                listener.btnShareSMSClick();
                break;
            case R.id.share_fuzhilj:
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity,
                            mActivity.getString(R.string.toast_network_unconnect));
                    break;
                }
                listener.btnShareFUZHILJClick();//fuzhi
                break;
            case R.id.share_sina:
                if (!CommonTools.checkNetworkEnable(mActivity)) {
                    ApToast.showShort(mActivity,
                            mActivity.getString(R.string.toast_network_unconnect));
                    break;
                }
                listener.btnShareSINAClick();// sina
                break;
            case R.id.copyRL:
                ApStatisticalUtil.i().onEvent(mActivity,
                        "Event_Rebate_RebateSay_Copy");
                // Copies the text shown in copyContentTV, trimmed, so the clipboard matches what
                // the user sees.
                ClipboardManager cmb = (ClipboardManager) mActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(copyContentTV.getText().toString().trim());

                ApToast.showShort(mActivity,
                        mActivity.getString(R.string.share_dialog_copy_success));

                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Read later by the adapter callback when an item is clicked.
        mPosition = position;
        LogUtil.i("positon local:" + position);
        indicatorView.updatePosition(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One method per share channel; the dialog calls them from both onClick and the page callback.
     */
    public interface OnShareClickListener {
        public void btnShareFUZHILJClick();

        public void btnShareWEICHARTClick();

        public void btnShareERWEMAClick();

        public void btnShareWEICHARTCIRCLEClick();

        public void btnShareSINAClick();

        public void btnShareQQZONEClick();

        public void btnShareQQClick();

        public void btnShareMorePic();

        public void btnShareSMSClick();
    }
}
