/*
 * Abstract web screen built around a TApWebView: onCreate reads the url, action mode and dist flag
 * from the intent, syncs cookies for the ptag, then initViews finds the title-bar views and starts
 * the load. WebView callbacks drive the progress bar, title text and share state, while
 * shouldOverrideUrlLoading2 handles several AppJson types itself and passes every other link to
 * the subclass's handleUrlOverride. Share clicks build their arguments from shareUrl,
 * sharedImageUrl and defaultTitle and hand them to onShare. A successful result for REQUEST_CODE,
 * started through onActionRequested, reloads the start url. The activity registers with
 * EventBusHelper in onCreate and unregisters in onDestroy.
 */
package com.dranerel.commonbusinesslib.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.CookieUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.view.TApWebView;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.util.NetworkUtils;

public abstract class BaseWebActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent extra keys: title shown until the page gives one, start url, action mode, and the
     * dist flag passed to the web view.
     */
    public static final String TITLE_EXTRA = "EXTRA_TITLE";
    public final static String URL_KEY = "url";
    public static final String ACTION_EXTRA = "EXTRA_ACTION";
    public static final String DIST_EXTRA = "EXTRA_DIST";


    /**
     * Handed to onActionRequested; onActivityResult reloads the start url only for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE = 100;

    protected TApWebView webView;
    protected String url;

    public TextView titleView;
    public View titleBar;

    private View closeButton;

    private View backButton;

    private View rightButton;

    private View shareButton;

    private ProgressBar progressBar;

    /**
     * Offset restored by scrollTo after each page finishes loading.
     */
    private int scrollY;
    /**
     * Set by updateShareVisibility on each finished page (while shareEnabled) and by type 603
     * links; read when a share button is clicked.
     */
    private String shareUrl;
    /**
     * Share title used when no shared image url has been captured.
     */
    private String defaultTitle;
    private String sharedImageUrl;
    private String shareTitle;

    /**
     * From ACTION_EXTRA; when true, ordinary pages also show the share button and type 600 pages
     * hide it.
     */
    private boolean actionMode = false;

    /**
     * Cleared by a type 605 link and never set back, after which updateShareVisibility does
     * nothing.
     */
    private boolean shareEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onEvent receive bus events; it is paired with the unregister in
        // onDestroy.
        EventBusHelper.register(this);
        setContentView(AppResources.CommonLayoutRes.t_web_activity);

        Intent intent = getIntent();

        url = intent.getStringExtra(URL_KEY);
        Logger.d("mess", "web url:" + url);
        actionMode = intent.getBooleanExtra(ACTION_EXTRA, false);
        // url must already be read here because the overridden getPtag falls back to its query;
        // syncing before initViews lets the first load carry the cookies.
        CookieUtils.syncCookiesWithTag(context, getPtag(), url);

        initViews();

        // Runs after initViews because webView is only assigned there.
        webView.setDist(getIntent().getBooleanExtra(DIST_EXTRA, false));

    }

    private void initViews() {
        titleBar = findViewById(AppResources.id.TitleRL);

        titleView = (TextView) findViewById(AppResources.id.titleTV);
        String title = getIntent().getStringExtra(TITLE_EXTRA);

        backButton = findViewById(AppResources.id.backBtn);

        closeButton = findViewById(AppResources.id.closeBtn);
        progressBar = (ProgressBar) findViewById(AppResources.id.webPB);
        rightButton = findViewById(AppResources.id.rightBtn);
        shareButton = findViewById(AppResources.id.shareBtn);

        webView = (TApWebView) findViewById(AppResources.id.webWV);

        // All four buttons share onClick, which tells them apart by identity.
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(title)) {
            // The intent title is passed only when non-empty; otherwise the page's own title fills
            // the bar.
            webView.setTitles(url, title);
        }

        webView.setOnWebViewClientListener(new TApWebView.EmptyWebViewClientListener() {
            @Override
            public void onPageFinished2(WebView view, String url, String title, AppJson appJson) {
                // Share buttons and shareUrl are re-evaluated for every finished page, using that
                // page's AppJson.
                updateShareVisibility(appJson, url);


                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                // The bar is hidden 800 ms after the page finishes rather than at once.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);
                webView.scrollTo(0, scrollY);

            }

            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle2(WebView view, String url, String title, AppJson appJson) {
                // Unlike onPageFinished2, this sets the title even when it is empty.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }


            @Override
            public boolean shouldOverrideUrlLoading2(WebView view, String url, AppJson appjson) {
                // The super result is discarded; the method returns handled.
                super.shouldOverrideUrlLoading2(view, url, appjson);
                // Starts true, so a payment link is reported as handled and never loaded in the
                // web view, whether or not the bank app exists.
                boolean handled = true;
                Logger.d("mess", "shouldOverrideUrlLoading............");
                if (url.startsWith("mbspay:")) {
                    // Hand payment links to the bank app, only if it is installed
                    Intent i = context.getPackageManager().getLaunchIntentForPackage("com.chinamworld.main");
                    if (i != null) {
                        Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(j);
                    }
                } else {

                    // For type 603 the link becomes the share url; for type 440 the subclass is
                    // asked to run its action with REQUEST_CODE.
                    if (appjson != null && (appjson.type == 603 || appjson.type == 440)) {
                        if (appjson.type == 603) {
                            shareUrl = url;
                            Logger.d("mess", "-------------url:" + url);
                        } else if (appjson.type == 440) {

                            onActionRequested(REQUEST_CODE);
                        }
                    } else if (appjson != null && appjson.type == 605) {
                        shareEnabled = false;
                        // Hides the right button and, through shareEnabled, stops later pages from
                        // showing it again.
                        rightButton.setVisibility(View.INVISIBLE);
                    } else if (appjson != null && appjson.type == 904) {
                        titleBar.setVisibility(View.GONE);
                    } else if (appjson != null && appjson.type == 909) {
                        finish();
                    } else {
                        // Only links with a null or unrecognised AppJson reach the subclass, and
                        // its return value decides whether the web view loads them.
                        handled = handleUrlOverride(view, url, appjson);
                    }

                }
                return handled;
            }

            @Override
            public void onImageResourceLoad(WebView view, String url) {
                super.onImageResourceLoad(view, url);
            }

            @Override
            public void onImageShare(WebView view, String url) {
                super.onImageShare(view, url);
                // Kept so onClick can use it as the share title.
                sharedImageUrl = url;
            }
        });
    }

    protected abstract boolean handleUrlOverride(WebView view, String url, AppJson appjson);

    protected abstract void onActionRequested(int code);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // Reloads the start url from the intent, not the current page.
            webView.loadUrl(url);
        }
    }

    public void goBackOrFinish() {
        // Steps back through web history first; the activity finishes only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, so the default back handling never runs.
            goBackOrFinish();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume; getUrl can still be null on the first resume, hence the
        // null check.
        if (webView.getUrl() != null && webView.getUrl().contains("brand.html")) {
            webView.callAppReload();
        }
        super.onResume();
    }

    public void updateShareVisibility(AppJson appJson, String url) {
        // Example: type 600 hides the right button and hides share only in action mode; type 602
        // hides both; any other or null type shows the right button and, in action mode, the share
        // button.
        if (shareEnabled) {
            if (appJson != null && (appJson.type == 600 || appJson.type == 602)) {
                Logger.d("----------------------->>>" + appJson.type);
                rightButton.setVisibility(View.INVISIBLE);
                if (actionMode || appJson.type == 602) {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            } else {
                rightButton.setVisibility(View.VISIBLE);
                if (actionMode) {
                    shareButton.setVisibility(View.VISIBLE);
                    shareUrl = url;
                }
            }

            // Runs for every branch, so shareUrl always ends as the finished page's url while
            // sharing is enabled.
            shareUrl = url;
            Logger.d("mess", "share:" + shareUrl);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any loading dialog left showing when the screen leaves the foreground.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        Logger.d("webview", "####onDestroy####");
        // Unregistering and destroying the web view happen before super.onDestroy.
        EventBusHelper.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            finish();
        } else if (backButton == v) {
            goBackOrFinish();
        } else if (shareButton == v || rightButton == v) {
            // The checks run in order: a rebateuser.html url is shared with no AppJson or title,
            // then a type 603 url passes its parsed AppJson, and any other url gets a title.
            AppJson appJson = AppJsonParser.parse(shareUrl);

            if (shareUrl != null && shareUrl.contains("rebateuser.html")) {
                onShare(null, null, shareUrl);
            } else if (appJson != null && appJson.type == 603) {
                onShare(appJson, null, shareUrl);
            } else {
                // A captured image url takes precedence over defaultTitle as the share title.
                shareTitle = TextUtils.isEmpty(sharedImageUrl) ? defaultTitle : sharedImageUrl;
                onShare(null, shareTitle, shareUrl);
            }

        }
    }

    protected abstract void onShare(AppJson appJson, String shareTitle, String shareUrl);

    // Falls back to the "ptag" query parameter of the page url
    @Override
    public String getPtag() {
        // Example: with no extra and a page url whose query has ptag=abc, ptag becomes "abc"
        // before formatPtag; unlike the base getter, this one can return null when neither source
        // has a value.
        String ptag = getIntent().getStringExtra(PTAG_EXTRA);
        if (TextUtils.isEmpty(ptag) && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ptag = uri.getQueryParameter("ptag");
        }

        if (!TextUtils.isEmpty(ptag)) {
            ptag = NetworkUtils.formatPtag(ptag);
        }

        Logger.d("-------------->>>report ptag:" + ptag);
        return ptag;
    }

    @Override
    public boolean shouldReport() {
        // Web screens skip ApActivity's page report and refer update.
        return false;
    }

    /**
     * Receives String events through the bus registered in onCreate; the screen sets the rebate
     * flag and closes only when both the event and its own url equal URL_UPGRADE_TO_DIST.
     */
    public void onEvent(String event) {
        if (AppConstants.URL_UPGRADE_TO_DIST.equals(event)) {
            if (AppConstants.URL_UPGRADE_TO_DIST.equals(url)) {
                UserPrefs.setRebate(true);
                finish();
            }
        }
    }
}
