package com.norvinex.android.template.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.appjson.AppJsonRouter;

/**
 * Ad strip of the newer screens: one image that opens its link, and a close button that hides the
 * strip and records the close time that PopupFrequency reads for the ad's location.
 */
public class AdView extends FrameLayout {

    private final SimpleDraweeView imageView;
    private String targetUrl;
    private String location;
    private boolean autoShow = true;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        imageView.setOnClickListener(v -> openTarget());
        closeView.setOnClickListener(v -> close());
    }

    /**
     * With auto show off the strip stays hidden until the caller makes it visible; with it on,
     * every new ad shows the strip.
     */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        if (!autoShow) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Shows the ad image; a tap opens targetUrl, and closing records the time under location.
     */
    public void setAdUrlAndTargetUrl(String imageUrl, String targetUrl, String location) {
        this.targetUrl = targetUrl;
        this.location = location;
        FrescoImageLoader2.displayImage(imageView, imageUrl);
        if (autoShow) {
            setVisibility(View.VISIBLE);
        }
    }

    private void openTarget() {
        if (!TextUtils.isEmpty(targetUrl)) {
            AppJsonRouter.openUrlOrWebPage(getContext(), targetUrl, "");
        }
    }

    private void close() {
        setVisibility(View.GONE);
        if (!TextUtils.isEmpty(location)) {
            UserPrefs.setUserLong(location, System.currentTimeMillis());
        }
    }
}
