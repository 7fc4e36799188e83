/*
 * A WebView that decides where each tapped link goes and reports page events to one optional
 * OnWebViewClientListener. Every intercepted URL is first handed to the listener with its parsed
 * AppJson. Some app-event URLs are then swallowed, product and "chan" links open native screens,
 * and any other link is loaded in place. The chrome client caches non-empty titles per URL in
 * titles, and onPageFinished reads that cache to pass a title on. After each page finishes,
 * injected JavaScript sends the first img src back through the getImage bridge. Every loadUrl call
 * syncs login cookies first.
 */
package com.norvinex.android.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvinex.android.base.utils.AppJsonUtil;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.CookiesUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.lib.report.manager.Report;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class ApWebView extends WebView {

    /**
     * Context given to the constructor; used to start activities, reach Report and sync cookies.
     */
    private Context mContext;

    public ApWebView(Context context) {
        this(context, null);
    }

    public ApWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Clears the default background, using setBackground from API 16 and the older
        // setBackgroundDrawable below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            this.setBackground(null);
        }else{
            this.setBackgroundDrawable(null);
        }

        // Runs at the end of the three-argument constructor, which the other two constructors
        // chain into, so every instance gets its clients, settings and bridge.
        init();
    }

    /**
     * Page URL mapped to the last non-empty title received for it; written in onReceivedTitle and
     * read in onPageFinished.
     */
    private Map<String, String> titles = new HashMap<>();

    @JavascriptInterface
    public void init() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();

        // Every path of shouldOverrideUrlLoading returns true, so the WebView never navigates by
        // itself; pages load only through the view.loadUrl call at its end.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.e("-------->>>>>>url:" + url);
                AppJson appJson = AppJsonUtil.getAppJson(url);

                // The listener is told about every URL before routing, including URLs that are
                // handled natively afterwards, and it cannot cancel the routing.
                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.shouldOverrideUrlLoading(view, url, appJson);
                }

                // Stops when the AppJson type is 603 or 440. Because of short-circuiting,
                // AppJsonUtil.onEvent runs only when appJson is non-null and its type is neither
                // of these, and a true result from it also stops the load.
                if (appJson != null && (appJson.type == 603 || appJson.type == 440 || AppJsonUtil.onEvent(mContext, url) )) {
                    return true;
                }


                // A non-empty product id opens the native detail screen; the current page URL is
                // recorded as the referrer before leaving.
                String pid = MatchUtil.getProductId(url);
                if (!TextUtils.isEmpty(pid)) {
                    Report.getInstance(mContext).setRefer(view.getUrl());

                    Intent intent = new Intent(mContext.getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", pid);
                    String ptag = Uri.parse(url).getQueryParameter("ptag");
                    LogUtil.e("----------------------------->>>>>report url:" + url + "");
                    // With no ptag parameter no EXTRA_PTAG is sent, and Report.getCookiePPRD() is
                    // called instead.
                    if (TextUtils.isEmpty(ptag)) {
                        Report.getInstance(mContext).getCookiePPRD();
                    }else{
                        // Only a leading "2" is rewritten: "2.10.5" becomes "1.10.5", while
                        // "3.10.5" passes unchanged.
                        if(ptag.startsWith("2")){
                            ptag="1"+ptag.substring(1,ptag.length());
                        }
                        intent.putExtra("EXTRA_PTAG", ptag);
                    }
                    // getQueryParameter yields null when shopId is absent, and that null is put as
                    // the extra.
                    String shopId = Uri.parse(url).getQueryParameter("shopId");
                    intent.putExtra("EXTRA_SHOPID", shopId);
                    mContext.startActivity(intent);
                    return true;
                }

                //活动跳转
                if (url.matches(".*\\bchan\\d+") && !url.contains("g_chan=tob")) {
                    // This branch runs only when the whole URL ends in "chan" plus digits after a
                    // word boundary and lacks "g_chan=tob". For ".../act/chan42",
                    // lastIndexOf("chan") + 4 leaves actid "42".
                    String actid = url.substring(url.lastIndexOf("chan") + "chan".length());
                    Intent intent = new Intent(mContext.getApplicationContext(), ProductActivity.class);
                    intent.putExtra("EXTRA_ACT_ID", actid);
                    mContext.startActivity(intent);
                    return true;
                }

                // Goes through the overridden loadUrl, so cookies are synced before the page
                // loads.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Calls the "getImage" bridge with the first img src. On a page with no img the
                // expression throws inside the page, and onGetImage is not called.
                loadUrl("javascript:window.getImage.onGetImage(document.getElementsByTagName('img')[0].src);");
                super.onPageFinished(view, url);

                LogUtil.e("------>>>onPageFinished:"+url);

                // A title reaches the listener only if onReceivedTitle already cached a non-empty
                // title under exactly this url. If view.getUrl() there differed from this url,
                // nothing is reported.
                if (mOnWebViewClientListener != null) {
                    LogUtil.e("------>>>onPageFinished:"+titles.get(url));
                    String title = titles.get(url);
                    if(!TextUtils.isEmpty(title)) {
                        mOnWebViewClientListener.onPageFinished(view, url, title, AppJsonUtil.getAppJson(url));
                    }
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.onPageStarted(view, url, favicon);
                }

            }

            // Reports the first resource whose lowercased URL ends in ".jpg" or ".png". The flag
            // is set only while a listener is attached, so images loaded before one is set do not
            // use up the single firstImage call.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String urlStr = url.toLowerCase();
                if(urlStr.endsWith(".jpg") || urlStr.endsWith(".png")){
                    if(mOnWebViewClientListener!=null && !isFrist) {
                        isFrist = true;
                        mOnWebViewClientListener.firstImage(view, url);
                    }
                }
            }

        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                LogUtil.e(view.getUrl());

                // Empty titles are not cached but are still forwarded below.
                if(!TextUtils.isEmpty(title)) {

                    LogUtil.e("------>>>onReceivedTitle:" + view.getUrl());
                    titles.put(view.getUrl(), title);
                }
                if (mOnWebViewClientListener != null) {
                    // The URL comes from view.getUrl(), the same key used for the cache.
                    mOnWebViewClientListener.onReceivedTitle(view, view.getUrl(), title, AppJsonUtil.getAppJson(view.getUrl()));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.onProgressChanged(view, newProgress);
                }
            }
        });

        WebSettings webSettings = this.getSettings();

        // JavaScript is needed for the injected image script and for onAppReload.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);          //显示缩放按钮
        webSettings.setUseWideViewPort(true);              //适配
        webSettings.setLoadWithOverviewMode(true);         //缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //隐藏屏幕缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setDisplayZoomControls exists from API 11; it hides the on-screen zoom buttons while
            // pinch zoom from setBuiltInZoomControls still works.
            webSettings.setDisplayZoomControls(false);
        }

        // The name "getImage" must match window.getImage in the script injected by onPageFinished.
        this.addJavascriptInterface(new GetImage(), "getImage");
    }

    /**
     * Bridge object exposed to page JavaScript. Its annotated methods run on a WebView background
     * thread, not the UI thread, so listener.getImage is called off the UI thread.
     */
    class GetImage {
        @JavascriptInterface
        public void onGetImage(String str) {
            LogUtil.i("shareImage:" + str);

            if (mOnWebViewClientListener != null) {
                mOnWebViewClientListener.getImage(ApWebView.this, str);
            }
        }

        /**
         * Logs the string from JavaScript and returns a new String with the same content.
         */
        @JavascriptInterface
        public String toString(String str) {
            LogUtil.i("shareImage:toString:" + new String(str));
            return new String(str);
        }
    }

    public void setTitles(String url, String title) {

    }

    /**
     * Every load, including the javascript: URL from onPageFinished, syncs login cookies first.
     */
    @Override
    public void loadUrl(String url) {

        CookiesUtil.syncCookiesForLogin(mContext);
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Runs the page's own onAppReload function. super.loadUrl is used, so no cookie sync happens
     * for this call.
     */
    public void onAppReload() {
        super.loadUrl("javascript:onAppReload()");
    }

    public void setOnWebViewClientListener(OnWebViewClientListener listener) {
        mOnWebViewClientListener = listener;
    }

    /**
     * The single listener slot; while it is null, every event is dropped.
     */
    public OnWebViewClientListener mOnWebViewClientListener;

    /**
     * Becomes true after the first .jpg or .png resource has been reported; the shown code never
     * sets it back to false.
     */
    public boolean isFrist = false;

    /**
     * No-op implementation of every callback, so callers can override only the ones they need.
     */
    public static class OnWebViewClientListenerSingle implements OnWebViewClientListener{

        @Override
        public void onReceivedTitle(WebView view, String url, String title, AppJson appJson) {

        }

        @Override
        public void onPageFinished(WebView view, String url, String title, AppJson appJson) {

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void firstImage(WebView view, String url) {

        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {

        }

        @Override
        public void shouldOverrideUrlLoading(WebView view, String url, AppJson appjson) {

        }

        @Override
        public void getImage(WebView view, String str) {

        }

    }

    public interface OnWebViewClientListener {

        void onReceivedTitle(WebView view, String url, String title, AppJson appJson);

        void onPageFinished(WebView view, String url, String title, AppJson appJson);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onProgressChanged(WebView view, int newProgress);

        void firstImage(WebView view, String url);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * Called for each intercepted URL before routing; appjson is null when AppJsonUtil cannot
         * parse the URL.
         */
        void shouldOverrideUrlLoading(WebView view, String url, AppJson appjson);

        void getImage(WebView view, String str);
    }
}
