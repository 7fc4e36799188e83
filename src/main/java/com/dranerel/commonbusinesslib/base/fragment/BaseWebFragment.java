/*
 * Hosts a TApWebView set up from a WebBean passed in the arguments, and routes app commands found
 * in page URLs. onCreate reads the bean and syncs cookies. onCreateView then builds the views,
 * loads the URL and installs a listener that drives the progress bar, the title and the buttons.
 * Page callbacks update shared state (currentUrl, menuEnabled, sharedImageUrl), and onClick reads
 * that state when the share or right button is tapped. Subclasses supply the actual sharing, any
 * other URL handling and the action for type 440.
 */
package com.dranerel.commonbusinesslib.base.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.CookieUtils;
import com.dranerel.commonbusinesslib.widget.view.TApWebView;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.report.util.NetworkUtils;

/**
 * webView 基类封装 Fragment
 */
public abstract class BaseWebFragment extends ApFragment implements View.OnClickListener {
    public static final String URL_KEY                 = "url";
    public static final String EXTRA_TITLE_KEY         = "EXTRA_TITLE";
    public static final String EXTRA_ACTION_KEY        = "EXTRA_ACTION";
    public static final String EXTRA_DATA              = "DATA";
    public static final String EXTRA_DIST_KEY          = "EXTRA_DIST";
    /**
     * Passed to handleAction when a page sends a type 440 command.
     */
    private static final   int  ACTION_REQUEST_CODE    = 100;
    private                View titleBar;
    public TextView titleView;
    private   View    backButton;
    private   View    closeButton;
    private   View    rightButton;
    private   View    shareButton;
    protected TApWebView    webView;

    /**
     * url is the starting address from the bean. currentUrl is what a share tap shares and follows
     * the last finished page or 603 command.
     */
    private String url;
    private String currentUrl;
    private WebBean webBean;
    private String defaultTitle;
    private int scrollY;
    private String sharedImageUrl;
    private String shareTitle;

    private boolean showShare = false;
    /**
     * Set to false by a 605 command and never set back, so later pages leave the right and share
     * buttons as they are.
     */
    private boolean menuEnabled=true;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean must be stored under EXTRA_DATA; initViews reads it for the title, the dist
            // flag and the custom title.
            webBean = bundle.getParcelable(EXTRA_DATA);
            url = webBean.getUrl();
            showShare = webBean.getShowShare();
            // Runs in onCreate, before onCreateView calls loadUrl, so the first request already
            // carries the synced cookies.
            CookieUtils.syncCookiesWithTag(activity, getReportPtag(), url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.CommonLayoutRes.t_web_activity, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleBar = view.findViewById(AppResources.CommonIdRes.TitleRL);
        // The title bar is hidden unless the bean asks for it.
        titleBar.setVisibility(webBean.getShowTitle() ? View.VISIBLE : View.GONE);
        titleView = (TextView) view.findViewById(AppResources.CommonIdRes.titleTV);

        String customTitle = webBean.getTitle();

        backButton = view.findViewById(AppResources.CommonIdRes.backBtn);
        closeButton = view.findViewById(AppResources.CommonIdRes.closeBtn);
        progressBar = (ProgressBar) view.findViewById(AppResources.CommonIdRes.webPB);
        rightButton = view.findViewById(AppResources.CommonIdRes.rightBtn);
        shareButton  = view.findViewById(AppResources.CommonIdRes.shareBtn);
        webView = (TApWebView) view.findViewById(AppResources.CommonIdRes.webWV);
        // The bean's dist flag is handed to the web view before any load starts.
        webView.setDist(webBean.getDist());

        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(customTitle)) {
            // The custom title is tied to the starting URL inside the web view, not set on
            // titleView directly.
            webView.setTitles(url, customTitle);
        }

