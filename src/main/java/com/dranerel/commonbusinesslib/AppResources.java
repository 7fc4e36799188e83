package com.dranerel.commonbusinesslib;

/**
 * The resources that the common screens name through holder classes, one nested class a
 * resource type, each field the id of the resource of the same name.
 */
public final class AppResources {
    public static final class AnimRes {
        public static final int in_from_top_short = R.anim.in_from_top_short;
        public static final int out_from_top_short = R.anim.out_from_top_short;
    }
    public static final class ColorRes {
        public static final int common_notify_red = R.color.common_notify_red;
    }
    public static final class CommonLayoutRes {
        public static final int toast_view_horizontal_layout = R.layout.toast_view_horizontal_layout;
        public static final int toast_view_vertical_layout = R.layout.toast_view_vertical_layout;
    }
    public static final class DimenRes {
        public static final int normal_common_TH4 = R.dimen.normal_common_TH4;
    }
    public static final class DrawableRes2 {
        public static final int ic_toast_succeed = R.drawable.ic_toast_succeed;
        public static final int ic_toast_warning = R.drawable.ic_toast_warning;
    }
    public static final class IdRes {
        public static final int iconIV = R.id.iconIV;
        public static final int text = R.id.text;
    }
    public static final class StringRes2 {
        public static final int text_network_error = R.string.text_network_error;
        public static final int toast_error = R.string.toast_error;
    }
}
