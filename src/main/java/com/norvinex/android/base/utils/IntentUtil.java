/*
 * Static navigation helpers: login prompts that open LoginNewActivity with an ENTER_FLAG extra, a
 * confirmation dialog that copies text to the clipboard, routing of an ActivityInfo bean to the
 * product list, product detail or web screens, and a login check based on the stored session id.
 * The handleActivity overloads fill in defaults and all delegate to the five-argument version.
 */
package com.norvinex.android.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.product.bean.ActivityInfo;
import com.norvinex.lib.module.user.pref.UserPref;

/**
 * Activity跳转管理, 方便统一管理页面跳转
 */
public class IntentUtil {


    /**
     * Uses request code -1; startActivityForResult with a negative code returns no result, so it
     * acts like startActivity.
     */
    public static void enterLoginWithNormal(Activity activity) {
        enterLoginWithNormal(activity, "ENTER_FROM_NORMAL", -1);
    }

    public static void enterLoginWithNormal(final Activity activity, final String enterFrom, final int requestCode) {
        // The positive button carries the cancel label and the negative button the confirm label,
        // so login is launched from BUTTON_NEGATIVE below.
        ApDialog dialog = new ApDialog.Builder()
                .setContext(activity)
                .setMessage(R.string.login_or_not)
                .setPositiveButton(R.string.text_cancel)
                .setNegativeButton(R.string.text_confirm)
                .setClickDissmiss(true)
                .setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dialog) {
                // Only the button labelled confirm opens login; the other button just closes the
                // dialog because clicks dismiss it.
                if (which == Dialog.BUTTON_NEGATIVE) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("ENTER_FLAG", enterFrom);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
        dialog.show();
    }

    /**
     * On confirm, opens login flagged ENTER_FROM_COUNT, either for a result with request code 0 or
     * as a plain start, depending on isForResult.
     */
    public static void enterLoginWithResult(final Activity activity, final boolean isForResult) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.login_or_not);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent login = new Intent();
                login.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
                login.setClass(activity, LoginNewActivity.class);
                if (isForResult) {
                    activity.startActivityForResult(login, 0);
                } else {
                    activity.startActivity(login);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showClipboardDialog(final Activity activity, final String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.is_copy_to_clipboard);
        dialog.setPositiveButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Above API 11 the android.content ClipboardManager is used; at API 11 and
                        // below the older android.text interface is used. On API 11 the cast still
                        // succeeds because the newer class extends the older one.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                            android.content.ClipboardManager c = (android.content.ClipboardManager) activity
                                    .getSystemService(activity.CLIPBOARD_SERVICE);
                            c.setText(text);
                        } else {
                            android.text.ClipboardManager c = (android.text.ClipboardManager) activity
                                    .getSystemService(activity.CLIPBOARD_SERVICE);
                            c.setText(text);
                        }
                    }
                });
        dialog.setNegativeButton(R.string.text_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * No share action, no dist flag and a null ptag.
     */
    public static void handleActivity(Context context, ActivityInfo bean) {
        handleActivity(context, bean, false, false, null);
    }

    public static void handleActivity(Context context, ActivityInfo bean, String ptag) {
        handleActivity(context, bean, false, false, ptag);
    }

    public static void handleActivity(Context context, ActivityInfo bean, boolean isShowShare, boolean isDist) {
        handleActivity(context, bean, isShowShare, isDist, null);
    }

    /**
     * Routes on acttype. "0" opens the product list for actid. "1" and "3" open product detail
     * when MatchUtil finds a product id in actlink, and otherwise open WebActivity on the link.
     * "2" opens product detail for plist. Any other value opens nothing. Any exception is caught
     * and logged, so a null acttype also opens nothing.
     */
    public static void handleActivity(Context context, ActivityInfo bean, boolean isShowShare, boolean isDist, String ptag) {
        LogUtil.e("------>>>>handleActivity:");
        if (bean == null) {
            LogUtil.e("------>>>>handleActivity:null");
            return;
        }
        try {
            if (bean.acttype.equals("0")) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ACT_ID", bean.actid);
                intent.putExtra("EXTRA_CATE_NAME", bean.title2);
                intent.setClass(context, ProductActivity.class);
                context.startActivity(intent);
            } else if (bean.acttype.equals("1") || bean.acttype.equals("3")) {
                Intent intent = new Intent();
                String actlink = bean.actlink;
                // When no product id comes back as non-empty, the link is opened as a web page
                // instead.
                String pId = MatchUtil.getProductId(actlink);
                if (!TextUtils.isEmpty(pId)) {
                    intent.putExtra("EXTRA_PID", pId);
                    intent.setClass(context, ProductDetailActivity.class);
                    context.startActivity(intent);
                } else {
                    LogUtil.e("------>>>>actlink:" + actlink);
                    // The web screen gets the raw link as "url" plus the title, the share flag as
                    // EXTRA_ACTION, the dist flag and ptag.
                    intent.putExtra("url", actlink);
                    intent.putExtra("EXTRA_TITLE", bean.title2);
                    intent.putExtra("EXTRA_ACTION", isShowShare);
                    intent.putExtra("EXTRA_DIST", isDist);
                    intent.putExtra("EXTRA_PTAG", ptag);
                    intent.setClass(context, WebActivity.class);
                    context.startActivity(intent);
                }
            } else if (bean.acttype.equals("2")) {
                Intent intent = new Intent();
                // Newlines are stripped from plist, so "123\n" becomes "123" before use as the
                // product id.
                intent.putExtra("EXTRA_PID", bean.plist.replace("\n", ""));
                intent.setClass(context, ProductDetailActivity.class);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Only logs, so a caller can't tell whether any screen was opened.
            LogUtil.e("------>>>>handleActivity error:" + e);
        }
    }

    /**
     * 是否已经登录
     */
    public static boolean isLogin(Context context) {
        // Counts as logged in only when the stored sid has at least 40 characters; a 32-character
        // sid returns false.
        return UserPref.intent(context).getSid().length() >= 40;
    }
}
