/*
 * A one-step guide dialog at the bottom of the screen, sized to the screen width. Tapping the
 * image opens DistributionActivity and closes the dialog, while taps on the container do nothing.
 * The skip view is hidden as soon as the views are bound. Only the skip handler clears the
 * first-login flag; dismiss is not overridden here, so closing by back, an outside touch or the
 * image tap leaves the flag unchanged.
 */
package com.norvinex.android.base.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeGuideDialog extends Dialog implements android.view.View.OnClickListener {

    private Activity mActivity;

    public HomeGuideDialog(Activity activity) {
        super(activity, R.style.dialog_with_alpha);
        mActivity = activity;
    }

    private RelativeLayout mRlGuide;
    private SimpleDraweeView mIvGuide;
    private ImageView guideSkipIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_guide);
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();

    }


    public void initView() {
        mPosition = 2;
        mRlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        mIvGuide = (SimpleDraweeView) findViewById(R.id.iv_guide);
        guideSkipIV = (ImageView) findViewById(R.id.guideSkipIV);
        // The skip view is GONE from the start, so its click branch runs only if other code makes
        // it visible.
        guideSkipIV.setVisibility(View.GONE);
        mRlGuide.setOnClickListener(this);
        mIvGuide.setOnClickListener(this);
        guideSkipIV.setOnClickListener(this);
        mIvGuide.setImageURI(Uri.parse("res:///2130903247"));
    }


    private int mPosition;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (v == mRlGuide) {
            return;
        } else if (v == mIvGuide) {
            // Starts the activity first and then dismisses; the first-login flag is not changed on
            // this path.
            mActivity.startActivity(new Intent(mActivity,DistributionActivity.class));
            dismiss();
        } else if (v == guideSkipIV) {
            UserPref.intent(mActivity).setIsFirstLogin(false);
            dismiss();
        }
    }
}
