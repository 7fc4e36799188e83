/*
 * Shows the screen after a payment, keyed by a pay number. The number comes from the launching
 * intent, either directly or from a bank callback query string. onCreate then asks the ad,
 * order-pay and order-query managers to load data for that number. Their replies arrive as
 * EventBus events, and the onEvent methods use them to fill the share fields, the coupon text, the
 * ad banner and a member-score tip. Registration is dropped in onPause and restored in onResume,
 * so events reach the screen only while it is in the foreground. Leaving through the back button,
 * back key, home link or order link first posts a TemplateInnerPayException event.
 */
package com.norvinex.android.template.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.dranerel.commonbusinesslib.utils.ActivityStack;
import com.dranerel.commonbusinesslib.utils.PopupFrequency;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.AdManager;
import com.dranerel.lib.net.client.ad.OrderPayManager;
import com.dranerel.lib.net.client.ad.OrderQueryManager;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.scancodebuy.activity.PaySucActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.api.AdService;
import com.norvinex.android.template.bean.AdInfo;
import com.norvinex.android.template.bean.BeanPreCardReduce;
import com.norvinex.android.template.bean.BeanShareCoupon;
import com.norvinex.android.template.bean.inner.TemplateInnerPayException;
import com.norvinex.android.template.order.widget.MoneyFeedbackDialog;
import com.norvinex.android.template.widget.AdView;

import de.greenrobot.event.EventBus;

