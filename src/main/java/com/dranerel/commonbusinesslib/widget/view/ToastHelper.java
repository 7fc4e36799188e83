/*
 * Offers the same message helpers as CachedToast: SuperToast popups, AppMsg banners and
 * width-adaptive icon toasts. Unlike CachedToast, it builds a fresh Toast for every icon toast,
 * and it replaces empty text with the toast_error string. initMaxWidth computes the width limit
 * that picks a horizontal or vertical layout and caches it in static fields until the screen width
 * changes.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.AppResources.CommonLayoutRes;
import com.dranerel.commonbusinesslib.AppResources.DrawableRes;
import com.dranerel.commonbusinesslib.AppResources.StringRes;
import com.github.johnpersano.supertoasts.SuperToast;

public class ToastHelper {

    /**
     * Package-private; every member is static.
     */
    ToastHelper() {

    }

    public static void showSuperToast(Context context, CharSequence text, int duration) {
        // Cancels every SuperToast first so this one shows alone; the NoCancel variant leaves
        // others in place.
        SuperToast.cancelAllSuperToasts();
        SuperToast.create(context, text, duration).show();
    }

    public static void showSuperToastNoCancel(Context context, CharSequence text, int duration) {
        SuperToast.create(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        // Routes to the width-adaptive warning icon toast.
        showWarningToast(context, text);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showSuperToast(context, text, SuperToast.Duration.LONG);
    }

    public static void showResToast(Context context, int stringId) {
        // Shown as a long SuperToast, exactly as showLongResToast does.
        showLongToast(context, context.getResources().getString(stringId));
    }

    public static void showLongResToast(Context context, int stringId) {
        showLongToast(context, context.getResources().getString(stringId));
    }

    public static void showAppMsgRed(Activity context, String msg) {
        showAppMsg(context,msg,com.devspark.appmsg.AppMsg.STYLE_ALERT,AppResources.ColorRes.common_notify_red);
    }

    public static void showAppMsgDefault(Activity context, String msg) {
        showAppMsg(context,msg,com.devspark.appmsg.AppMsg.STYLE_CONFIRM,0);
    }

    /**
     * color is a color resource id, and 0 keeps the style's own background. Existing AppMsgs are
     * cancelled first, so only the newest banner shows, for 2000 ms with the slide-from-top
     * animations.
     */
    public static void showAppMsg(Activity context, String msg,com.devspark.appmsg.AppMsg.Style style,int color) {
        com.devspark.appmsg.AppMsg.cancelAll();
        com.devspark.appmsg.AppMsg appMsg = com.devspark.appmsg.AppMsg.makeText(context, msg, style);
        if(color != 0){
            appMsg.getView().setBackgroundColor(context.getResources().getColor(color));
        }
        appMsg.setAnimation(AppResources.AnimRes.in_from_top_short, AppResources.AnimRes.out_from_top_short);
        appMsg.setDuration(2000);
        appMsg.show();
    }

    public static void showHorizontalToast(Context context, CharSequence text, int resId) {
        // Needed because the width-based choosers send empty text to this method.
        if (TextUtils.isEmpty(text)) {
            text = context.getString(StringRes.toast_error);
        }
        // setView below discards the text passed here, and setDuration overwrites LENGTH_LONG with
        // the short duration.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // The view is inflated from the application context, while the Toast itself uses the
        // caller's context.
        View v = View.inflate(context.getApplicationContext(), CommonLayoutRes.toast_view_horizontal_layout, null);
        TextView textView = (TextView) v.findViewById(AppResources.IdRes.text);
        ImageView imageView = (ImageView) v.findViewById(AppResources.IdRes.iconIV);
        textView.setText(text);
        imageView.setImageResource(resId);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 根据文本所占宽度显示合适的toast
     */
    public static void showSuccessToast(Context context, CharSequence text) {
        initMaxWidth(context);
        // Empty text skips measuring and falls to the horizontal toast, which substitutes
        // toast_error. Example: with a 351 px limit, text measuring 400 px goes vertical and text
        // measuring 300 px stays horizontal.
        if (!TextUtils.isEmpty(text) && isTextWiderThan(context, text.toString(), Typeface.MONOSPACE, maxWidth)) {
            showVerticalSuccessToast(context, text);
        } else {
            showHorizontalToast(context, text, DrawableRes.ic_toast_succeed);
        }
    }

    public static void showWarningToast(Context context, CharSequence text) {
        initMaxWidth(context);
        if (!TextUtils.isEmpty(text) && isTextWiderThan(context, text.toString(), Typeface.MONOSPACE, maxWidth)) {
            showVerticalWarningToast(context, text);
        } else {
            showHorizontalToast(context, text, DrawableRes.ic_toast_warning);
        }
    }

    public static void showVerticalSuccessToast(Context context, CharSequence text) {
        showVerticalToast(context, text, DrawableRes.ic_toast_succeed);
    }

    public static void showVerticalWarningToast(Context context, CharSequence text) {
        showVerticalToast(context, text, DrawableRes.ic_toast_warning);
    }

    public static void showVerticalToast(Context context, CharSequence text, int resId) {
        // Public callers reach this method directly with possibly empty text, so the fallback is
        // repeated here.
        if (TextUtils.isEmpty(text)) {
            text = context.getString(StringRes.toast_error);
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        View v = View.inflate(context.getApplicationContext(), CommonLayoutRes.toast_view_vertical_layout, null);
        TextView textView = (TextView) v.findViewById(AppResources.IdRes.text);
        ImageView imageView = (ImageView) v.findViewById(AppResources.IdRes.iconIV);
        textView.setText(text);
        imageView.setImageResource(resId);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Cached text width limit in pixels; 0 forces initMaxWidth to compute it.
     */
    private static int maxWidth = 0;
    /**
     * Screen width the limit belongs to; a change, as on rotation, triggers a recompute.
     */
    private static int maxWidthScreenPx = 0;

    private static boolean isTextWiderThan(Context context, String txt, Typeface font,
                                           int maxWidthInPixels) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        // Monospace paint at the normal_common_TH4 dimension, in whole pixels.
        paint.setTextSize(context.getResources().getDimensionPixelOffset(AppResources.DimenRes.normal_common_TH4));

        Rect bounds = new Rect();
        paint.getTextBounds(txt, 0, txt.length(), bounds);
        int txtWidth = bounds.width();
        // A width equal to the limit counts as fitting; only strictly wider text returns true.
        return (maxWidthInPixels < txtWidth);
    }

    private static void initMaxWidth(Context context) {
        // Does no work unless the limit is unset or the screen width differs from the cached one.
        if (maxWidth == 0 || maxWidthScreenPx != context.getResources().getDisplayMetrics().widthPixels) { // fetch now
            View v = View.inflate(context.getApplicationContext(), CommonLayoutRes.toast_view_horizontal_layout, null);
            ImageView imageView = (ImageView) v.findViewById(AppResources.IdRes.iconIV);
            // UNSPECIFIED specs let the icon report its natural width.
            imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int icon_width = imageView.getMeasuredWidth();

            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            int widthInPx = metric.widthPixels;
            float widthInDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 159, metric);
            // Limit = screen width − icon width − 159 dp − the default Toast's y offset. Example:
            // 720 px at density 2, icon 40 px, offset 128 px gives 720 − 40 − 318 = 362, then
            // minus 128 = 234 px.
            maxWidth = (int) (widthInPx - icon_width - widthInDp) - new Toast(context).getYOffset();
            maxWidthScreenPx = widthInPx;
        }
    }
}
