/*
 * Gathers resource ids in one holder so code can name them by resource type: each nested class
 * mirrors one R type, and each field copies the id of the R entry with the same name. Nothing here
 * computes or changes a value; each field is set once, when its nested class is first loaded.
 * Several names appear in more than one nested class, and those copies hold the same id, so either
 * name reaches the same resource. A field whose R entry is renamed or deleted stops this class
 * from compiling, so the resource and its field must change together.
 */
package com.dranerel.commonbusinesslib;

import com.dranerel.commonbusinesslib.R;

/**
 * Resources that the code names through this holder: one nested class a resource type, each
 * field the id of the resource of the same name.
 */
public final class AppResources {
    /**
     * Animation ids from R.anim; each field is an id to pass to an animation loader, not an
     * animation object.
     */
    public static final class AnimRes {
        /**
         * Holds R.anim.in_from_top_short unchanged; out_from_top_short below is a separate
         * resource with its own id.
         */
        public static final int in_from_top_short = R.anim.in_from_top_short;
        public static final int out_from_top_short = R.anim.out_from_top_short;
    }
    /**
     * Color ids from R.color; these ints are resource ids, not ARGB colors, so a caller resolves
     * them through the resources before passing them where a color value is expected.
     */
    public static final class ColorRes {
        public static final int base_color_BC4 = R.color.base_color_BC4;
        public static final int common_blue = R.color.common_blue;
        public static final int common_notify_red = R.color.common_notify_red;
    }
    /**
     * View ids from R.id that the lower-case id class also holds under the same names, e.g.
     * CommonIdRes.backBtn, IdRes.backBtn and id.backBtn are all R.id.backBtn.
     */
    public static final class CommonIdRes {
        /**
         * Same value as id.TitleRL, so a layout that changes the TitleRL view affects code using
         * either name.
         */
        public static final int TitleRL = R.id.TitleRL;
        public static final int backBtn = R.id.backBtn;
        public static final int closeBtn = R.id.closeBtn;
        public static final int rightBtn = R.id.rightBtn;
        public static final int shareBtn = R.id.shareBtn;
        public static final int titleTV = R.id.titleTV;
        public static final int webPB = R.id.webPB;
        public static final int webWV = R.id.webWV;
    }
    /**
     * Layout ids from R.layout, each the value an inflater or setContentView takes for the layout
     * of that name.
     */
    public static final class CommonLayoutRes {
        /**
         * Renaming the about_activity layout file changes R.layout.about_activity, and this field
         * with it.
         */
        public static final int about_activity = R.layout.about_activity;
        public static final int app_update_dialog = R.layout.app_update_dialog;
        public static final int groupon_guide = R.layout.groupon_guide;
        public static final int home_guide = R.layout.home_guide;
        public static final int item_loading = R.layout.item_loading;
        public static final int layout_product_photo_item = R.layout.layout_product_photo_item;
        public static final int layout_product_photo_view = R.layout.layout_product_photo_view;
        public static final int layout_product_photo_view_foot = R.layout.layout_product_photo_view_foot;
        public static final int photo_pager_activity = R.layout.photo_pager_activity;
        public static final int t_web_activity = R.layout.t_web_activity;
        public static final int toast_view_horizontal_layout = R.layout.toast_view_horizontal_layout;
        public static final int toast_view_vertical_layout = R.layout.toast_view_vertical_layout;
        public static final int user_contact_activity_new = R.layout.user_contact_activity_new;
    }
    /**
     * Dimension ids from R.dimen; the size itself comes from the resources, e.g. through
     * getDimensionPixelSize, and can differ per screen configuration.
     */
    public static final class DimenRes {
        public static final int normal_common_TH4 = R.dimen.normal_common_TH4;
    }
    /**
     * Drawable ids from R.drawable; indicator_point_checked and indicator_point_unchecked are two
     * separate entries, each with its own id.
     */
    public static final class DrawableRes {
        public static final int indicator_point_checked = R.drawable.indicator_point_checked;
        public static final int indicator_point_unchecked = R.drawable.indicator_point_unchecked;
        public static final int bt_groupbuy_guidepage_over = R.drawable.bt_groupbuy_guidepage_over;
        public static final int dranerel_guide_01 = R.drawable.dranerel_guide_01;
        public static final int gallery_pick_photo = R.drawable.gallery_pick_photo;
        /**
         * guide_2 and dranerel_guide_01 are independent drawables; nothing here ties them in
         * order.
         */
        public static final int guide_2 = R.drawable.guide_2;
        public static final int ic_toast_succeed = R.drawable.ic_toast_succeed;
        public static final int ic_toast_warning = R.drawable.ic_toast_warning;
    }
    /**
     * View ids from R.id kept apart from CommonIdRes and id by class only; an id's value depends
     * on the name in R, never on the class that holds it.
     */
    public static final class IdRes {
        public static final int adVP = R.id.adVP;
        public static final int againDownloadBtn = R.id.againDownloadBtn;
        /**
         * Equal to CommonIdRes.backBtn and id.backBtn, since all three read R.id.backBtn.
         */
        public static final int backBtn = R.id.backBtn;
        public static final int circleLL = R.id.circleLL;
        public static final int closeIV = R.id.closeIV;
        public static final int closeLL = R.id.closeLL;
        public static final int contactUsContent3TV = R.id.contactUsContent3TV;
        public static final int contactUsQQView = R.id.contactUsQQView;
        public static final int contactUsWxRL = R.id.contactUsWxRL;
        public static final int contactUsWxTV = R.id.contactUsWxTV;
        public static final int contactUsWxView = R.id.contactUsWxView;
        public static final int contactUscallView = R.id.contactUscallView;
        public static final int contactUsqqView = R.id.contactUsqqView;
        public static final int downloadBtn = R.id.downloadBtn;
        public static final int downloadHintTV = R.id.downloadHintTV;
        public static final int downloadPB = R.id.downloadPB;
        public static final int downloadRL = R.id.downloadRL;
        public static final int emailLL = R.id.emailLL;
        public static final int footPromptIV = R.id.footPromptIV;
        public static final int guideSkipIV = R.id.guideSkipIV;
        public static final int iconDV = R.id.iconDV;
        public static final int iconIV = R.id.iconIV;
        public static final int ignoreBtn = R.id.ignoreBtn;
        public static final int imageIV = R.id.imageIV;
        public static final int installNowBtn = R.id.installNowBtn;
        public static final int iv_guide = R.id.iv_guide;
        public static final int percentTV = R.id.percentTV;
        public static final int picIndicatorView = R.id.picIndicatorView;
        public static final int promptTV = R.id.promptTV;
        public static final int rl_guide = R.id.rl_guide;
        public static final int suggestLL = R.id.suggestLL;
        /**
         * Names the R.id entry called text, not a string resource.
         */
        public static final int text = R.id.text;
        public static final int tv_skip = R.id.tv_skip;
        public static final int updateContentLL = R.id.updateContentLL;
        public static final int updateContentTV = R.id.updateContentTV;
        public static final int versionTV = R.id.versionTV;
    }
    /**
     * String ids from R.string; getString turns any of these ids into its text for the current
     * locale.
     */
    public static final class StringRes {
        public static final int about_cur_version = R.string.about_cur_version;
        public static final int app_update_download_percent_hint = R.string.app_update_download_percent_hint;
        public static final int app_update_failure = R.string.app_update_failure;
        public static final int app_update_version_hint = R.string.app_update_version_hint;
        /**
         * cancel and text_cancel are two distinct entries, so editing one string leaves the other
         * unchanged.
         */
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
        public static final int memory_card_unfound = R.string.memory_card_unfound;
        public static final int obtain = R.string.obtain;
        public static final int product_photo_view_foot_left = R.string.product_photo_view_foot_left;
        public static final int product_photo_view_foot_release = R.string.product_photo_view_foot_release;
        public static final int product_sold_down = R.string.product_sold_down;
        public static final int product_sold_out = R.string.product_sold_out;
        public static final int run_camera_error = R.string.run_camera_error;
        public static final int run_gallery_error = R.string.run_gallery_error;
        public static final int seconds = R.string.seconds;
        public static final int text_cancel = R.string.text_cancel;
        public static final int text_network_error = R.string.text_network_error;
        public static final int toast_error = R.string.toast_error;
        public static final int user_contact_us_call = R.string.user_contact_us_call;
        public static final int user_contact_us_email = R.string.user_contact_us_email;
        public static final int user_contact_us_null_phonenum = R.string.user_contact_us_null_phonenum;
        public static final int user_contact_us_qq_go = R.string.user_contact_us_qq_go;
        public static final int user_contact_us_qq_no_install = R.string.user_contact_us_qq_no_install;
        public static final int user_contact_us_qq_tip = R.string.user_contact_us_qq_tip;
        public static final int user_contact_us_qq_title = R.string.user_contact_us_qq_title;
        public static final int user_contact_us_suggest = R.string.user_contact_us_suggest;
        public static final int user_contact_us_wx_go = R.string.user_contact_us_wx_go;
        public static final int user_contact_us_wx_no_install = R.string.user_contact_us_wx_no_install;
        public static final int user_contact_us_wx_title = R.string.user_contact_us_wx_title;
        public static final int wxlogin_tip_no_wx = R.string.wxlogin_tip_no_wx;
    }
    /**
     * Style ids from R.style, the kind of value a Dialog constructor or setTheme takes.
     */
    public static final class StyleRes {
        public static final int dialog_with_alpha = R.style.dialog_with_alpha;
    }
    /**
     * Styleable entries from R.styleable: each int[] lists the attributes declared under one name,
     * and each int after it is an index into its own array.
     */
    public static final class StyleableRes {
        /**
         * The attribute set passed to obtainStyledAttributes to read the attributes declared under
         * ProductPhotoView.
         */
        public static final int[] ProductPhotoView = R.styleable.ProductPhotoView;
        /**
         * Index of endtodetail in the ProductPhotoView array, used to read that value from the
         * returned TypedArray.
         */
        public static final int ProductPhotoView_endtodetail = R.styleable.ProductPhotoView_endtodetail;
        /**
         * The attribute set declared under RatioLayout, read the same way as ProductPhotoView.
         */
        public static final int[] RatioLayout = R.styleable.RatioLayout;
        /**
         * ratio and relative index into RatioLayout, not ProductPhotoView; using one with the
         * other array reads the wrong attribute.
         */
        public static final int RatioLayout_ratio = R.styleable.RatioLayout_ratio;
        public static final int RatioLayout_relative = R.styleable.RatioLayout_relative;
    }
    /**
     * Lower-case holder of R.id entries: every name CommonIdRes has, plus btn_pick_photo,
     * btn_take_photo, indicatorView and view_pager.
     */
    public static final class id {
        public static final int TitleRL = R.id.TitleRL;
        public static final int backBtn = R.id.backBtn;
        public static final int btn_pick_photo = R.id.btn_pick_photo;
        public static final int btn_take_photo = R.id.btn_take_photo;
        public static final int closeBtn = R.id.closeBtn;
        public static final int indicatorView = R.id.indicatorView;
        public static final int rightBtn = R.id.rightBtn;
        public static final int shareBtn = R.id.shareBtn;
        public static final int titleTV = R.id.titleTV;
        public static final int view_pager = R.id.view_pager;
        public static final int webPB = R.id.webPB;
        public static final int webWV = R.id.webWV;
    }
}
