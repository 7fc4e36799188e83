/*
 * Shows a short series of guide images in a full-width window at the bottom of the screen, and
 * clears the select-product first-visit flag when it closes. Only taps on the image itself
 * advance; the skip text closes the guide at once.
 */
package com.dranerel.commonbusinesslib.widget.dialog;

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

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeGuideDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = HomeGuideDialog.class.getSimpleName();
    private RelativeLayout guideLayout;
    private SimpleDraweeView guideImage;
    private TextView skipView;
    /**
     * Starts at 2 because the first image shown is guide_2; taps move it through 3 and 4, and 5
     * dismisses.
     */
    private int position;
    private Activity activity;

    public HomeGuideDialog(Activity context) {
        super(context, AppResources.StyleRes.dialog_with_alpha);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.CommonLayoutRes.home_guide);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is set to the display width; the height is left as the window already had
        // it.
        params.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }


    public void initViews() {
        position = 2;
        guideLayout = (RelativeLayout) findViewById(AppResources.IdRes.rl_guide);
        guideImage = (SimpleDraweeView) findViewById(AppResources.IdRes.iv_guide);
        skipView = (TextView) findViewById(AppResources.IdRes.tv_skip);
        guideLayout.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        skipView.setOnClickListener(this);
        guideImage.setImageURI(Uri.parse("res:///" + AppResources.DrawableRes.guide_2));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // Taps on the background are caught and ignored, so they neither advance nor close the
        // guide; touches outside the window still cancel it.
        if (view == guideLayout) {
            // 点击背景不做处理
        } else if (view == guideImage) {
            position++;
            String picName = "guide_" + position;
            Logger.d(TAG, "mPosition = " + position);
            // position starts at 2 and only grows, so the lower bound always holds; for example,
            // the first tap makes 3 and loads "guide_3" by name.
            if (position > 1 && position < 5) {
                guideImage.setImageURI(Uri.parse("res:///" + ResourceUtils.getResourceId(activity, picName)));
            } else if (position == 5) {
                dismiss();
            }
        } else if (view == skipView) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        Logger.d(TAG, "dismiss");
        // Cancelling also ends here, so the flag is cleared whichever way the guide closes.
        UserPrefs.setFirstInSelectProduct(false);
        super.dismiss();
    }
}
