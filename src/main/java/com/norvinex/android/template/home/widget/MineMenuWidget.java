/*
 * Handles taps on the menu entries of the user-centre screen, each opening another activity or a
 * web page. Most entries report a tap event and need a logged-in user; logged-out users are sent
 * to login through IntentHelper.showLoginFinish. The after-sales entry opens with no login check.
 * The VIP card entry depends on vipCardBean, which the host provides through setVipCardBean, and
 * UserPrefs.isRebate() picks between two targets for the invite and centre entries.
 */
package com.norvinex.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.template.bean.BeanBindVipCard;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.template.product.activity.ProductSelectActivityNew;
import com.norvinex.android.template.user.activity.PrepayCardManageActivity;
import com.norvinex.android.template.user.activity.RegisterMemberActivity;
import com.norvinex.android.module.user.activity.SignActivity;
import com.norvinex.android.module.user.activity.UserFavoritesActivity;
import com.dranerel.commonbusinesslib.user.activity.UserContactUsActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;
import com.norvinex.android.template.user.activity.VIPCardManageActivity;

public class MineMenuWidget implements View.OnClickListener {

    /**
     * Public key, set to true on the intent for ProductSelectActivityNew when it is opened from
     * this menu.
     */
    public static final String extraIsFromMy = "extra_isfrommy";
    /**
     * Used as both the key and the value of the extra sent to UserContactUsActivity.
     */
    private static final String extraIsFromService = "IS_FROM_SERVICE";
    private Activity activity;

    private MyItemView dranerelCenterItem;
    private LinearLayout dranerelCenterLayout;
    private MyItemView collectionItem; // 收藏
    private MyItemView couponItem; // 优惠券
    private MyItemView grouponItem; // 团购
    private MyItemView chooseItem; // 精选
    private MyItemView goldBeanItem; // 金豆
    private MyItemView addressItem; // 地址
    private MyItemView inviteItem; // 邀请
    private MyItemView afterSalesItem; // 售后
    private MyItemView storeItem; // 门店

    private MyItemView vipCardItem; // 会员卡
    private MyItemView preCardItem; // 储值卡

    /**
     * Stays null until setVipCardBean is called; while it is null, taps on the VIP card entry do
     * nothing.
     */
    private BeanBindVipCard vipCardBean;

    public MineMenuWidget(Activity activity, View rootView) {
        this.activity = activity;
        bindViews(rootView);
    }

