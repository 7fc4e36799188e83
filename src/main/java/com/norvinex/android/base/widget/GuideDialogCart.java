/*
 * A full-width guide dialog at the bottom of the screen that steps through images on each tap. It
 * starts from a fixed res URI image with mPosition at 2. The first two taps load "guide_3" and
 * "guide_4", and the third tap, reaching 5, closes it. The skip text closes it at any step. The
 * overridden dismiss clears the first-in-select-product flag, so every way of closing records the
 * guide as seen.
 */
package com.norvinex.android.base.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.ResourcesUtils;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.drawee.view.SimpleDraweeView;

public class GuideDialogCart extends Dialog implements android.view.View.OnClickListener {

    private Activity mActivity;

    public GuideDialogCart(Activity activity) {
        super(activity, R.style.dialog_with_alpha);
        mActivity = activity;
    }

    private RelativeLayout mRlGuide;
    private SimpleDraweeView mIvGuide;
    private TextView mTvSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_guide);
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
        // Starts at 2 so the first tap moves to 3 and shows "guide_3".
        mPosition = 2;
        mRlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        mIvGuide = (SimpleDraweeView) findViewById(R.id.iv_guide);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mRlGuide.setOnClickListener(this);
        mIvGuide.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        mIvGuide.setImageURI(Uri.parse("res:///2130903248"));



    }


    private int mPosition;
    private static final String TAG = GuideDialogCart.class.getSimpleName();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (v == mRlGuide) {
            return;
        } else if (v == mIvGuide) {
            mPosition++;
            String picName = "guide_"+mPosition;
            LogUtil.e(TAG, "mPosition = " + mPosition);

            // Trace: mPosition goes 3 then 4, each loading "guide_" plus the number, and the next
            // tap reaches 5 and dismisses.
            if(mPosition>1 && mPosition<5){
                mIvGuide.setImageURI(Uri.parse("res:///" + ResourcesUtils.getMipmapResId(mActivity, picName)));
            }else if(mPosition==5){
                dismiss();
            }
        } else if (v == mTvSkip) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        LogUtil.e(TAG, "dismiss");
        // Runs for skip, the final tap, back and outside touches alike.
        UserPref.intent(mActivity).setFirstInSelectProduct(false);
        super.dismiss();
    }

}
