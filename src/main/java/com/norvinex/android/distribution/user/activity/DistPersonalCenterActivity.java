/*
 * Shows the page named by the EXTRA_URL extra in a JavaScript-enabled WebView and syncs cookies
 * before loads. Link taps are intercepted and routed by type. Product links open
 * ProductDetailActivity with EXTRA_DIST set. Links ending in "chan" plus digits open
 * ProductActivity. Every other link loads in the same WebView. Each page start switches between
 * two header bars depending on whether the address contains rebateuser.html. The back key and both
 * back buttons walk the web history and close the activity once it is used up.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.CookiesUtil;
import com.norvinex.lib.base.utils.MatchUtil;

public class DistPersonalCenterActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent key for the address to open. When the extra is absent, url stays null.
     */
    public static final String EXTRA_URL = "EXTRA_URL";

    private RelativeLayout distRL;
    private RelativeLayout navigationRL;
    private TextView titleTV;
    private View backBtn;
    private View closeBtn;
    private View rightBtn;
    private View shareBtn;
    private View distBackBtn;

    private WebView webWV;
    private View loadView;
    /**
     * Assigned only from the intent, never by navigation. Sharing therefore uses the starting
     * address even after links are followed.
     */
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_personal_center_activity);

        Intent intent = getIntent();
        if (intent.getStringExtra(EXTRA_URL) != null) {
            url = intent.getStringExtra(EXTRA_URL);
        }

        Log.e("url", "----->>" + url);
        initView();
    }

    private void initView() {
        loadView = findViewById(R.id.loadView);
        distRL = (RelativeLayout) findViewById(R.id.distRL);
        navigationRL = (RelativeLayout) findViewById(R.id.navigationRL);
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(R.string.dist_text_edit_detail);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        backBtn.setFocusable(false);
        backBtn.setFocusableInTouchMode(false);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        rightBtn = findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        shareBtn = findViewById(R.id.shareBtn);
        distBackBtn = findViewById(R.id.distBackBtn);
        shareBtn.setOnClickListener(this);
        distBackBtn.setOnClickListener(this);

        webWV = (WebView) findViewById(R.id.webWV);
        WebSettings webSet = webWV.getSettings();
        webSet.setJavaScriptEnabled(true);
        // Synced before the first loadUrl, and again in the else branch below before each link
        // that stays in the WebView.
        CookiesUtil.syncCookies(this);
        webWV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", "----->>" + url);
                // The product id check comes first, so a product link that also ends in "chan"
                // plus digits opens the product detail page.
                String pId = MatchUtil.getProductId(url);
                if (!TextUtils.isEmpty(pId)) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", pId);
                    intent.putExtra("EXTRA_DIST", true);
                    startActivity(intent);
                } else if (url.matches(".*\\bchan\\d+")) {
                    // an activity link ends in the word "chan" and the activity's number, its id
                    String actid = url
                            .substring(url.lastIndexOf("chan") + "chan".length());

                    // For an address ending in chan37, the text after the last "chan" is "37",
                    // passed on as a string id.
                    Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
                    intent.putExtra("EXTRA_ACT_ID", actid);
                    startActivity(intent);
                } else {
                    CookiesUtil.syncCookies(DistPersonalCenterActivity.this);
                    view.loadUrl(url);
                }
                // Returning true for every url tells the WebView not to load it on its own. That
                // is why the else branch calls loadUrl itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                loadView.setVisibility(View.VISIBLE);
                // An address containing rebateuser.html shows distRL and hides navigationRL. Any
                // other address does the reverse.
                distRL.setVisibility(url.contains("rebateuser.html") ? View.VISIBLE : View.GONE);
                navigationRL.setVisibility(url.contains("rebateuser.html") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadView is shown at each page start and hidden again here.
                loadView.setVisibility(View.GONE);
            }
        });

        webWV.setWebChromeClient(new WebChromeClient());
        webWV.loadUrl(url);
    }

    /**
     * Steps back one page in the WebView history while there is one, and finishes only when none
     * is left.
     */
    public void goBack() {
        if (webWV.canGoBack()) {
            webWV.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it walks the web history instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == rightBtn || v == shareBtn) {
            // Both share buttons send the same share: fixed title and content strings, the app
            // icon and the starting address.
            ShareActivity.getInstance((Activity) mContext, mContext).myShare(mContext.getString(R.string.share_web_title), mContext.getString(R.string.share_content),
                    R.mipmap.ic_norvinex, url, true);
        } else if (v == backBtn || v == distBackBtn) {
            goBack();
        } else if (v == closeBtn) {
            // Closes right away, skipping any remaining web history.
            finish();
        }
    }
}
