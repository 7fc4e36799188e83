/*
 * Sends reports as GET requests to a configured address through the shared ApiClient Retrofit
 * instance. init must run first: it stores the application context, the report address and a
 * source name, and report throws until the context and a non-empty address are set. report builds
 * the query from session, device and page values, picks the source, and enqueues the request
 * without acting on the outcome. The ReportApi proxy is cached and is rebuilt after reset.
 */
package com.dranerel.lib.report.sender;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.lib.net.client.ApiClient;
import com.norvinex.lib.report.bean.SessionBean;
import com.dranerel.lib.report.util.NetworkUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportManager {
    /**
     * Built lazily from ApiClient's Retrofit; reset clears it so that the next report gets a fresh
     * proxy.
     */
    private ReportApi reportApi;
    private Context appContext;
    private String reportUrl;
    private String source;
    private static ReportManager instance;
    public HashMap<String, String> extraParams;
    public ApiClient.Listener listener;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Does the same setup as the three-argument init, then stores listener in the public field.
     */
    public void init(Context context, String reportUrl, String source, ApiClient.Listener listener) {
        this.init(context, reportUrl, source);
        this.listener = listener;
    }

    public void init(Context context, String reportUrl, String source) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // retained by the singleton.
        this.appContext = context.getApplicationContext();
        this.reportUrl = reportUrl;
        this.source = source;
        URL url = null;
        // A malformed address is only logged: reportUrl stays stored, host stays empty, and source
        // keeps the value that was passed in.
        try {
            url = new URL(reportUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String host = "";
        if (url != null) {
            host = url.getHost();
        }

        // A host with at least three labels supplies the source from its second-level label
        if (!TextUtils.isEmpty(host)) {
            String[] ss = host.split("\\.");
            // For example, host log.example.com splits into three labels, so source becomes
            // example, while a two-label host keeps the value passed to init.
            if (ss.length >= 3) {
                this.source = ss[ss.length - 2];
            }
        }
    }

    private ReportManager() {

    }

    public ReportApi getReportApi() {
        if (reportApi == null) {
            reportApi = ApiClient.getInstance().getRetrofit().create(ReportApi.class);
        }
        return reportApi;
    }

    /**
     * Drops the cached proxy so that the next getReportApi call creates one from ApiClient's
     * current Retrofit.
     */
    public void reset() {
        reportApi = null;
    }

    /**
     * 上报数据
     *
     * @param reportedType 事件类型
     * @param pprd         页面名字
     * @param url          目标页面的名字
     * @param refer        前一个页面
     * @param pid          产品ID
     * @param shopId       店铺ID
     * @param uin          用户 ID
     * @param sessionBean  SessionBean
     * @param uuid         手机唯一ID
     * @param screen       手机的分辨率
     */
    public void report(int reportedType, String pprd, String url, String refer, String pid, String shopId, String uin, SessionBean sessionBean, String uuid, String screen) {
        // Checks only that init ran with a non-empty address, so a malformed address still passes
        // this check.
        if (appContext == null || TextUtils.isEmpty(reportUrl)) {
            throw new IllegalStateException("uninitialized, The init function called!");
        }

        HashMap<String, String> queryMap = new HashMap<>();
        // Concatenating with "" turns a null value into the text null, whereas uuid and uin are
        // put into the map unchanged.
        queryMap.put("reportedType", "" + reportedType);
        queryMap.put("uuid", uuid);
        // sessionBean must be non-null, because its fields are read directly.
        queryMap.put("sessionID", "" + sessionBean.sessionID);
        queryMap.put("sessionSeq", "" + sessionBean.sessionSeq);
        queryMap.put("sessionStart", "" + sessionBean.sessionStart);
        queryMap.put("sessionEnd", "" + sessionBean.sessionEnd);
        queryMap.put("pprd", "" + pprd);
        queryMap.put("refer", "" + refer);
        queryMap.put("url", "" + url);
        queryMap.put("screen", "" + screen);
        queryMap.put("net", "" + NetworkUtils.getNetworkType(appContext));
        queryMap.put("type", "Android");

        // url must be non-null here or startsWith throws NullPointerException; a page name
        // starting with Affo reports the fixed source Afdj, and any other name uses the configured
        // source.
        String source = url.startsWith("Affo") ? "Afdj" : this.source;

        queryMap.put("source", source);
        queryMap.put("uin", uin);

        // pid and shopId are sent only for reportedType 0 and only when non-empty; for example,
        // type 1 with pid 42 sends no pid key.
        if (reportedType == 0) {
            if (!TextUtils.isEmpty(pid)) {
                queryMap.put("pid", pid);
            }
            if (!TextUtils.isEmpty(shopId)) {
                queryMap.put("shopId", shopId);
            }
        }

        Call<ResponseBody> call = getReportApi().sendReport(reportUrl, queryMap);

        // Both callbacks are empty, so the report is fire-and-forget and a failed send is neither
        // retried nor passed to listener.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
