/*
 * Hosts an ApWebView that loads the URL passed in the "url" extra. It mirrors the page's title and
 * loading progress in its own header and progress bar. Page callbacks report an AppJson
 * descriptor, which initRightBtn uses to show or hide the right and share buttons and to record
 * the current share URL. Links of type 603 become the share target. Links of type 440 start a
 * login, and a successful login reloads the original URL. The report tag is read from EXTRA_PTAG
 * or, failing that, from the URL's ptag query parameter, and the cookies are synced with it at
 * create time.
 */
package com.norvinex.android.module.user.activity;

import android.app.Activity;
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

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.AppJsonUtil;
import com.norvinex.android.base.widget.ApWebView;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.CookiesUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.lib.report.manager.Report;

public class WebActivity extends ApActivity implements View.OnClickListener {
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * Same "url" key that VIPCardManageActivity uses to open the card rules page.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_DIST = "EXTRA_DIST";
    // 登录
    private static final int REQUEST_CODE_LOGIN = 100;

    // .xml字段
    private ProgressBar webPB;
    private View backBtn;
    private View closeBtn;
    private View rightBtn;
    private View shareBtn;
    private TextView titleTV;
    private ApWebView webWV;

    // 分享资源
    private String shareUrl;
    private int mScrollY;
    private String shareImage;
    private String shareImageUrl;
    private String imageUrl;
    /**
     * Read from EXTRA_ACTION; when true, pages whose type is neither 600 nor 602 show the share
     * button.
     */
    private boolean isShowShare = false;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        Intent intent = getIntent();
        // url has to be assigned before initView, which loads it, and before getPTAG below, which
        // falls back to its ptag query parameter.
        url = intent.getStringExtra(EXTRA_URL);
        LogUtil.e("--------->>>Url:" + url);
        isShowShare = intent.getBooleanExtra(EXTRA_ACTION, false);
        initView();
        // 同步cookie
        CookiesUtil.syncCookies(mContext, getPTAG());
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        backBtn = findViewById(R.id.backBtn);
        closeBtn = findViewById(R.id.closeBtn);
        webPB = (ProgressBar) findViewById(R.id.webPB);
        rightBtn = findViewById(R.id.rightBtn);
        shareBtn = findViewById(R.id.shareBtn);
        webWV = (ApWebView) findViewById(R.id.webWV);

        closeBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Without a url extra nothing is loaded here, but the listeners are still attached.
        if (!TextUtils.isEmpty(url)) {
            webWV.loadUrl(url);
        }
        // The title extra is passed to the web view only when present; the header text itself is
        // set later from the page callbacks.
        if (!TextUtils.isEmpty(title)) {
            webWV.setTitles(url, title);
        }
        webWV.setOnWebViewClientListener(new ApWebView.OnWebViewClientListenerSingle() {

            @Override
            public void onPageFinished(WebView view, String url, String title, AppJson appJson) {// 页面加载完毕事件
                initRightBtn(appJson, url);
                titleTV.setText(title);
                // The progress bar is hidden 800 ms after the page finishes rather than at once.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webPB.setVisibility(View.GONE);
                    }
                }, 800);
                webWV.scrollTo(0, mScrollY);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面加载开始事件
                webPB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String url, String title, AppJson appJson) {// 获取页面标题事件
                initRightBtn(appJson, url);
                titleTV.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {// 页面加载进度事件
                webPB.setProgress(newProgress);
            }

            @Override
            public void shouldOverrideUrlLoading(WebView view, String url, AppJson appjson) {
                // The parent handling runs first. Then type 603 records the link as the share
                // target, and type 440 starts the login that onActivityResult answers.
                super.shouldOverrideUrlLoading(view, url, appjson);
                if (appjson != null) {
                    if (appjson.type == 603) {
                        shareUrl = url;
                    } else if (appjson.type == 440) {
                        login(REQUEST_CODE_LOGIN);
                    }
                }
            }

            @Override
            public void firstImage(WebView view, String url) {
                super.firstImage(view, url);
            }

            @Override
            public void getImage(WebView view, String url) {
                super.getImage(view, url);
                // Latest image reported by the page; onClick prefers it over shareImage as the
                // share picture.
                imageUrl = url;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from this screen's own login request reloads, and it reloads the
        // original url, not the page that asked for login.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            webWV.loadUrl(url);
        }
    }

    public void login(int requestCode) {
        Intent login = new Intent();
        login.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
        login.setClass(mContext, LoginNewActivity.class);
        startActivityForResult(login, requestCode);
    }

    public void goBack() {
        // Back walks the web history first and closes the screen only when there is no earlier
        // page. The back key and the back button both route here.
        if (webWV.canGoBack()) {
            webWV.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the back key, so the default finish does not run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. A page whose current URL contains "brand.html" is refreshed
        // through onAppReload each time the screen returns.
        if (webWV.getUrl() != null && webWV.getUrl().contains("brand.html")) {
            webWV.onAppReload();
        }
        super.onResume();
    }

    public void initRightBtn(AppJson appJson, String url) {
        // Example: type 602 hides both buttons. Type 600 hides the right button, and hides the
        // share button only if isShowShare is true. Any other type, or a null appJson, shows the
        // right button, and shows the share button when isShowShare is true.
        if (appJson != null && (appJson.type == 600 || appJson.type == 602)) {
            LogUtil.e("----------------------->>>"+appJson.type);
            rightBtn.setVisibility(View.INVISIBLE);
            if (isShowShare || appJson.type == 602){
                shareBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            if (isShowShare) {
                shareBtn.setVisibility(View.VISIBLE);
                shareUrl = url;
            }
        }
        // shareUrl is set to the page URL whichever branch ran, so the most recent page-finished
        // or title callback decides what gets shared, until a type 603 link replaces it.
        shareUrl = url;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, and only if initView assigned it; the
        // cookie-session call to Report follows.
        if (webWV != null) {
            webWV.destroy();
        }
        Report.getInstance(this).getCookieSession();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (closeBtn == v) {
            finish();
        } else if (backBtn == v) {
            goBack();
        } else if (shareBtn == v || rightBtn == v) {
            ApStatisticalUtil.i().onEvent(this, "TaKeHomeSubjectShare");// ---------------------------->报表
            // Share paths are checked in order. First, a URL containing "rebateuser.html" gets the
            // fixed title and content with the app icon and a true flag. Next, a shareUrl that
            // parses as type 603 takes title, desc, image and content from its extra map. Anything
            // else shares the header title.
            AppJson appJson = AppJsonUtil.getAppJson(shareUrl);
            LogUtil.e("-------------------->>>>>>shareUrl:"+shareUrl);
            if(shareUrl.contains("rebateuser.html")){
            	ShareActivity.getInstance((Activity) mContext, mContext).myShare(mContext.getString(R.string.share_web_title),
            			mContext.getString(R.string.share_content), R.mipmap.ic_norvinex, shareUrl,true);
            }else if (appJson != null && appJson.type == 603) {
                ShareActivity.getInstance(this, this).myShare(appJson.extra.get("title"), appJson.extra.get("desc"), appJson.extra.get("image"), appJson.extra.get("content"),false);
            } else {
                // Image choice: imageUrl from getImage, else shareImage, else the bundled logo
                // resource.
                shareImageUrl = TextUtils.isEmpty(imageUrl) ? shareImage : imageUrl;
                if (TextUtils.isEmpty(shareImageUrl)) {
                    ShareActivity.getInstance(this, this).myShare(titleTV.getText().toString(), mContext.getString(R.string.share_content2),
                            R.mipmap.ic_share_logo, shareUrl,false);
                } else {
                    ShareActivity.getInstance(this, this).myShare(titleTV.getText().toString(), mContext.getString(R.string.share_content2),
                            shareImageUrl, shareUrl,false);
                }
            }
        }
    }

    @Override
    public String getPTAG() {
        // An explicit EXTRA_PTAG is returned as-is; only when it is empty is the tag derived from
        // url.
        String ptag = getIntent().getStringExtra("EXTRA_PTAG");
        if (TextUtils.isEmpty(ptag)) {
            // Reached only without EXTRA_PTAG; url is parsed here only when it is set.
            ptag = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("ptag");
            // Example: ptag "2301" becomes "1301". A ptag starting with any other character is
            // returned unchanged.
            if (!TextUtils.isEmpty(ptag) && ptag.startsWith("2")) {
                ptag = "1" + ptag.substring(1, ptag.length());
            }
        }
        LogUtil.e("-------------->>>report ptag:" + ptag);
        return ptag;
    }

    @Override
    public boolean isReport() {
        return false;
    }
}
