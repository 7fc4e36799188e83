/*
 * Builds a dialog with no title whose only content is a square SimpleDraweeView, four fifths of
 * the screen wide, that loads the image from its address. The window background is made
 * transparent so only the image shows. A touch outside cancels the dialog. A tap on the image
 * starts WebActivity with the link when there is one, and then dismisses the dialog.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.module.user.activity.WebActivity;

/** Full-width ad image over the distribution home; a tap opens its link (if any) and closes it. */
public class HomeAdDialog extends Dialog {

    public HomeAdDialog(Activity activity, DistBeanHomeAd bean) {
        // Home ads pass no link, so a tap only closes the dialog; bean.data must be non-null here
        // or the constructor throws.
        this(activity, bean.data.advertImg, null);
    }

    public HomeAdDialog(final Activity activity, String imageUrl, final String linkUrl) {
        super(activity);
        // This must run before setContentView, because Android refuses window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        SimpleDraweeView image = new SimpleDraweeView(activity);
        image.setAspectRatio(1f);
        image.setImageURI(Uri.parse(imageUrl));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra(WebActivity.EXTRA_URL, linkUrl);
                    activity.startActivity(intent);
                }
                dismiss();
            }
        });
        // Integer arithmetic, e.g. 1080 * 4 / 5 = 864 pixels on a 1080-pixel-wide screen; the same
        // value is used as the height, matching the 1:1 aspect ratio set above.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setContentView(image, new ViewGroup.LayoutParams(width, width));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
