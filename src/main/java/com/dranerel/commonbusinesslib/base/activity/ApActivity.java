/*
 * Base activity for the app's screens: it wraps the base context for Calligraphy fonts, adds
 * itself to ActivityStack, and, when shouldReport() is true, sends a page report in onCreate and
 * updates the refer page in onResume. The report fields come from getters that read intent extras,
 * and subclasses can override them. A resumed flag is kept in step with MobclickAgent's resume and
 * pause calls. The loading dialog is built lazily by ensureLoadingDialog or getLoadingDialog; the
 * show methods create it, while hideLoading and isLoadingShowing accept a dialog that was never
 * created.
 */
package com.dranerel.commonbusinesslib.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.ActivityStack;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.dialog.LoadingDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.activity.BaseActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.umeng.analytics.MobclickAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ApActivity extends BaseActivity {

    /**
     * Intent extra keys read by getSource-style getters below; BaseWebActivity reuses PTAG_EXTRA
     * in its own getPtag.
     */
    public static final String SOURCE_EXTRA = "EXTRA_SOURCE";
    public static final String OT_PTAG_EXTRA = "EXTRA_OT_PTAG";
    public static final String SHOP_ID_EXTRA = "EXTRA_SHOPID";
    public static final String PTAG_EXTRA = "EXTRA_PTAG";

    /**
     * Set to this in onCreate; before that it is null, so ensureLoadingDialog returns false and
     * getPageName cannot run.
     */
    public Context context;
    /**
     * Stays null until showLoading, showLoadingMessage, ensureLoadingDialog or getLoadingDialog
     * first creates it.
     */
    public LoadingDialog loadingDialog;
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;


        // Runs after context is assigned because getPageName reads resources through context.
        if (shouldReport()) {
            ReportTracker.getInstance().reportPage(getPtag(),
                    getOtherPtag(), getPageName(), getSource(),
                    getShopId(), UserPrefs.getUin());
        }
        ActivityStack.addActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super means every resource and inflater lookup goes through the
        // Calligraphy wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // True only between onResume and onPause; isActivityResumed returns this flag.
        resumed = true;
        if (shouldReport()) {
            ReportTracker.getInstance().updateRefer(getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    public void setLoadingCancelable(boolean isCancelable) {
        // Needs an existing dialog, so call showLoading or getLoadingDialog first; it is not
        // created here.
        loadingDialog.setLoadingCancelable(isCancelable);
    }

    public void setTitleText(String text) {
        // The id is found by resource name in this package, so any layout declaring titleTV works;
        // the null check covers a layout without that view.
        int id = getResources().getIdentifier("titleTV", "id", context.getPackageName());
        TextView title = (TextView) findViewById(id);
        if (title != null && text != null) {
            title.setText(text);
        }
    }

    public boolean isActivityResumed() {
        return this.resumed;
    }


    public void showLoading() {
        if (ensureLoadingDialog()) {
            loadingDialog.showLoading();
        }
    }

    public void showLoadingMessage(String message) {
        if (ensureLoadingDialog()) {
            loadingDialog.showLoading(message);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isLoadingShowing() {
        // False when no dialog has been created yet, so no dialog is built just to answer.
        return loadingDialog != null ? loadingDialog.isLoadingShowing() : false;
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {

            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    public boolean ensureLoadingDialog() {
        // Returns true whenever context is set, creating the dialog on the first call; false only
        // before onCreate.
        boolean is = false;
        if (context != null) {
            if (loadingDialog == null) {

                loadingDialog = new LoadingDialog(context);
            }
            if (loadingDialog != null) {
                is = true;
            }
        }
        return is;
    }

    public String getPtag() {
        // Returns "" when the extra is absent, whereas getOtherPtag and getShopId return null in
        // that case.
        return getIntent().hasExtra(PTAG_EXTRA) ? getIntent().getStringExtra(PTAG_EXTRA) : "";
    }

    public String getOtherPtag() {
        return getIntent().getStringExtra(OT_PTAG_EXTRA);
    }

    // Uses a string resource named after the activity class if present, else the class name
    public String getPageName() {
        Logger.d("-------------------------->>>>>>getPAGE:" + getClass().getSimpleName());

        // getIdentifier returns 0 when no match exists: for a class OrderActivity with a string
        // resource named OrderActivity, its text is returned; otherwise the literal
        // "OrderActivity".
        int id = context.getResources().getIdentifier(getClass().getSimpleName(), "string", context.getPackageName());
        return id == 0 ? getClass().getSimpleName() : context.getString(id);
    }

    public String getShopId() {
        return getIntent().getStringExtra(SHOP_ID_EXTRA);
    }

    public String getSource() {
        // Default hook; subclasses override to give a source for the page report.
        return "";
    }

    public boolean shouldReport() {
        // Default hook; returning false skips both the onCreate report and the onResume refer
        // update.
        return true;
    }

    public void hideSoftInput(View view) {
        // Focus is cleared first so the view no longer holds the input connection when the
        // keyboard is hidden.
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showTip(String tip, int defaultResId) {
        // Falls back to the default string resource when tip is null or empty.
        ToastHelper.showWarningToast(this, TextUtils.isEmpty(tip) ? getString(defaultResId) : tip);
    }
}
