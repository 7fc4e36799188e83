/*
 * Shows an app update prompt with the version and change notes, then drives the download and
 * install of the new APK. show() runs onCreate, which inflates the views and registers for events,
 * and only after that can showUpdate fill in the text, build the APK file name, apply the force
 * flag and look for an earlier complete download. The download is handed to DownloadService by
 * intent. Progress and completion come back as UpdateCont and UpdateApkFile events on the main
 * thread, and these switch the panel between progress, retry and install. dismiss unregisters from
 * the event bus.
 */
package com.dranerel.commonbusinesslib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.lib.autoupdate.DownloadService;
import com.dranerel.lib.autoupdate.UpdateFileUtils;
import com.dranerel.lib.autoupdate.bean.UpdateApkFile;
import com.dranerel.lib.autoupdate.bean.UpdateCont;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.PreferenceStore;

import java.io.File;

/**
 * 功能描述：版本升级的警告框
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {
    // 用户忽略的升级版本号的存储 key
    public static final String IGNORE_UPDATE_VERSION_KEY = "ignore_update_version";

    private Activity activity;
    private TextView versionText;
    private LinearLayout updateContentLayout;
    private TextView updateContentText;
    private Button ignoreButton;
    private Button downloadButton;
    private RelativeLayout downloadLayout;
    private ProgressBar downloadProgress;
    private TextView percentText;
    private LinearLayout closeLayout;
    private ImageView closeImage;
    private TextView downloadHintText;
    private Button againDownloadButton;
    private Button installNowButton;

    /**
     * url, apkName and versionName are set only in showUpdate, so they stay null if it was never
     * called.
     */
    private String url;
    private String apkName;
    private boolean forceUpdate; // 用于判断需不需要强制更新
    /**
     * Set either by checkExistingApk or by the completion event; installApk does nothing while it
     * is null.
     */
    private File apkFile; // 下载完成的apk文件路径
    private String versionName;
    /**
     * True only when checkExistingApk found a file whose stored progress is 100; the download
     * button then installs directly instead of downloading again.
     */
    private boolean apkReady = false; // apk已经下载完，可以发送安装 intent 了

    public AppUpdateDialog(Activity context) {
        super(context, AppResources.StyleRes.dialog_with_alpha);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.CommonLayoutRes.app_update_dialog);
        EventBusHelper.register(this);
        // Sizes the dialog window to the activity's full display width and height, centred.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels;
        params.height = metric.heightPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        versionText = (TextView) findViewById(AppResources.IdRes.versionTV);
        updateContentLayout = (LinearLayout) findViewById(AppResources.IdRes.updateContentLL);
        updateContentText = (TextView) findViewById(AppResources.IdRes.updateContentTV);
        ignoreButton = (Button) findViewById(AppResources.IdRes.ignoreBtn);
        downloadButton = (Button) findViewById(AppResources.IdRes.downloadBtn);
        downloadLayout = (RelativeLayout) findViewById(AppResources.IdRes.downloadRL);
        downloadProgress = (ProgressBar) findViewById(AppResources.IdRes.downloadPB);
        percentText = (TextView) findViewById(AppResources.IdRes.percentTV);
        closeLayout = (LinearLayout) findViewById(AppResources.IdRes.closeLL);
        closeImage = (ImageView) findViewById(AppResources.IdRes.closeIV);
        downloadHintText = (TextView) findViewById(AppResources.IdRes.downloadHintTV);
        againDownloadButton = (Button) findViewById(AppResources.IdRes.againDownloadBtn);
        installNowButton = (Button) findViewById(AppResources.IdRes.installNowBtn);

        ignoreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        againDownloadButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        installNowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.IdRes.closeIV) {
            dismiss();
        } else if (viewId == AppResources.IdRes.ignoreBtn) {
            // Records the shown version under IGNORE_UPDATE_VERSION_KEY before closing; the stored
            // value is null if showUpdate was never called.
            PreferenceStore.getInstance().putString(IGNORE_UPDATE_VERSION_KEY, versionName);
            dismiss();
        } else if (viewId == AppResources.IdRes.downloadBtn) {
            if (apkReady) {
                installApk();
            } else {
                // Gives the progress panel the current height of the notes panel, and hides the
                // notes with INVISIBLE rather than GONE so they keep their space; the dialog
                // therefore keeps its size when the panels swap.
                ViewGroup.LayoutParams lp = downloadLayout.getLayoutParams();
                lp.height = updateContentLayout.getHeight();
                downloadLayout.setLayoutParams(lp);
                updateContentLayout.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);

                startDownload();
            }
        } else if (viewId == AppResources.IdRes.againDownloadBtn) {
            // Undoes the failure view set by onDownloadProgress: the hint shows again, the retry
            // button hides and the old percent text is cleared. The same url and file name are
            // then sent to the service again.
            downloadHintText.setVisibility(View.VISIBLE);
            againDownloadButton.setVisibility(View.GONE);
            percentText.setText("");
            startDownload();
        } else if (viewId == AppResources.IdRes.installNowBtn) {
            installApk();
        }
    }

    private void startDownload() {
        // The service gets the address and target file name through the "url" and "apkName"
        // extras; apkName is the same name checkExistingApk looks up in the download directory.
        Intent intent = new Intent(activity.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("apkName", apkName);
        activity.startService(intent);
    }

    @Override
    public void dismiss() {
        // Undoes the register in onCreate; Dialog.cancel, used by the back press when the dialog
        // is cancelable, also ends up here.
        EventBusHelper.unregister(this);
        super.dismiss();
    }

    /**
     * 接收listener进度的event消息
     *
     * @param bean 进度消息体，包含下载进度以及下载操作是否失败
     */
    public void onEventMainThread(UpdateCont bean) {
        onDownloadProgress(bean);
    }

    /**
     * 接收listener下载完成的event消息
     *
     * @param bean apk的存储路径
     */
    public void onEventMainThread(UpdateApkFile bean) {
        // Keeps the finished file for installApk. On a forced update the stored progress entry is
        // removed; if it is gone, a later checkExistingApk reads the default 0 and deletes the
        // file instead of reusing it.
        apkFile = bean.apkFile;
        if (forceUpdate) {
            // 强制升级时清理本地存储
            clearDownloadProgress();
        }
    }

    public void showUpdate(String version, String content, String url, String forceUpdate) {
        versionText.setText(activity.getString(AppResources.StringRes.app_update_version_hint, version));
        updateContentText.setText(content);
        this.url = url;
        this.versionName = version;
        // getName keeps only the last path segment, so version "2.1" gives "norvinex_2.1.apk", and
        // a version holding a separator, such as "a/2.1", gives "2.1.apk".
        apkName = new File("norvinex_" + version + ".apk").getName();
        setForceUpdate(forceUpdate);

        checkExistingApk();
    }

    private void checkExistingApk() {
        // A file is reused only if its stored value under apkName + "_progress" is exactly 100.
        // Any other value, including the default 0 when no entry exists, is treated as a partial
        // download and the file is deleted.
        File dir = UpdateFileUtils.getDownloadDir(activity);
        File apkFile = new File(dir, apkName);
        if ((apkFile != null) && apkFile.exists()) {
            int progress = PreferenceStore.getInstance().getInt(apkName + "_progress", 0);
            if (progress == 100) {
                this.apkFile = apkFile;
                apkReady = true;
            } else {
                apkFile.delete();
            }
        }
    }

    /**
     * 根据标志位强制更新或非强制更新的不同进行"忽略提示"按钮的显示与否
     *
     * @param forceUpdate "Y" 表示强制更新
     */
    public void setForceUpdate(String forceUpdate) {
        // Only the exact string "Y" forces the update; null or any other value does not. When
        // forced, the close and ignore controls are hidden and the dialog cannot be cancelled,
        // leaving download and install as the only actions.
        if ("Y".equals(forceUpdate)) {
            this.forceUpdate = true;
        } else {
            this.forceUpdate = false;
        }
        if (this.forceUpdate) {
            closeLayout.setVisibility(View.GONE);
            ignoreButton.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    /**
     * 根据不同的状态码改变不同的进度UI界面
     *
     * @param cont UpdateCont 实例对象
     */
    public void onDownloadProgress(UpdateCont cont) {
        // State 0 is a progress report whose gress value drives both the bar and the label; for
        // example, gress 42 sets the bar to 42 and formats "42%" into the hint string. Any other
        // state is a failure and swaps the hint for the retry button.
        if (cont.getState() == 0) {
            downloadProgress.setProgress(cont.getGress());
            percentText.setText(activity.getString(AppResources.StringRes.app_update_download_percent_hint, cont.getGress() + "%"));
            // At 100 the hint gives way to the install button; apkFile itself is set separately by
            // the UpdateApkFile event.
            if (cont.getGress() == 100) {
                downloadHintText.setVisibility(View.GONE);
                installNowButton.setVisibility(View.VISIBLE);
            }
        } else {
            percentText.setText(activity.getString(AppResources.StringRes.app_update_failure));
            downloadHintText.setVisibility(View.GONE);
            againDownloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拉起系统的安装对话框
     */
    private void installApk() {
        // Opens the system installer through ACTION_VIEW with a file Uri and the APK MIME type;
        // nothing happens while no file is known.
        if (apkFile != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    private void clearDownloadProgress() {
        PreferenceStore.getInstance().remove(apkName + "_progress");
    }
}
