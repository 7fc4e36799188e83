/*
 * Extends WebView to route page events, URL interception, downloads, touches and scrolls to an
 * optional OnWebViewClientListener. Each URL is parsed with AppJsonParser. A URL that yields an
 * AppJson is not loaded from the override hook: most types go to the listener there, while type
 * 820 is reported when a page starts. A type 905 AppJson is kept in pendingAppJson until the next
 * page start, and while it is set the back key calls a page JavaScript callback instead of going
 * back. Titles are cached by URL for onPageFinished, and loadUrl syncs login cookies before each
 * load.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.dranerel.commonbusinesslib.utils.CookieUtils;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("JavascriptInterface")

public class TApWebView extends WebView {
    /**
     * Context from the constructor, used for cookie sync and for starting the download activity.
     */
    private Context context;
    /**
     * Maps a URL to the last non-empty title received for it. onPageFinished reads it and passes
     * null when no title has arrived for that URL.
     */
    private Map<String, String> pageTitles = new HashMap<>();
    /**
     * One-shot flag: setNeedClear arms it, and the next visited-history update clears the back
     * stack and resets the flag.
     */
    private boolean needClear;
    public OnWebViewClientListener onWebViewClientListener;
    /**
     * Set by the first .jpg or .png resource load, so onImageResourceLoad fires once. This class
     * never clears it, but the field is public.
     */
    public boolean imageLoaded = false;
    public boolean dist = false;
    private OnWebTouchEventListener onWebTouchEventListener;
    /**
     * When true, every touch asks ancestor views not to intercept the gesture.
     */
    private boolean disallowIntercept = false;

    /**
     * Set from a type 905 URL and cleared at each page start. While it is set, the back key calls
     * its cbFunName callback rather than goBack.
     */
    private AppJson pendingAppJson;

    public void setDist(boolean b) {
        this.dist = b;
    }

    public void setDisallowIntercept(boolean b) {
        this.disallowIntercept = b;
    }

    public void setOnWebTouchEventListener(OnWebTouchEventListener onWebTouchEventListener) {
        this.onWebTouchEventListener = onWebTouchEventListener;
    }

    public boolean isNeedClear() {
        return needClear;
    }

    /**
     * Only arms the flag; the clear itself happens in doUpdateVisitedHistory on the next history
     * change.
     */
    public void setNeedClear() {
        this.needClear = true;
    }

    public TApWebView(Context context) {
        this(context, null);
    }

    public TApWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TApWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // setBackground exists from Jelly Bean on; older levels use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
        // Runs after the field initialisers, so pageTitles exists before the clients that use it
        // are installed.
        init();
    }

    @JavascriptInterface
    public void init() {
        // Requests focus so the view receives key events, which onKeyDown relies on for back
        // handling.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.d("------------onReceivedError-------------");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The load is cancelled rather than proceeded, so a page with a certificate error
                // does not load.
                handler.cancel();
                Logger.d("------------onReceivedSslError-------------");
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the new entry has been recorded, leaves only the current
                // page in history.
                if (isNeedClear()) {
                    needClear = false;
                    view.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading:" + url);
                AppJson appJson = AppJsonParser.parse(url);
                boolean handled = false;
                // Type 820 URLs skip the listener here; onPageStarted reports them instead.
                if (appJson == null || appJson.type != 820) {
                    if (onWebViewClientListener != null) {
                        Logger.d("mOnWebViewClientListener.shouldOverrideUrlLoading:" + url);
                        // handled decides the result only for URLs that did not parse; any parsed
                        // AppJson is intercepted whatever the listener returns.
                        handled = onWebViewClientListener.shouldOverrideUrlLoading2(view, url, appJson);
                    }
                    // 是否是收到返回事件
                    if (appJson != null && appJson.type == 905) {
                        // Remembered so that a later back key calls the page's callback;
                        // onPageStarted clears it.
                        pendingAppJson = appJson;
                    }
                }
                // True stops the WebView from loading the URL. Example: a plain https link with
                // the empty listener parses to null and gets false, so it loads; a URL that parses
                // to an AppJson returns true and does not load.
                return appJson != null || handled;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("------>>>onPageFinished:" + url);
                if (onWebViewClientListener != null) {
                    Logger.d("------>>>onPageFinished:" + pageTitles.get(url));
                    // Null if onReceivedTitle has not stored a title under this exact URL.
                    String title = pageTitles.get(url);
                    AppJson appJson = AppJsonParser.parse(url);
                    onWebViewClientListener.onPageFinished2(view, url, title, appJson);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page drops the pending back callback, so it never carries over to a
                // newly started page.
                pendingAppJson = null;
                AppJson appJson = AppJsonParser.parse(url);
                if (onWebViewClientListener != null && appJson != null && appJson.type == 820) {
                    Logger.d("onPageFinished.onPageStarted:" + url);
                    // The return value is ignored here because the page has already started.
                    onWebViewClientListener.shouldOverrideUrlLoading2(view, url, appJson);
                }
                if (onWebViewClientListener != null) {
                    onWebViewClientListener.onPageStarted2(view, url, favicon);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Lower-cased so that .JPG and .PNG also match; other image extensions are not
                // checked.
                String urlStr = url.toLowerCase();
                if (urlStr.endsWith(".jpg") || urlStr.endsWith(".png")) {
                    if (onWebViewClientListener != null && !imageLoaded) {
                        imageLoaded = true;
                        onWebViewClientListener.onImageResourceLoad(view, url);
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                Logger.d(view.getUrl());
                if (!TextUtils.isEmpty(title)) {
                    Logger.d("------>>>onReceivedTitle:" + view.getUrl());
                    // Keyed by the view's current URL, which onPageFinished looks up by its url
                    // argument; if the two differ, no title is found.
                    pageTitles.put(view.getUrl(), title);
                }
                if (onWebViewClientListener != null) {
                    // Called even for empty titles, which are not cached.
                    onWebViewClientListener.onReceivedTitle2(view, view.getUrl(), title, AppJsonParser.parse(view.getUrl()));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onWebViewClientListener != null) {
                    onWebViewClientListener.onProgressChanged2(view, newProgress);
                }
            }

        });
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays pages out zoomed out to fit the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, blocks http subresources on https pages.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSetting.setDomStorageEnabled(true);
        // Uses a cached copy whenever one exists, even a stale one, before going to the network.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeps pinch zoom but hides the on-screen zoom buttons.
            webSetting.setDisplayZoomControls(false);
        }

        // Exposed to page JavaScript as the global object getImage, whose onGetImage(url) forwards
        // to onImageShare.
        addJavascriptInterface(new ImageJsBridge(), "getImage");
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Logger.d("---------------------------->>>>down:" + url + "," + contentDisposition + "," + mimetype);
                if (onWebViewClientListener != null) {
                    // The listener is only notified; the URL is also always opened below through
                    // an ACTION_VIEW intent.
                    onWebViewClientListener.onDownloadStart2(url, userAgent, contentDisposition, mimetype, contentLength);
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    public void setTitles(String url, String title) {
    }

    /*-----交互事件---*/
    class ImageJsBridge {

        /**
         * JavaScript interface methods run on a WebView background thread, so onImageShare is
         * called off the main thread.
         */
        @JavascriptInterface
        public void onGetImage(String url) {
            Logger.d("shareImage:" + url);
            if (onWebViewClientListener != null) {
                onWebViewClientListener.onImageShare(TApWebView.this, url);
            }
        }

        @JavascriptInterface
        public String toString(String src) {
            Logger.d("shareImage:toString:" + new String(src));
            return new String(src);
        }
    }

    /**
     * EmptyWebViewClientListener gives no-op defaults. The only callback with a result is
     * shouldOverrideUrlLoading2, whose true stops loading a URL that did not parse to an AppJson.
     */
    public interface OnWebViewClientListener {
        void onReceivedTitle2(WebView view, String url, String title, AppJson appJson);

        void onProgressChanged2(WebView view, int newProgress);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url, String title, AppJson appJson);

        boolean shouldOverrideUrlLoading2(WebView view, String url, AppJson appJson);

        void onImageResourceLoad(WebView webView, String url);


        void onImageShare(WebView webView, String url);


        void onDownloadStart2(String url, String userAgent, String contentDisposition,
                              String mimetype, long contentLength);

        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Re-requested on every event because parents reset the disallow flag at the start of each
        // new gesture.
        if (disallowIntercept) {
            requestDisallowInterceptTouchEvent(true);
        }
        if (onWebTouchEventListener != null) {
            onWebTouchEventListener.onWebTouchEvent(event);
        }
        Logger.d("--------------------->>>>>" + event.getY() + "," + event.getRawY());
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        Logger.d("-------->>>>>>loadUrl:" + url);
        // Cookies are synced before every load, including javascript: URLs from callJsFunction;
        // callAppReload bypasses this by calling super directly.
        CookieUtils.syncLoginCookies(context, url);
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onWebViewClientListener != null) {
            onWebViewClientListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    public void callAppReload() {
        // Calls the page's global onAppReload with no arguments.
        super.loadUrl("javascript:onAppReload()");
    }

    public void setOnWebViewClientListener(OnWebViewClientListener onWebViewClientListener) {
        this.onWebViewClientListener = onWebViewClientListener;
    }

    public interface OnWebTouchEventListener {
        void onWebTouchEvent(MotionEvent event);
    }

    /**
     * No-op adapter. Its shouldOverrideUrlLoading2 returns false, so only URLs that parse to an
     * AppJson are intercepted.
     */
    public static class EmptyWebViewClientListener implements OnWebViewClientListener {

        @Override
        public void onScrollChanged2(int l, int t, int oldl, int oldt) {

        }

        @Override
        public void onPageFinished2(WebView view, String url, String title, AppJson appJson) {

        }

        @Override
        public void onReceivedTitle2(WebView view, String url, String title, AppJson appJson) {

        }

        @Override
        public void onProgressChanged2(WebView view, int newProgress) {

        }

        @Override
        public void onPageStarted2(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public boolean shouldOverrideUrlLoading2(WebView view, String url, AppJson appjson) {
            return false;
        }

        @Override
        public void onImageResourceLoad(WebView view, String url) {

        }

        @Override
        public void onImageShare(WebView view, String url) {

        }

        @Override
        public void onDownloadStart2(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        }
    }

    /**
     * Builds a javascript: URL that calls cbFunname with each result as an argument, then loads
     * it. Example: ("cb", "a'b", "{x:1}", null) yields javascript:cb('a\'b',{x:1},null).
     */
    public void callJsFunction(String cbFunname, String... results) {
        StringBuilder javascript = new StringBuilder();
        javascript.append("javascript:").append(cbFunname).append("(");
        int index = 0;
        for (String result : results) {
            // A comma goes before every argument except the first.
            if (index != 0) {
                javascript.append(",");
            }
            // null becomes the literal null, text starting with { or [ is inserted raw as an
            // object or array literal, and anything else is single-quoted. Backslashes are doubled
            // before quotes are escaped, so the backslash added for a quote is not doubled again.
            if (result == null)
                javascript.append("null");
            else if (result.startsWith("{") || result.startsWith("["))
                javascript.append(result);
            else
                javascript.append("'").append(result.replace("\\", "\\\\").replace("'", "\\'")).append("'");

            index++;
        }
        javascript.append(")");
        // Goes through the overridden loadUrl, so logging and cookie sync run as well.
        loadUrl(javascript.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is intercepted only while there is history; otherwise normal key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            if (pendingAppJson == null) {
                goBack();
            } else {
                // Calls the function named under cbFunName in the pending AppJson's extra, with no
                // arguments, instead of navigating. pendingAppJson stays set until the next page
                // start, so repeated back presses call it again.
                callJsFunction(pendingAppJson.extra.get("cbFunName"));
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
