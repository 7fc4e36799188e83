/*
 * Acts as a process-wide hub that forwards page refresh, logout, share, open-for-result and
 * URL-interception requests to one registered Listener. It also opens activity web pages and shows
 * a copy-to-clipboard dialog itself. Callers get the shared object through getInstance and must
 * call setListener first. Until then every forwarding method does nothing, and interceptUrl
 * returns false. Only one listener is held at a time, so a later setListener replaces the earlier
 * one.
 */
package com.dranerel.distribution.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.distribution.DistResources;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.module.user.activity.WebActivity;

public class DistNavigator {

    private Listener listener;
    public static DistNavigator instance;

    /**
     * Creates the shared object lazily on the first call. It is synchronized so that two threads
     * calling at the same moment get the same object.
     */
    public static synchronized DistNavigator getInstance() {
        if (instance == null) {
            instance = new DistNavigator();
        }
        return instance;
    }


    public void setListener(Listener linstener) {
        this.listener = linstener;
    }

    public void refreshPage() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void openForResult(ApActivity context, int requestCode) {
        if (listener != null) {
            listener.openForResult(context, requestCode);
        }
    }

    public void logout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void share() {
        if (listener != null) {
            listener.onShare();
        }
    }

    /**
     * Passes back the listener's answer on whether it handles the URL itself. With no listener
     * registered, the answer is false.
     */
    public boolean interceptUrl(ApActivity context, String url) {
        if (listener != null) {
            return listener.interceptUrl(context, url);
        }
        return false;
    }

    /**
     * 处理运营活动的点击事件
     */
    public void openActivityPage(Context context, DistBeanHomeQueryAct.HomeQueryActInfo bean, boolean isShowShare, boolean isDist) {
        Logger.d("------>>>>handleActivity:");
        // A null bean is only logged, and no page is opened.
        if (bean == null) {
            Logger.d("------>>>>handleActivity:null");
        } else {
            // Any exception thrown while building or starting the intent is printed and swallowed,
            // so a bad click does not crash the caller.
            try {
                Intent intent = new Intent();
                String actlink = bean.actLink;
                intent.putExtra("url", actlink);
                intent.putExtra("EXTRA_TITLE", bean.activityName);
                intent.putExtra("EXTRA_ACTION", isShowShare);
                intent.putExtra("EXTRA_DIST", isDist);
                intent.setClass(context, WebActivity.class);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示复制弹框
     */
    public void showCopyDialog(final Activity activity, final String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(DistResources.StringRes.dist_tip);
        dialog.setMessage(DistResources.StringRes.is_copy_to_clipboard);
        dialog.setPositiveButton(DistResources.StringRes.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Devices above HONEYCOMB (API 11) use the content ClipboardManager, and older
                // ones use the text ClipboardManager. API 11 itself therefore takes the older
                // branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    c.setText(text);
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    c.setText(text);
                }
            }
        });
        dialog.setNegativeButton(DistResources.StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * These callbacks sit behind the forwarding methods above. The boolean from interceptUrl is
     * handed straight back to whoever called DistNavigator.interceptUrl.
     */
    public interface Listener {
        void openForResult(ApActivity context, int requestCode);

        void onRefresh();

        void onLogout();

        void onShare();

        boolean interceptUrl(ApActivity context, String url);
    }

}
