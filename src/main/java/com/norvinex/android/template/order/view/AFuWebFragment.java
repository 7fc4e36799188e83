/*
 * Hosts a web page inside a pull-to-refresh frame and turns links the page reports into app
 * actions. The URL arrives as a parcelled WebBean under the TAG key, is read in onCreate and
 * loaded once the view exists. Pulling down reloads the page, and the refresh indicator stops when
 * a page finishes loading. Link types 901 and 903 and a final back step are posted on the EventBus
 * as AFuWebJsonBean events for the host. WebResultBean events coming back on the bus are handed to
 * a JavaScript callback in the page, and handleKeyDown lets a host route the back key into the
 * page history.
 */
package com.norvinex.android.template.order.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.base.fragment.WebBean;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.TApWebView;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AFuWebJsonBean;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.WebResultBean;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class AFuWebFragment extends ApFragment {
    private static final String TAG = AFuWebFragment.class.getSimpleName();

    private TApWebView webView;
    private PtrClassicFrameLayout ptrFrame;

    private String url;

    public static AFuWebFragment newInstance(WebBean webBean) {
        AFuWebFragment fuWebFragment = new AFuWebFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads back, so both use TAG.
        bundle.putParcelable(TAG, webBean);
        fuWebFragment.setArguments(bundle);
        return fuWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            WebBean webBean = (WebBean) bundle.getParcelable(TAG);
            if (webBean != null) {
                // Without a bean, url stays null and loadUrl later skips loading.
                this.url = webBean.getUrl();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.afu_web_fragment, container, false);

        webView = (TApWebView) root.findViewById(R.id.webWV);
        ptrFrame = (PtrClassicFrameLayout) root.findViewById(R.id.ptrFrameView);
        setupRefresh();
        setupWebView();

        // EventBus register throws for an already registered subscriber, and onCreateView can run
        // again in one fragment life while unregister only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    private void setupRefresh() {
        PtrHeader header = PtrHeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The indicator started here is stopped in onPageFinished2, not in this callback.
                webView.reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh only starts when the web view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);

        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the refresh fires on release rather than during the pull, and
        // the header stays shown while loading.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupWebView() {
        webView.setOnWebViewClientListener(new TApWebView.EmptyWebViewClientListener() {

            @Override
            public void onPageStarted2(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished2(WebView view, String url, String title, AppJson appJson) {
                // A page that finishes with an AppJson attached is handed to the router as well.
                if (appJson != null) {
                    AppJsonRouter.routeAppJson(getContext(), appJson, null);
                }
                // Runs on every finished page, whether or not a pull started the load.
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean shouldOverrideUrlLoading2(WebView view, String url, AppJson appjson) {
                // Types 901 and 903 go to the host as events, 909 walks back, and any other type
                // opens the url through the router.
                if (appjson != null) {
                    if (appjson.type == 901) {
                        EventBus.getDefault().post(new AFuWebJsonBean(AFuWebJsonBean.TYPE_ORDER_DES));
                    } else if (appjson.type == 903) {
                        EventBus.getDefault().post(new AFuWebJsonBean(AFuWebJsonBean.TYPE_NORMAL_SHOW));
                    } else if (appjson.type == 909) {
                        handleBack();
                    } else {
                        AppJsonRouter.openUrl(context, url);
                    }
                }

                // Whatever branch ran, the base listener still decides whether the web view loads
                // the url itself.
                return super.shouldOverrideUrlLoading2(view, url, appjson);
            }

        });

        loadUrl(this.url);
    }

    /**
     * A null or empty url is ignored, leaving the stored url and the page unchanged.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * EventBus calls this for each posted WebResultBean while the fragment is registered, and
     * passes its results to the page function named by cbFunname.
     */
    public void onEvent(WebResultBean web) {
        //调用JS方法
        webView.callJsFunction(web.cbFunname, (web == null ? new String[]{"error"} : web.results));
    }

    /**
     * Steps back through the page history first, and only with no history left asks the host,
     * through a TYPE_FINISH event, to close.
     */
    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            EventBus.getDefault().post(new AFuWebJsonBean(AFuWebJsonBean.TYPE_FINISH));
        }
    }

    /**
     * Returns true only for the back key, which is always consumed here, so the host handles every
     * other key itself.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        Logger.d("mess", "onkeydown.........fragment");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            isDown = true;
        }
        return isDown;
    }

}