public class PaySuccessActivity extends ApActivity implements View.OnClickListener {
    public static final String EXTRA_PAYNO = "EXTRA_PAYNO";
    /**
     * The extra holds a raw query string: onCreate appends it to the base URL and reads its
     * ORDERID parameter.
     */
    public static final String EXTRA_CCB_PARAM = "CCBPARAM";
    private static final String EXTRA_FROM_NO_IDCARD = "EXTRA_FROM_NO_IDCARD";
    /**
     * Sent with the ad request and compared against AdInfo.extra, so only the reply to this
     * screen's request is shown.
     */
    private final String adTag = "PAY_GET_AD";
    private String fromNoIdCard;
    private TextView tipContentTV;
    private RelativeLayout backBtn;
    private TextView shareBtnTV;
    private String payNo;
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String shareImgUrl;
    private TextView redPacketTitleTV;
    private TextView moneyTV;
    private TextView redPacketTipTV;
    private TextView mainTV;
    private TextView orderTV;
    private AdView adView;
    private TextView tipTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.order_pay_success_activity);
        if (getIntent().hasExtra(EXTRA_FROM_NO_IDCARD))
            fromNoIdCard = getIntent().getStringExtra(EXTRA_FROM_NO_IDCARD);
        if (getIntent().hasExtra(EXTRA_PAYNO))
            payNo = getIntent().getStringExtra(EXTRA_PAYNO);
        if (getIntent().hasExtra(EXTRA_CCB_PARAM)) {
            ActivityStack.finishActivity(TWebActivity.class);
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CCB_PARAM))) {
                // Prefixing the base URL and "?" turns the bare query string into a URI that
                // getQueryParameter can read. For example "ORDERID=TO123&A=1" gives payNo "TO123".
                Uri uri = Uri.parse(AppConstants.BASE_URL + "?" + getIntent().getStringExtra(EXTRA_CCB_PARAM));
                if (!TextUtils.isEmpty(uri.getQueryParameter("ORDERID"))) {
                    payNo = uri.getQueryParameter("ORDERID");
                    // A "TO" prefix forwards to the scan-and-buy success screen and "SO" to a web
                    // page. Any other prefix stays here with the parsed number.
                    if (payNo.startsWith("TO")) {
                        Intent intent = new Intent(this, PaySucActivity.class);
                        intent.putExtra("extra_orderno", payNo);
                        startActivity(intent);
                        // finish() does not return from onCreate, so initViews and the loads below
                        // still run before the activity closes.
                        finish();
                    } else if (payNo.startsWith("SO")) {
                        Intent intent = new Intent();
                        intent.putExtra("url", AppConstants.BASE_URL_SHARE + "/afu/#/shopping/paySuccess?orderCode=" + payNo);
                        intent.setClass(this, TWebActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // An empty bank parameter closes the screen; payNo keeps whatever EXTRA_PAYNO
                // supplied.
                finish();
            }
        }
        initViews();
        AdManager.getInstance().loadAdWithExtra(AdService.AdLocation.PAY_SUCCESS.getIndex(), adTag);
        // payNo is null when no extra supplied one; the result comes back as events such as
        // BeanShareCoupon.
        OrderPayManager.getInstance().loadByPayNo(payNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Runs on every resume, so returning to this screen queries the order state again.
        OrderQueryManager.getInstance().queryByPayNo(payNo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After this call no events reach the screen until onResume registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because onPause has normally already unregistered, and EventBus rejects
        // unregistering an unknown subscriber.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        shareBtnTV = (TextView) findViewById(R.id.shareBtnTV);
        tipContentTV = (TextView) findViewById(R.id.tipContentTV);
        redPacketTitleTV = (TextView) findViewById(R.id.redPacketTitleTV);
        moneyTV = (TextView) findViewById(R.id.moneyTV);
        redPacketTipTV = (TextView) findViewById(R.id.redPacketTipTV);
        mainTV = (TextView) findViewById(R.id.mainTV);
        orderTV = (TextView) findViewById(R.id.orderTV);
        adView = (AdView) findViewById(R.id.adView);
        tipTV = (TextView) findViewById(R.id.tipTV);

        backBtn.setOnClickListener(this);
        shareBtnTV.setOnClickListener(this);
        mainTV.setOnClickListener(this);
        orderTV.setOnClickListener(this);
    }

    public void onEvent(BeanShareCoupon bean) {
        // Only a successful reply needs data; error replies still reach the toasts below.
        if (bean == null || (bean.data == null && bean.isSuccessCode()))
            return;

        // Three outcomes: an error code shows the network toast; success copies the share fields
        // and coupon text; any other code shows the server's desc if it is non-empty.
        if (bean.isErrorCode()) {
            ToastHelper.showToast(context, getString(R.string.network_error));
        } else if (bean.isSuccessCode()) {
            shareTitle = bean.data.title;
            shareDescription = bean.data.description;
            shareImgUrl = bean.data.imgUrl;
            shareUrl = bean.data.shareUrl;
            moneyTV.setText(bean.data.couponfree);
            redPacketTitleTV.setText(bean.data.coupontips);
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastHelper.showToast(context, bean.desc);
        }
    }

    public void onEvent(AdInfo info) {
        Logger.d("mess", "boolean:" + (info.isSuccessCode() && info.getData() != null && adTag.equals(info.extra)));
        // All three checks must pass: a success code, non-null data and a matching tag. If any
        // fails the banner is hidden. When PopupFrequency declines, the banner keeps its current
        // visibility.
        if (info.isSuccessCode() && info.getData() != null && adTag.equals(info.extra)) {
            if (PopupFrequency.shouldShow(info.getData().getFrequency(), AdService.AdLocation.PAY_SUCCESS.name())) {
                adView.setVisibility(View.VISIBLE);
                adView.setAdUrlAndTargetUrl(info.getData().getImageUrl(), info.getData().getHrefUrl(), AdService.AdLocation.PAY_SUCCESS.name());
            }
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    public void onEvent(BeanPreCardReduce bean) {
        // Failed replies are ignored and change nothing on screen.
        if (!bean.isSuccessCode())
            return;
        if (bean.data != null) {
            // The dialog opens only when the amount parses above zero. For example "0.00" gives 0
            // and no dialog, while "5" gives 5 and opens it.
            if (!TextUtils.isEmpty(bean.data.preCardReduceMoney) && PriceFormatUtils.parseFloatSafe(bean.data.preCardReduceMoney) > 0) {
                MoneyFeedbackDialog dialog = MoneyFeedbackDialog.newInstance(bean.data.preCardReduceMoney);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
            // An empty memberScore hides the tip line; otherwise the score text is shown.
            tipTV.setVisibility(TextUtils.isEmpty(bean.data.memberScore) ? View.GONE : View.VISIBLE);
            tipTV.setText(bean.data.memberScore);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            postPayException();
            finish();
        } else if (v == shareBtnTV) {
            // Uses the fields filled by the BeanShareCoupon event; until that event arrives they
            // are null.
            ShareActivity.getInstance(this, context).myShare(shareTitle, shareDescription, shareImgUrl, shareUrl, false, true);
        } else if (v == mainTV) {
            postPayException();
            Intent intent = new Intent(context, TemplateActivity.class);
            intent.putExtra("enterAction", "ACTION_ENTER_HOME");
            // CLEAR_TOP with SINGLE_TOP reuses a running TemplateActivity and removes activities
            // above it instead of stacking a new home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (v == orderTV) {
            postPayException();
            Intent intent = new Intent(context, TemplateOrderListNewActivity.class);
            // "WAITDELIVER" sets the order list's title and the URL of its web tab.
            intent.putExtra(TemplateOrderListNewActivity.EXTRA_FROM, "WAITDELIVER");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted but super's result is still returned, so the default back
            // handling closes the screen.
            postPayException();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so it can be called without an instance of this screen.
     */
    public static void postPayException() {
        EventBus.getDefault().post(new TemplateInnerPayException());
    }
}
