/*
 * Walks the user through a series of full-screen guide images shown at the top of the window, and
 * clears the first-login flag when it closes. Taps on the image, its background or the skip icon
 * advance one page, while the tv_skip view closes the guide at once. Page 1 is set from a known
 * drawable id, and pages 2 to 6 are looked up by name at run time.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class GrouponGuideDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = GrouponGuideDialog.class.getSimpleName();
    private RelativeLayout guideLayout;
    private SimpleDraweeView guideImage;
    private ImageView skipImage;
    /**
     * Current page, from 1 to 6 while the guide is visible; reaching 7 closes the dialog.
     */
    private int position;
    private Activity activity;

    public GrouponGuideDialog(Activity context) {
        super(context, AppResources.StyleRes.dialog_with_alpha);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.CommonLayoutRes.groupon_guide);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels;
        params.height = metric.heightPixels;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        // Back press and taps outside cancel the dialog, and cancelling runs dismiss, so the flag
        // is cleared in that case too.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }


    public void initViews() {
        position = 1;
        guideLayout = (RelativeLayout) findViewById(AppResources.IdRes.rl_guide);
        guideImage = (SimpleDraweeView) findViewById(AppResources.IdRes.iv_guide);
        skipImage = (ImageView) findViewById(AppResources.IdRes.guideSkipIV);
        guideLayout.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        skipImage.setOnClickListener(this);
        findViewById(AppResources.IdRes.tv_skip).setOnClickListener(this);

        guideImage.setImageURI(Uri.parse("res:///" + AppResources.DrawableRes.dranerel_guide_01));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (AppResources.IdRes.iv_guide == viewId || AppResources.IdRes.rl_guide == viewId || AppResources.IdRes.guideSkipIV == viewId) {
            showNextPage();
        } else if (AppResources.IdRes.tv_skip == viewId) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        Logger.d(TAG, "dismiss");
        // Runs on every way out (skip, last page or cancel), so the first-login flag is cleared
        // however the guide ends.
        UserPrefs.setFirstLogin(false);
        super.dismiss();
    }

    private void showNextPage() {
        position++;
        // The name is "dranerel_guide_0" plus the page number, so the first tap makes position 2
        // and loads "dranerel_guide_02" by name.
        String picName = "dranerel_guide_0" + position;
        Logger.d(TAG, "mPosition = " + position);
        if (position > 1 && position < 7) {
            guideImage.setImageURI(Uri.parse("res:///" + ResourceUtils.getResourceId(activity, picName)));
            // On page 6 the skip icon becomes the finish image, and the next tap brings position
            // to 7, which dismisses.
            if (position == 6) {
                skipImage.setImageResource(AppResources.DrawableRes.bt_groupbuy_guidepage_over);
            }
        } else if (position == 7) {
            dismiss();
        }
    }
}