    /**
     * Every id must exist in rootView's layout. Each lookup result except dranerelCenterLayout gets
     * a listener, so a missing id throws NullPointerException in the constructor.
     */
    private void bindViews(View rootView) {
        collectionItem = rootView.findViewById(R.id.collectionView);
        couponItem = rootView.findViewById(R.id.couponView);
        grouponItem = rootView.findViewById(R.id.grouponView);
        chooseItem = rootView.findViewById(R.id.chooseView);
        goldBeanItem = rootView.findViewById(R.id.goldBeanView);
        addressItem = rootView.findViewById(R.id.addressView);
        inviteItem = rootView.findViewById(R.id.inviteView);
        afterSalesItem = rootView.findViewById(R.id.afterSalesView);
        dranerelCenterItem = rootView.findViewById(R.id.dranerelCenterView);
        dranerelCenterLayout = rootView.findViewById(R.id.dranerelCenterLL);
        storeItem = rootView.findViewById(R.id.storeTV);
        vipCardItem = rootView.findViewById(R.id.vipCardTV);
        preCardItem = rootView.findViewById(R.id.preCardTV);

        collectionItem.setOnClickListener(this);
        couponItem.setOnClickListener(this);
        grouponItem.setOnClickListener(this);
        chooseItem.setOnClickListener(this);
        goldBeanItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        inviteItem.setOnClickListener(this);
        afterSalesItem.setOnClickListener(this);
        dranerelCenterItem.setOnClickListener(this);
        storeItem.setOnClickListener(this);
        vipCardItem.setOnClickListener(this);
        preCardItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Report timing differs by entry. The coupon, address, featured, gold bean, favourites,
        // after-sales and group-buy entries report before the login check, so logged-out taps are
        // counted. The store, VIP card, prepaid card, invite and centre entries report only in
        // their logged-in branch.
        switch (v.getId()) {
            case R.id.storeTV:
                if (UserPrefs.isLogined()) {
                    ReportTracker.getInstance().reportProduct("13016.17.1", UserPrefs.getUin());
                    Intent intent = new Intent(activity, TWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_STORE_INDEX);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            // There are three outcomes for a logged-in user. A VIP with full info goes to card
            // management. A VIP with incomplete info goes to RegisterMemberActivity with TYPE 2,
            // and a non-VIP goes there with TYPE 1. With no bean set, nothing happens and no login
            // prompt is shown.
            case R.id.vipCardTV:
                if (UserPrefs.isLogined()) {
                    if (vipCardBean != null) {
                        if (vipCardBean.isVip() && vipCardBean.isInfoFull()) {
                            // Only the path to card management is reported; both registration
                            // paths open without a report.
                            ReportTracker.getInstance().reportProduct("13016.15.1", UserPrefs.getUin());
                            Intent intent = new Intent(activity, VIPCardManageActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, RegisterMemberActivity.class);
                            intent.putExtra("TYPE", vipCardBean.isVip() ? 2 : 1);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.preCardTV:
                if (UserPrefs.isLogined()) {
                    ReportTracker.getInstance().reportProduct("13016.16.1", UserPrefs.getUin());
                    Intent intent = new Intent(activity, PrepayCardManageActivity.class);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.couponView:
                // The format produces "11016.3.1"; the other entries follow the same pattern with
                // their own number, for example 7 gives "11016.7.1".
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 3), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, UserCouponMainActivity.class);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            // The braces limit this intent variable to this case, so the same name can be declared
            // in other cases.
            case R.id.addressView: {
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 7), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, AddressActivity.class);
                    intent.putExtra("enter_action", "0");
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
            }
            break;
            case R.id.chooseView:
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 5), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, ProductSelectActivityNew.class);
                    intent.putExtra(extraIsFromMy, true);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.goldBeanView:
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 6), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    // Sends the same name and score extras as the sign button in the header
                    // widget, so SignActivity receives the same inputs from either entry point.
                    Intent intentSign = new Intent(activity, SignActivity.class);
                    intentSign.putExtra(SignActivity.EXTRA_NAME, UserPrefs.getNickName());
                    intentSign.putExtra(SignActivity.EXTRA_POINT, String.valueOf(UserPrefs.getUserLong("score")));
                    activity.startActivity(intentSign);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.collectionView:
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 2), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, UserFavoritesActivity.class);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.afterSalesView:
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 9), UserPrefs.getUin());
                // This intent is declared without braces, so its scope runs to the end of the
                // switch. The group-buy and centre cases assign to it instead of declaring their
                // own, and wrapping this case in braces would stop them from compiling.
                Intent intent = new Intent(activity, UserContactUsActivity.class);
                intent.putExtra(extraIsFromService, extraIsFromService);
                activity.startActivity(intent);
                break;
            case R.id.grouponView:
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 4), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    intent = new Intent(activity, GrouponOrderActivity.class);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.inviteView:
                if (UserPrefs.isLogined()) {
                    Intent intent1;
                    // The rebate flag picks three things together: the web URL, the page title
                    // passed as EXTRA_TITLE, and the report id. The report id is "11005.8.1" when
                    // the flag is set and "11016.8.1" when it is not.
                    if (UserPrefs.isRebate()) {
                        ReportTracker.getInstance().reportProduct(String.format("11005.%d.1", 8), UserPrefs.getUin());
                        intent1 = new Intent(activity, TWebActivity.class);
                        intent1.putExtra("url", AppConstants.URL_INVITE_FRIED);
                        intent1.putExtra("EXTRA_TITLE", activity.getString(R.string.dist_my_invist_fried));
                    } else {
                        ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 8), UserPrefs.getUin());
                        intent1 = new Intent(activity, TWebActivity.class);
                        intent1.putExtra("url", AppConstants.URL_INVITE_FRIEND_NEW);
                        intent1.putExtra("EXTRA_TITLE", activity.getString(R.string.user_my_invite_friends));
                    }
                    activity.startActivity(intent1);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.dranerelCenterView:
                if (UserPrefs.isLogined()) {
                    // The report is sent before the rebate choice, so both destinations are
                    // counted the same way.
                    ReportTracker.getInstance().reportProduct(String.format("11016.%d.1", 10), UserPrefs.getUin());
                    if (UserPrefs.isRebate()) {
                        intent = new Intent(activity, DistributionActivity.class);
                        intent.putExtra("ENTER_ACTION", "FROM_B2C");
                        activity.startActivity(intent);
                        // Called right after startActivity, so the flip transition applies to this
                        // launch only.
                        activity.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                    } else {
                        intent = new Intent(activity, TWebActivity.class);
                        intent.putExtra("url", AppConstants.URL_UPGRADE_TO_DIST);
                        activity.startActivity(intent);
                    }
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }

                break;
        }
    }

    /**
     * Replaces any earlier bean. Passing null returns the VIP card entry to ignoring taps.
     */
    public void setVipCardBean(BeanBindVipCard bean) {
        this.vipCardBean = bean;
    }
}
