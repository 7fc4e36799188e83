/*
 * Repeats selected R ids as constants under nested classes named for their resource type, so code
 * reaches them as DistResources.IdRes.homeBtn and so on. Each value is read from R when its nested
 * class is loaded. A field added here must name a resource that exists in R, or the code does not
 * compile.
 */
package com.dranerel.distribution;

import com.norvinex.android.R;

/**
 * Resources that the code names through this holder: one nested class a resource type, each
 * field the id of the resource of the same name.
 */
public final class DistResources {
    /**
     * The two horizontal flip animations, one for a view coming in and one for a view going out.
     */
    public static final class AnimRes {
        public static final int flip_horizontal_in = R.anim.flip_horizontal_in;
        public static final int flip_horizontal_out = R.anim.flip_horizontal_out;
    }
    /**
     * Color ids, under the names R gives them.
     */
    public static final class ColorRes {
        public static final int dranerel_c3 = R.color.dranerel_c3;
        public static final int dranerel_c4 = R.color.dranerel_c4;
    }
    /**
     * Icon ids in active and normal pairs, one pair each for find, home, message and user.
     */
    public static final class DrawableRes {
        public static final int dist_ic_find_active = R.drawable.dist_ic_find_active;
        public static final int dist_ic_find_normal = R.drawable.dist_ic_find_normal;
        public static final int dist_ic_home_active = R.drawable.dist_ic_home_active;
        public static final int dist_ic_home_normal = R.drawable.dist_ic_home_normal;
        public static final int dist_ic_message_active = R.drawable.dist_ic_message_active;
        public static final int dist_ic_message_normal = R.drawable.dist_ic_message_normal;
        public static final int dist_ic_user_active = R.drawable.dist_ic_user_active;
        public static final int dist_ic_user_normal = R.drawable.dist_ic_user_normal;
    }
    /**
     * View ids. Several come in Btn, IV and TV sets that share a prefix (home, find, my, cart);
     * the rest stand alone.
     */
    public static final class IdRes {
        public static final int bodyView = R.id.bodyView;
        public static final int cartBtn = R.id.cartBtn;
        public static final int cartIV = R.id.cartIV;
        public static final int cartTV = R.id.cartTV;
        public static final int countTV = R.id.countTV;
        public static final int editBtn = R.id.editBtn;
        public static final int findBtn = R.id.findBtn;
        public static final int findIV = R.id.findIV;
        public static final int findTV = R.id.findTV;
        public static final int homeBtn = R.id.homeBtn;
        public static final int homeIV = R.id.homeIV;
        public static final int homeTV = R.id.homeTV;
        public static final int myBtn = R.id.myBtn;
        public static final int myIV = R.id.myIV;
        public static final int myTV = R.id.myTV;
        public static final int postArticleBtn = R.id.postArticleBtn;
        public static final int postBusinessCardBtn = R.id.postBusinessCardBtn;
        public static final int postMainPageBtn = R.id.postMainPageBtn;
        public static final int postProductBtn = R.id.postProductBtn;
        public static final int tipsIV = R.id.tipsIV;
        public static final int backBtn = R.id.backBtn;
        public static final int dispatchCouponTV = R.id.dispatchCouponTV;
        public static final int drying_achievement_RL = R.id.drying_achievement_RL;
        public static final int drying_acompany_RL = R.id.drying_acompany_RL;
    }
    /**
     * Layout ids for two screens.
     */
    public static final class LayoutRes {
        public static final int distribution_activity = R.layout.distribution_activity;
        public static final int dist_my_treasure_box_activity = R.layout.dist_my_treasure_box_activity;
    }
    /**
     * String ids, with shared ones such as cancel and confirm next to ones prefixed with dist_.
     */
    public static final class StringRes {
        public static final int dist_entry_B2C = R.string.dist_entry_B2C;
        public static final int dist_entry_dist = R.string.dist_entry_dist;
        public static final int text_network_error = R.string.text_network_error;
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
        public static final int dist_tip = R.string.dist_tip;
        public static final int is_copy_to_clipboard = R.string.is_copy_to_clipboard;
    }
}
