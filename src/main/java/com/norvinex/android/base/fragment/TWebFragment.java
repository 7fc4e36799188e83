/*
 * Web fragment that decides how links clicked in its WebView are handled, and supplies the login,
 * share and scan-code screens the base web fragment asks for. newInstance stores the WebBean under
 * the DATA argument key. shouldOverrideUrl first checks the AppJson for the link, then records any
 * ptag for reporting. It then either opens the native product page or loads the link in the same
 * WebView. share takes the title and image from AppJson extras or from the page title and the
 * given image URL.
 */
package com.norvinex.android.base.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dranerel.commonbusinesslib.base.fragment.BaseWebFragment;
import com.dranerel.commonbusinesslib.base.fragment.WebBean;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.UrlUtils;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.tool.activity.ScanCodeCaptureActivity;

public class TWebFragment extends BaseWebFragment {

    private static final int REQUEST_CODE_FIRST = 500;
    private static final int REQUEST_CODE_SECOND = 600;
    private String[] pendingUrls;

    public static BaseWebFragment newInstance(WebBean webBean) {
        BaseWebFragment fragment = new TWebFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", webBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true for type 907 or 908 AppJson, or when AppJsonRouter opens the URL. Any other URL
     * returns true after it either opens the product page or loads in this WebView.
     */
    @Override protected boolean shouldOverrideUrl(WebView view, String url, AppJson appjson) {
        // If AppJsonRouter.openUrl returns false for a non-null AppJson, handling goes on below
        // just as it does for a null AppJson.
        if (appjson != null) {
            if (appjson.type == 907) {
                // Type 907 only keeps the AppJson in this fragment's own field; no page is opened.
                this.appJson = appjson;
                return true;
            } else if (appjson.type == 908) {
                // 908 opens the scan-code page
                this.appJson = appjson;
                startScanCode();
                return true;
            } else if (AppJsonRouter.openUrl(activity, url)) {
                return true;
            }
        }

        String ptag = Uri.parse(url).getQueryParameter("ptag");
        ptag = NetworkUtils.normalizePtag(ptag);
        if (!TextUtils.isEmpty(ptag)) {
            // %S upper-cases its argument and the first slot gets an empty string, so a normalized
            // ptag of ab12 is stored as OT.-IN.AB12.
            ReportTracker.getInstance().ptag = String.format("OT.%1$S-IN.%2$S", "", ptag);
        }

        // A product id in the link opens the native product page instead of loading the link. The
        // page now in the WebView is recorded as the referrer first.
        String pId = UrlUtils.getProductId(url);
        if (!TextUtils.isEmpty(pId)) {
            ReportTracker.getInstance().updateRefer(view.getUrl());
            Intent intent = new Intent(activity.getApplicationContext(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_PID", pId);
            Logger.d( "----------------------------->>>>>report url:" + url);
            // Without a ptag, the tracker gets the link itself as the page URL. With a ptag, it
            // goes to the product page as EXTRA_PTAG.
            if (TextUtils.isEmpty(ptag)) {
                ReportTracker.getInstance().setPageUrl(url);
            } else {
                ptag = NetworkUtils.normalizePtag(ptag);
                intent.putExtra("EXTRA_PTAG", ptag);
            }
            // If the link has no shopId, getQueryParameter returns null and that null is put as
            // the extra.
            String shopId = Uri.parse(url).getQueryParameter("shopId");
            intent.putExtra("EXTRA_SHOPID", shopId);
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }

        return true;
    }

    /**
     * Each action the base fragment sends here opens the login screen. The caller's request code
     * is passed through, so the result comes back under that same code.
     */
    @Override protected void handleAction(int requestCode) {
        Intent login = new Intent();
        login.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
        login.setClass(activity, LoginNewActivity.class);
        startActivityForResult(login, requestCode);
    }

    /**
     * The sources are tried in this order: AppJson extras when an AppJson is given, then the given
     * share image URL, then the bundled share logo. An empty extras title falls back to the text
     * in the title view. An empty extras image makes the share use the logo resource.
     */
    @Override protected void share(AppJson appJson, String shareImageUrl, String shareUrl) {
        if (appJson != null) {
            String shareTitle = appJson.extra.get("title");
            String image = appJson.extra.get("image");
            if(TextUtils.isEmpty(shareTitle)) {
                shareTitle = titleView.getText().toString();
            }
            if (TextUtils.isEmpty(image)) {
                ShareActivity.getInstance(activity, activity)
                        .myShare(shareTitle, appJson.extra.get("desc"), R.mipmap.ic_share_logo, appJson.extra.get("content"),
                                false);
            } else {
                ShareActivity.getInstance(activity, activity)
                        .myShare(shareTitle, appJson.extra.get("desc"), appJson.extra.get("image"),
                                appJson.extra.get("content"), false);
            }
        } else if (TextUtils.isEmpty(shareImageUrl)) {
            ShareActivity.getInstance(activity, activity)
                    .myShare(titleView.getText().toString(), activity.getString(R.string.share_content2), R.mipmap.ic_share_logo, shareUrl,
                            false);
        } else {
            ShareActivity.getInstance(activity, activity)
                    .myShare(titleView.getText().toString(), activity.getString(R.string.share_content2), shareImageUrl, shareUrl, false);
        }
    }

    @Override public void onEvent(WebBean eventBean) {

    }

    private static final int REQUEST_SCAN_CODE = 700;

    /**
     * Opens the scan screen for a result under REQUEST_SCAN_CODE (700), with ENTER_ACTION set to
     * ENTER_FROM_AFTER_SALES.
     */
    public void startScanCode() {
        Intent intent = new Intent(activity, ScanCodeCaptureActivity.class);
        intent.putExtra("ENTER_ACTION", "ENTER_FROM_AFTER_SALES");
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    private AppJson appJson;

}
