/*
 * Keeps one process-wide reporting state: a two-step refer history, the current ptag, an on/off
 * switch, the screen size and a time-limited session. Page, event and product reports are passed
 * to ReportManager with that state attached. init must run first, because it stores the
 * application context and screen size that startReport and each report reuse. Each report that
 * passes its checks calls refreshSession, which starts a new session once the current one is 30
 * minutes old and otherwise increments its sequence.
 */
package com.dranerel.lib.report.tracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ApiClient;
import com.norvinex.lib.report.bean.SessionBean;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.sender.ReportManager;

public class ReportTracker {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, measured from sessionStart rather than from the last report,
     * so a session rolls over 30 minutes after it began even under steady use.
     */
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000;

    private Context appContext;
    private String screenSize;
    private final int requestTimeout = 10 * 1000;

    /**
     * 当前refer
     */
    private String currentRefer;

    /**
     * 前一个refer
     */
    private String previousRefer;

    /**
     * 页面标识
     */
    public String ptag;

    private SessionBean session;

    private static ReportTracker instance;

    private ReportTracker() {
    }

    /**
     * 动态参数（refer）
     *
     * @param dynamic 动态参数
     */
    public void updateRefer(String dynamic) {
        // Null or empty input leaves both refers untouched.
        if (TextUtils.isEmpty(dynamic)) {
            return;
        }
        // Shifts the history one step: after updateRefer("a") and then updateRefer("b"),
        // previousRefer is "a" and currentRefer is "b".
        previousRefer = currentRefer;
        currentRefer = dynamic;
    }

    public synchronized static ReportTracker getInstance() {
        if (instance == null) {
            instance = new ReportTracker();
        }
        return instance;
    }

    /**
     * 初始化上报
     *
     * @param context  上下文
     * @param url      上报URL
     * @param isReport 是否上报
     * @param source   来源
     */
    public void init(Context context, String url, boolean isReport, String source, ApiClient.Listener listener) {
        //只允许appcontext存在，防止内存泄漏
        this.appContext = context.getApplicationContext();
        // A null listener selects the three-argument ReportManager.init.
        if (listener == null) {
            ReportManager.getInstance().init(appContext, url, source);
        } else {
            ReportManager.getInstance().init(appContext, url, source, listener);
        }

        // 屏幕分辨率
        this.screenSize = getScreenSize(appContext);
        this.reportEnabled = isReport;
    }

    /**
     * A new session takes a hash of the device serial plus the current time as its ID, starts now
     * and resets its sequence to 0. The increment below therefore makes the first report of each
     * session number 1. The same SessionBean object is returned every time and changed in place.
     */
    public SessionBean refreshSession() {
        long now = System.currentTimeMillis();
        if (!isSessionActive()) {
            session.sessionID = AppInfo.hash(android.os.Build.SERIAL + now);
            session.sessionStart = now;
            session.sessionSeq = 0;
        }
        session.sessionSeq++;
        session.sessionEnd = now;
        return session;
    }

    /**
     * Also creates the SessionBean when none exists and reports it as inactive, which
     * refreshSession relies on before it touches session fields.
     */
    private boolean isSessionActive() {
        if (session != null) {
            return System.currentTimeMillis() - session.sessionStart < SESSION_TIMEOUT_MS;
        } else {
            session = new SessionBean();
        }
        return false;
    }

    /**
     * 是否上报
     */
    private boolean reportEnabled;

    /**
     * 获取当前refer参数
     */
    public String getRefer() {
        return currentRefer;
    }

    /**
     * 获取设备序列号
     */
    public static String getDeviceSerial() {
        return android.os.Build.SERIAL;
    }

    /**
     * 获取系统分辨率
     */
    public String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width, then height, in pixels, for example 1080*1920.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 根据页面url设置ptag
     *
     * @param pageurl pageurl
     */
    public void setPageUrl(String pageurl) {
        ptag = NetworkUtils.getHost(pageurl);
    }

    public void startReport(String url, String source) {
        // Reuses the stored context and switch, so init must have run earlier.
        init(appContext, url, reportEnabled, source, null);
        ReportManager.getInstance().reset();
    }

    /**
     * 上报页面浏览事件
     *
     * @param ot   外部编码
     * @param in   内部编吗
     * @param url  跳转地址
     */
    public void reportPage(String in, String ot, String url, String pid, String sid, String uin) {

        Logger.d("mess", "url:" + url + ",isReport:" + reportEnabled + ",in:" + in + ",ot:" + ot);
        if (!TextUtils.isEmpty(url) && reportEnabled) {

            // The built ptag is stored back in the field, so the next page or event report builds
            // on it.
            ptag = NetworkUtils.buildPtag(ot, in, ptag);

            ReportManager.getInstance().report(0, ptag, url, currentRefer, pid, sid, uin, refreshSession(), getDeviceSerial(), screenSize);
        }
    }

    public void reportProduct(String pprd, String uin) {
        // Sends type 1 with pprd as the tag, the current refer in the url slot and the previous
        // refer as refer; without a current refer, nothing is sent.
        if (!TextUtils.isEmpty(pprd) && !TextUtils.isEmpty(currentRefer) && reportEnabled) {
            ReportManager.getInstance().report(1, pprd, currentRefer, previousRefer, null, null, uin, refreshSession(), getDeviceSerial(), screenSize);
        }
    }

    /** Reports a click code, as a product report does. */
    public void report(String pprd, String uin) {
        reportProduct(pprd, uin);
    }

    public void reportEvent(String in, String ot, String url, String pid, String sid, String uin) {
        Logger.d("mess", "url:" + url + ",isReport:" + reportEnabled + ",in:" + in + ",ot:" + ot);
        if (!TextUtils.isEmpty(url) && reportEnabled) {

            ptag = NetworkUtils.buildOtherPtag(ot, in, ptag);

            ReportManager.getInstance().report(0, ptag, url, currentRefer, pid, sid, uin, refreshSession(), getDeviceSerial(), screenSize);
        }
    }
}
