/*
 * Base activity that adds page-view reporting, usage statistics and a lazily created progress
 * indicator to every screen built on it. onCreate reports a page view built from intent extras and
 * the title. onResume sets the report referrer to this page and notifies the statistics helper.
 * onPause notifies that helper again, and isRunning is true only between those two calls.
 * Subclasses change what is reported by overriding getPid and isReport.
 */
package com.norvinex.android.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.widget.ApProgress;
import com.norvinex.android.base.widget.spread.SpreadUtil;
import com.dranerel.lib.base.activity.BaseActivity;
import com.norvinex.lib.report.manager.Report;

public class ApActivity extends BaseActivity {
    public ApProgress mApProgress;
    public Context mContext;
    private boolean isRunning = false;

    public static final String EXTRA_PTAG = "EXTRA_PTAG";
    public static final String EXTRA_OT_PTAG = "EXTRA_OT_PTAG";
    public static final String EXTRA_SHOPID = "EXTRA_SHOPID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because isProgressEnable returns false while mContext is null,
        // so show() does nothing before onCreate.
        mContext = this;

        if (isReport()) {
            // Extras missing from the launching intent reach the report as null, and the page name
            // is the activity title.
            Report.getInstance(this).reportPV(this, getPTAG(), getOtPTAG(), getPAGE(), getPid(), getShopId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReport()) {
            Report.getInstance(this).setRefer(getPAGE());
        }
        ApStatisticalUtil.i().onResume(this, this.getLocalClassName());
        isRunning = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        ApStatisticalUtil.i().onPause(this, this.getLocalClassName());
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isShow() {
        // Returns false when no progress indicator has been created yet.
        return mApProgress != null ? mApProgress.isShow() : false;

    }

    /**
     * Creates the ApProgress on first use and reuses it afterwards, so the result is true whenever
     * mContext has been set.
     */
    public boolean isProgressEnable() {
        boolean enable = false;
        if (mContext != null) {
            if (mApProgress == null) {
                mApProgress = new ApProgress(mContext);

            }
            if (mApProgress != null) {
                enable = true;
            }
        }

        return enable;
    }

    public void setTitleText(String title) {
        TextView titleTV = (TextView) (findViewById(R.id.titleTV));
        SpreadUtil.setText(titleTV, title);

    }


    public boolean isRunning() {
        return isRunning;
    }

    public void show() {
        if (isProgressEnable()) {
            mApProgress.show();
        }
    }

    public void show(String msg) {
        if (isProgressEnable()) {
            mApProgress.show(msg);
        }
    }

    public void dismiss() {
        // Does nothing when the indicator was never created or is already hidden.
        if (mApProgress != null && mApProgress.isShow()) {
            mApProgress.dismiss();
        }
    }


    public String getPTAG() {
        return getIntent().getStringExtra(EXTRA_PTAG);
    }

    public String getOtPTAG() {
        return getIntent().getStringExtra(EXTRA_OT_PTAG);
    }

    public String getPAGE() {
        return getTitle().toString();
    }

    public String getShopId() {
        return getIntent().getStringExtra(EXTRA_SHOPID);
    }

    public String getPid() {
        // Base pages report an empty product id; subclasses override this to supply one.
        return "";
    }

    public boolean isReport() {
        // Overriding this to return false skips reportPV and setRefer, but the statistics calls in
        // onResume and onPause still run.
        return true;
    }

}
