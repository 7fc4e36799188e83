/*
 * Downloads an APK on an IntentService worker thread, resuming from a partial file when the server
 * honours a byte range. Progress is reported through a notification, an EventBus event and a
 * stored percentage. onHandleIntent opens the connection, writes the body into the file with
 * RandomAccessFile and calls showProgress whenever the whole percentage changes. On success it
 * replaces the notification with one that opens the installer, starts the installer itself and
 * posts an UpdateApkFile. On any exception it posts an UpdateCont with state -1 instead of 0.
 */
package com.dranerel.lib.autoupdate;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dranerel.lib.LibResources;
import com.dranerel.lib.autoupdate.bean.UpdateApkFile;
import com.dranerel.lib.autoupdate.bean.UpdateCont;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.PreferenceStore;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * apk 下载服务
 * 
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";
    // 参数I
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_APK_NAME = "apkName";
    // 默认缓存区大小
    private static final int BUFFER_SIZE = 1024 * 10;

    /**
     * notificationBuilder, notificationManager and apkName are set at the start of each
     * onHandleIntent and read by showProgress, so showProgress only works during a download.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private String apkName;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        String contentTitle = getString(LibResources.StringRes.app_name);
        int icon = this.getApplicationInfo().icon;

        notificationBuilder.setContentTitle(contentTitle).setSmallIcon(icon);

        String urlStr = intent.getStringExtra(EXTRA_URL);
        apkName = intent.getStringExtra(EXTRA_APK_NAME);
        URL url = null;
        InputStream inputStream = null;
        RandomAccessFile output = null;
        long fileSize = 0;
        long totalLong = 0;
        int progress = 0;
        try {
            url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            File file = UpdateFileUtils.getDownloadDir(DownloadService.this);
            File outputFile = new File(file, apkName);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(1 * 10000);
            urlConnection.setReadTimeout(1 * 10000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps the body uncompressed, so the reported content
            // length matches the bytes written to disk.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");

            // set the Range of the download
            if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
                // With 4000 bytes already on disk the header becomes bytes=4000-, which asks only
                // for the rest.
                urlConnection.setRequestProperty("Range", "bytes=" + outputFile.length() + "-");
            }

            // connect
            urlConnection.connect();
            // part length
            fileSize = outputFile.length();
            // the server ignored the range and sends the whole file
            if (fileSize > 0 && urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // A reply other than 206 carries the whole file, so the offset drops to 0 and
                // setLength below empties the partial file before it is rewritten.
                fileSize = 0;
            }
            // whole file length
            long contentLength = urlConnection.getContentLength();
            // The total is the resumed offset plus the bytes still to come, e.g. 4000 + 6000 =
            // 10000. An unknown length (-1) keeps the total at -1, and the loop then computes 0
            // percent.
            totalLong = contentLength < 0 ? -1 : fileSize + contentLength;
            // get input stream
            try {
                inputStream = urlConnection.getInputStream();
            } catch (Exception e) {
                // 404 - File not found
                if (outputFile != null && outputFile.exists()) {
                    // Deleting the partial file here makes the next attempt start from byte 0 with
                    // no Range header.
                    outputFile.delete();
                }
                Logger.debug(e.toString());
                throw new Exception("file not found!");
            }

            // 断点续传，使用 RandomAccessFile 追加写
            output = new RandomAccessFile(outputFile, "rw");

            // write instream into local file
            byte[] buffer = new byte[BUFFER_SIZE];
            int byteread = 0;
            int oldProgress = 0;

            // setLength keeps exactly the resumed bytes, or empties the file when fileSize is 0,
            // and seek puts the write position after them.
            output.setLength(fileSize);
            if (fileSize > 0)
                output.seek(fileSize);

            while ((byteread = inputStream.read(buffer)) != -1) {
                fileSize += byteread;
                output.write(buffer, 0, byteread);
                // With a total of 10000, reaching 5000 bytes gives 5000 * 100 / 10000 = 50; the
                // 100L keeps the multiplication in long.
                progress = totalLong > 0 ? (int) (fileSize * 100L / totalLong) : 0;

                // Only a change in the whole percentage triggers showProgress, so at most about a
                // hundred updates are sent. Because oldProgress starts at 0, a run that stays at 0
                // percent sends none.
                if (progress != oldProgress) {
                    showProgress(progress, totalLong);
                }
                oldProgress = progress;
            }

            // Forces a final 100 percent report, which also covers downloads whose length was
            // unknown.
            showProgress(100, totalLong);

            notificationBuilder.setContentText(getString(LibResources.StringRes.download_success)).setProgress(0, 0, false);

            // send intent
            Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);

            String command[] = {
                    "chmod",
                    "644",
                    outputFile.toString()
            };
            // chmod 644 makes the file readable by other users, which the installer started below
            // runs as.
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();

            installAPKIntent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, installAPKIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
            Notification noti = notificationBuilder.build();
            noti.flags = Notification.FLAG_AUTO_CANCEL;
            // Uses notification id 0, the same id as showProgress, so the progress notification is
            // replaced. FLAG_AUTO_CANCEL is assigned rather than added, so it dismisses on tap.
            notificationManager.notify(0, noti);

            installApk(outputFile);
            // 传送下载完毕的update安装包信息
            EventBus.getDefault().post(new UpdateApkFile(outputFile));

        } catch (Exception e) {
            Log.e(TAG, "download apk file error", e);
            // 传送进度启动停止信号
            UpdateCont up = new UpdateCont();
            up.setGress(progress);
            up.setTotall(totalLong);
            up.setState(-1);
            EventBus.getDefault().post(up);
            stopSelf();
        } finally {
            // Each close has its own try, so a failure closing one stream still lets the other
            // close.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 显示下载进度通知
     * 
     * @param progress
     */
    private void showProgress(int progress, long totall) {
        notificationBuilder.setContentText(getString(LibResources.StringRes.download_progress, progress)).setProgress(100, progress, false);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(0, notificationBuilder.build());
        // 传送进度启动停止信号
        UpdateCont up = new UpdateCont();
        up.setGress(progress);
        up.setTotall(totall);
        up.setState(0);
        EventBus.getDefault().post(up);
        // 保存下载进度
        PreferenceStore.getInstance().putInt(apkName + "_progress", progress);
    }

    /**
     * apk 安装
     * 
     * @param apkFile
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own to start an
        // activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