        webView.setOnWebViewClientListener(new TApWebView.EmptyWebViewClientListener() {
            @Override
            public void onPageFinished2(WebView view, String url, String title, AppJson appJson) {
                // Runs on every finished page, so the button state and currentUrl follow the
                // latest page.
                updateShareButton(appJson, url);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                // The bar stays visible for 800 ms after the page finishes before it is hidden.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);
                // scrollY is reapplied after each finished page.
                webView.scrollTo(0, scrollY);
            }

            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle2(WebView view, String url, String title, AppJson json) {
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean shouldOverrideUrlLoading2(WebView view, String url, AppJson appJson) {
                super.shouldOverrideUrlLoading2(view, url, appJson);

                boolean handled = false;

                // Routing: 603 records the URL as the share target, 440 calls handleAction(100),
                // 605 turns the menu off, and anything else, a null appJson included, goes to the
                // subclass. For example, a URL parsed as type 440 returns true, so the web view
                // does not load it.
                if (appJson != null && (appJson.type == 603 || appJson.type == 440)) {
                    if (appJson.type == 603) {
                        // The url used to share
                        currentUrl = url;
                        handled = true;
                    } else if (appJson.type == 440) {
                        handleAction(ACTION_REQUEST_CODE);
                        handled = true;
                    }


                } else if(appJson != null && appJson.type == 605){
                    // 605 turns the menu off for this page
                    menuEnabled=false;
                    rightButton.setVisibility(View.INVISIBLE);
                    handled = true;
                }
                else {
                    handled = shouldOverrideUrl(view, url, appJson);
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
                // Kept as a share title fallback, which onClick uses for URLs that are neither
                // rebateuser.html nor 603.
                sharedImageUrl = url;
            }

        });

    }

    /**
     * Goes back in the web history if possible.
     */
    public void goBack() {
        // Simply go back if we can
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs when the current page is brand.html. Nothing is reloaded here.
        if (webView != null && webView.getUrl() != null && webView.getUrl().contains("brand.html")) {
            Logger.d("mess", "onAppReload.....");
        }
    }

    public void updateShareButton(AppJson appJson, String url) {
        // Example with menuEnabled true: type 600 hides the right button, and hides the share
        // button only if showShare is set. Type 602 hides both buttons. Any other type or null
        // shows the right button, and shows the share button if showShare is set.
        if (menuEnabled) {
            if (appJson != null && (appJson.type == 600 || appJson.type == 602)) {
                Logger.d("----------------------->>>" + appJson.type);
                rightButton.setVisibility(View.INVISIBLE);
                if (showShare || appJson.type == 602) {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            } else {
                rightButton.setVisibility(View.VISIBLE);
                if (showShare) {
                    shareButton.setVisibility(View.VISIBLE);
                    currentUrl = url;
                }

            }
            // While the menu is enabled, currentUrl becomes the finished page in every branch.
            currentUrl = url;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the event bus and destroys the web view with the view. The fragment
        // instance itself may outlive these.
        EventBusHelper.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    public void onEvent(WebBean webBean) {

    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            // The close button ends the whole host activity, not just the web history.
            activity.finish();
        } else if (backButton == v) {
            // Simply go back if we can
            goBack();
        } else if (shareButton == v || rightButton == v) {
            // Share routing: a rebateuser.html url is shared with no command or title. A 603 url
            // is shared with its parsed command. Anything else gets a title from sharedImageUrl,
            // or defaultTitle if that is empty.
            AppJson appJson = AppJsonParser.parseUrl(currentUrl);

            // check url
            if (currentUrl.contains("rebateuser.html")) {
                share(null, null, currentUrl);
            } else if (appJson != null && appJson.type == 603) {
                share(appJson, null, currentUrl);
            }
            else
            {
                // With sharedImageUrl empty the title falls back to defaultTitle; with an image
                // URL set, that URL is passed as the title.
                shareTitle = TextUtils.isEmpty(sharedImageUrl) ? defaultTitle : sharedImageUrl;
                share(null, shareTitle, currentUrl);
            }

        }
    }


    public String getReportPtag() {
        // The bean's ptag wins. If it is empty, the ptag query parameter of the starting URL is
        // used instead; a URL whose query holds ptag=abc gives abc, which is then encoded.
        String rePtag = webBean.getPtag();
        if (TextUtils.isEmpty(rePtag) && !TextUtils.isEmpty(url)) {
            rePtag = Uri.parse(url).getQueryParameter("ptag");
        }

        // An empty or null result is returned as it is, without encoding.
        if (!TextUtils.isEmpty(rePtag)) {
            rePtag = NetworkUtils.encode(rePtag);
        }
        Logger.d("-------------->>>report ptag:" + rePtag);
        return rePtag;
    }

    /**
     * Shares the current page.
     *
     * @param appJson   parsed app command, or null
     * @param title     share title, or null
     * @param sourceUrl url to share
     */
    protected abstract void share(AppJson appJson, String title, String sourceUrl);

    /**
     * Called for every command that is not 603, 440 or 605, including a null appJson. Returning
     * true stops the web view from loading the URL.
     */
    protected abstract boolean shouldOverrideUrl(WebView view, String url, AppJson appJson);

    /**
     * Handles an app action.
     *
     * @param requestCode request code of the action
     */
    protected abstract void handleAction(int requestCode);

}
