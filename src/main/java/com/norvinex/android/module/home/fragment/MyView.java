/*
 * Builds the account tab of the home screen as a custom view. It inflates its layout, wires its
 * tappable rows to this class as click listener, and routes taps to account, order, coupon, card
 * and web screens, sending signed-out users to login for most of them. Server data arrives through
 * EventBus onEvent methods, registered in the constructor and unregistered in onDestroy, and these
 * fill the name, avatar, level badge, pending-order badges and message dot. Each resume resets the
 * display to defaults, requests message-centre and user-centre data, and starts the HttpHandler
 * when a session id is present; both pause callbacks stop it. Order counts travel through a
 * HomeMyCount event that this view also receives, and order and message counts are combined into a
 * HomeNotReadMessage posted for other subscribers.
 */
package com.norvinex.android.module.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.manager.LoginWXManager;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.module.home.utils.HttpHandler;
import com.norvinex.android.module.order.activity.OrderAccomplishActivity;
import com.norvinex.android.module.order.activity.OrderMyActivity;
import com.norvinex.android.module.order.activity.OrderPendingActivity;
import com.norvinex.android.module.order.activity.OrderWaitReceiveActivity;
import com.norvinex.android.template.product.activity.ProductSelectActivityNew;
import com.norvinex.android.module.tool.activity.RetailStoreActivity;
import com.norvinex.android.module.user.activity.BrandFocusActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.user.activity.MessageCentreActivity;
import com.norvinex.android.module.user.activity.PrepayCardManageActivity;
import com.norvinex.android.module.user.activity.SettingActivity;
import com.norvinex.android.module.user.activity.SignActivity;
import com.norvinex.android.module.user.activity.UserContactUsActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.android.module.user.activity.UserFavoritesActivity;
import com.norvinex.android.module.user.activity.UserInfoActivity;
import com.norvinex.android.module.user.activity.UserMyPrivilegeActivity;
import com.norvinex.android.module.user.activity.VIPCardManageActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.home.bean.HomeMyCount;
import com.norvinex.lib.module.home.bean.HomeNotReadMessage;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.user.bean.MessageCentreBean;
import com.norvinex.lib.module.user.bean.UserGetUserInfo;
import com.norvinex.lib.module.user.bean.UserInviteFriendShareInfoBean;
import com.norvinex.lib.module.user.bean.UserIsQuickBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

public class MyView extends ApView implements View.OnClickListener {
    public static final String SER_KEY = "com.tutor.objecttran.ser";
    /**
     * Extra key, set to true on the intent that opens ProductSelectActivityNew from the choose
     * row.
     */
    public static final String EXTRA_ISFROMMY = "extra_isfrommy";
    private TextView userNameTV;
    private TextView inviteTV;
    private TextView pointTV;
    private TextView waitPayCountTV;
    private TextView waitReceiveCountTV;
    private TextView brandTV;
    private View favoriteView;
    private View addressView;
    private View chooseView;
    private RelativeLayout orderAllView;
    private RelativeLayout noPaymentView;
    private RelativeLayout noReceivingView;
    private RelativeLayout completeView;
    private View grouponView;
    private View couponView;
    private View updateBtn;
    private View afterSalesView;
    private View iconSettingIV;
    private RelativeLayout notifyBtnRL;
    private View norvinexCenterTV;
    private View norvinexCenterLL;
    private View iconSignIV;
    private View contactUsView;
    private TextView prepayCardManageView;//预付卡管理
    private TextView shopSearchView;//小店查询
    private TextView bindingVIPView;//绑定会员
    private TextView versionTV;
    private ImageView notifyTagIV;
    private ImageView iv_point;
    private TextView tv_mypoint;
    private View signIV;
    private View signRl;
    /**
     * Holds the notify count from the latest message-centre reply. It is reset to 0 on each
     * onResumeView and read by both the user-info and message handlers when they decide
     * hasNotRead.
     */
    private int notifyNum = 0;
    /**
     * Stopped by both pause callbacks, and started by setDefaultValue only when the stored session
     * id is at least 40 characters long.
     */
    private HttpHandler mHttpHandler;
    private SimpleDraweeView mSimpleDraweeView;
    /**
     * Extra key under which the avatar URL is passed to UserMyPrivilegeActivity.
     */
    private final static String HEADIMG = "HEADIMG";
    /**
     * Static, so one value is shared by every instance of this view; a quick-login event sets it
     * to true.
     */
    private static boolean isFirstEnter =true;

    /***************等级显示**************/
    private TextView gradeContentTV;
    private RelativeLayout gradeDetailRL;
    private LoginWXManager mLoginWXManager;
    /**
     * Created on the first showTipBindWechDialog call and reused after that.
     */
    private ApDialog mTipDialog;
    private SimpleDraweeView gradeTitleSV;
    /**
     * Level icons are indexed by level minus one, so a user level must be between 1 and 4. For
     * example, level 3 picks index 2, the v3 icon.
     */
    private int[] gradeCurrent = {R.mipmap.ic_member_growth_v1_done,R.mipmap.ic_member_growth_v2_done,
            R.mipmap.ic_member_growth_v3_done,R.mipmap.ic_member_growth_v4_done};
    private TextView signNotifyTV,tipTV;
    private RelativeLayout fillInfoNotifyTV;
    private ImageView closeIV;
    /**
     * Starts as an empty object, so it is never null. The invite-share event overwrites its fields
     * one by one.
     */
    UserInviteFriendShareInfoBean.InviteShareInfo inviteShareInfo = new UserInviteFriendShareInfoBean.InviteShareInfo();
    /**
     * Last user-info reply with errCode 0, or null until one arrives. While it is null, the sign
     * row does nothing, the grade row omits the avatar extra, and the message handler reports
     * nothing unread.
     */
    private UserGetUserInfo mUserGetUserInfo;
    /**
     * Registers on EventBus first, so replies to the requests made later reach the onEvent
     * methods. Fresco.initialize must run before initView, because the inflated layout contains
     * SimpleDraweeViews.
     */
    public MyView(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        mHttpHandler = new HttpHandler(getActivity());
        mHttpHandler.setOnUpdateListener(new HttpHandler.OnUpdateListener() {

            @Override
            public void onStart() {
                // Each time the handler starts, it requests fresh user centre info using the
                // application context.
                User.getInstance(mContext.getApplicationContext()).getUserCenterInfo();
            }
        });
        // Kept for wxLogin, which starts WeChat login through it.
        mLoginWXManager = new LoginWXManager(mContext);
        Fresco.initialize(mContext);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in the constructor. Without it, the bus would keep a reference
        // to this view and keep delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        int[] icons = { R.mipmap.ic_mycenter_groupbuying, R.mipmap.ic_mycenter_coupon, R.mipmap.ic_mycenter_choice, R.mipmap.ic_mycenter_favorite, R.mipmap.ic_mycenter_address, R.mipmap.ic_mycenter_fanlicenter, R.mipmap.ic_mycenter_services };
        LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById calls below search that layout.
        mLayoutInflater.inflate(R.layout.my_fragment_item, this);
        iv_point = (ImageView) findViewById(R.id.iv_point);
        tv_mypoint = (TextView) findViewById(R.id.tv_mypoint);
        iv_point.setOnClickListener(this);
        tv_mypoint.setOnClickListener(this);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.avatorIV);
        mSimpleDraweeView.setOnClickListener(this);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        userNameTV.setOnClickListener(this);
        // Shows the cached nickname at once; a later user-info reply overwrites it.
        String userName = UserPref.intent(mContext).getNickName();
        if (!TextUtils.isEmpty(userName)) {
            userNameTV.setText(userName);
        }
        signNotifyTV = (TextView) findViewById(R.id.signNotifyTV);
        noReceivingView = (RelativeLayout) findViewById(R.id.noReceivingView);
        orderAllView = (RelativeLayout) findViewById(R.id.orderAllView);
        noPaymentView = (RelativeLayout) findViewById(R.id.noPaymentView);
        waitPayCountTV = (TextView) findViewById(R.id.waitPayCountTV);
        waitReceiveCountTV = (TextView) findViewById(R.id.waitReceiveCountTV);
        completeView = (RelativeLayout) findViewById(R.id.completeView);
        iconSettingIV = findViewById(R.id.iconSettingIV);
        iconSignIV = findViewById(R.id.iconSignIV);
        notifyBtnRL = (RelativeLayout) findViewById(R.id.notifyBtnRL);
        notifyTagIV = (ImageView) findViewById(R.id.notifyTagIV);
        norvinexCenterTV = findViewById(R.id.norvinexCenterTV);
        norvinexCenterLL = findViewById(R.id.norvinexCenterLL);
        contactUsView = (View) findViewById(R.id.contactUsView);
        notifyBtnRL.setOnClickListener(this);
        iconSettingIV.setOnClickListener(this);
        noReceivingView.setOnClickListener(this);
        orderAllView.setOnClickListener(this);
        noPaymentView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        norvinexCenterTV.setOnClickListener(this);

        grouponView = findViewById(R.id.grouponView);
        grouponView.setOnClickListener(this);
        favoriteView = findViewById(R.id.favoriteView);
        favoriteView.setOnClickListener(this);
        addressView = findViewById(R.id.addressView);
        addressView.setOnClickListener(this);
        pointTV = (TextView) findViewById(R.id.pointTV);
        chooseView = findViewById(R.id.chooseView);
        chooseView.setOnClickListener(this);
        couponView = findViewById(R.id.couponView);
        couponView.setOnClickListener(this);
        updateBtn = findViewById(R.id.updateView);
        updateBtn.setOnClickListener(this);
        versionTV = (TextView) findViewById(R.id.versionTV);
        // Shows the app's package version name with a leading v.
        versionTV.setText("v" + CommonUtils.getPackageVersionName(getActivity()));
        afterSalesView = findViewById(R.id.afterSalesView);
        afterSalesView.setOnClickListener(this);
        // The update row is hidden here, and the sign icon is hidden further down, yet both keep
        // their click listeners.
        updateBtn.setVisibility(View.GONE);
        signRl = findViewById(R.id.signRl);
        signRl.setOnClickListener(this);
        signIV = findViewById(R.id.signIV);
        signIV.setOnClickListener(this);
        gradeDetailRL = (RelativeLayout) findViewById(R.id.gradeDetailRL);
        gradeTitleSV = (SimpleDraweeView)findViewById(R.id.gradeTitleSV);
        gradeContentTV = (TextView)findViewById(R.id.gradeContentTV);
        gradeDetailRL.setOnClickListener(this);
        fillInfoNotifyTV = (RelativeLayout)findViewById(R.id.fillInfoNotifyTV);
        fillInfoNotifyTV.setOnClickListener(this);
        tipTV = (TextView)findViewById(R.id.tipTV);
        closeIV = (ImageView)findViewById(R.id.closeIV);
        inviteTV = (TextView) findViewById(R.id.inviteTV);
        inviteTV.setOnClickListener(this);
        brandTV = (TextView) findViewById(R.id.brandTV);
        brandTV.setOnClickListener(this);
        signIV.setVisibility(View.GONE);
        bindingVIPView = (TextView) findViewById(R.id.bindingVIPView);
        prepayCardManageView = (TextView) findViewById(R.id.prepayCardManageView);
        shopSearchView = (TextView) findViewById(R.id.shopSearchView);
        bindingVIPView.setOnClickListener(this);
        prepayCardManageView.setOnClickListener(this);
        shopSearchView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);

    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        setDefaultValue();
        notifyNum = 0;
        User.getInstance(mContext).getMessageCentreInfo();
        User.getInstance(mContext.getApplicationContext()).getUserCenterInfo();
        if(IntentUtil.isLogin(mContext)){

        }
        notifyTagIV.setVisibility(View.INVISIBLE);
        gradeDetailRL.setVisibility(View.GONE);
        pointTV.setVisibility(View.GONE);
        invalidate();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Pairs with the start in setDefaultValue, which runs on every resume.
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same session check as onResumeView, but without the data requests or the
        // visibility resets.
        setDefaultValue();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

    private void setDefaultValue() {
        // A session id shorter than 40 characters counts as signed out; a 32-character id, for
        // example, takes this branch. The branch clears the stored nickname and cash type, hides
        // the rebate centre row, resets the avatar and posts zero order counts.
        if (UserPref.intent(mContext).getSid().length() < 40) {
            userNameTV.setText(mContext.getString(R.string.user_login_title));
            UserPref.intent(mContext).setNickName("");
            UserPref.intent(mContext).setCashType("");
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            userNameTV.setVisibility(View.VISIBLE);
            norvinexCenterLL.setVisibility(View.GONE);
            String url = "res:///2130903273";
            FrescoUtils.setUri(mSimpleDraweeView,url);
            // The zeros reach this view's own HomeMyCount handler, which hides both badges.
            postCount(0, 0);
        } else {
            // With a long enough session id the handler starts, and its onStart re-requests user
            // centre info.
            if (mHttpHandler != null) {
                mHttpHandler.start();
            }
        }
    }

    /**
     * The ok text sits on the negative button, so BUTTON_NEGATIVE is the branch that starts WeChat
     * login. The positive and neutral branches do nothing here.
     */
    public void showTipBindWechDialog() {
        if (mTipDialog == null) {
            mTipDialog = new ApDialog.Builder().setContext(mContext).setMessage(mContext.getResources().getString(R.string.bindwechat_tip_title))
                    .setCancelable(true)
                    .setPositiveButton(mContext.getString(R.string.bindwechat_tip_cancel))
                    .setNegativeButton(mContext.getString(R.string.bindwechat_tip_ok))
                    .setClickDissmiss(true).create();
            mTipDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    switch (which) {

                        case DialogInterface.BUTTON_NEGATIVE:
                            wxLogin();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            break;
                    }
                }
            });
        }
        mTipDialog.show();

    }

    /**
     * Shows a progress dialog and dismisses it right away only when loginWithWeixin returns false.
     * When it returns true, the dialog stays up and this method does not close it.
     */
    public void wxLogin() {
        show(mContext.getString(R.string.common_progress_title));
        boolean flag = mLoginWXManager.loginWithWeixin();
        if (!flag) {
            dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        // Most rows check IntentUtil.isLogin and send signed-out users to login through
        // enterLoginWithNormal. Settings, points, the info prompt, its close icon, contact us,
        // after sales, rebate centre and update open without that check.
        switch (v.getId()) {
            case R.id.userNameTV:
            case R.id.avatorIV:
                // Name and avatar share one branch. Signed in opens the profile; signed out opens
                // LoginNewActivity with the normal entry flag.
                if(IntentUtil.isLogin(getActivity())){
                    Intent intent = new Intent(getActivity(),UserInfoActivity.class);
                    getActivity().startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                    intent.putExtra("ENTER_FLAG", "ENTER_FROM_NORMAL");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.iconSettingIV:
                Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                // EXTRA_PTAG values are built with String.format, so this one yields 13016.1.1.
                // The other rows follow the same pattern with their own group and index, for
                // example 13016.2.3 for awaiting receipt.
                mIntent.putExtra("EXTRA_PTAG", String.format("13016.1.%d", 1));
                getActivity().startActivity(mIntent);
                break;
            case R.id.pointTV:
            case R.id.iv_point:
            case R.id.tv_mypoint:
                Intent mIntentCreditIntent = new Intent(getActivity(), WebActivity.class);
                // Points taps open the points help page in the shared WebActivity, which takes the
                // page in url and its title in EXTRA_TITLE.
                mIntentCreditIntent.putExtra("url", Http.INTEGRAL_HELP_URL);
                mIntentCreditIntent.putExtra("EXTRA_TITLE", getActivity().getString(R.string.user_points));
                getActivity().startActivity(mIntentCreditIntent);
                break;
            case R.id.fillInfoNotifyTV:
                Intent intentUserInfo = new Intent(mContext,UserInfoActivity.class);
                mContext.startActivity(intentUserInfo);
                break;
            case R.id.closeIV:
                // closeIV gets its listener only in showFillPersonalInfo, so this case fires only
                // after that prompt has been shown.
                fillInfoNotifyTV.setVisibility(GONE);
                break;
            case R.id.contactUsView:
                Intent userContactIntent = new Intent(mContext, UserContactUsActivity.class);
                userContactIntent.putExtra("EXTRA_PTAG", String.format("13016.5.%d", 1));
                mContext.startActivity(userContactIntent);
                break;
            case R.id.notifyBtnRL:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent_message = new Intent(mContext, MessageCentreActivity.class);
                    intent_message.putExtra("EXTRA_PTAG", String.format("13016.1.%d", 2));
                    mContext.startActivity(intent_message);
                }else{
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.signIV:
            case R.id.signRl:
                // Does nothing until a user-info reply has been stored, because the sign screen
                // gets its point total and nickname from that reply.
                if(mUserGetUserInfo !=null){
                        if(IntentUtil.isLogin(getActivity())){
                            Intent intentSign = new Intent(mContext,SignActivity.class);
                            intentSign.putExtra("EXTRA_POINT",mUserGetUserInfo.obj.point);
                            intentSign.putExtra("EXTRA_NAME",mUserGetUserInfo.obj.nickname);
                            mContext.startActivity(intentSign);
                        }else{
                            IntentUtil.enterLoginWithNormal(getActivity());
                        }
                    }

                break;
            case R.id.gradeDetailRL:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent_privilege = new Intent(mContext,UserMyPrivilegeActivity.class);
                    // The avatar extra is added only when user info exists and its headImg is
                    // non-empty.
                    if(mUserGetUserInfo !=null){
                        if(!TextUtils.isEmpty(mUserGetUserInfo.obj.headImg)){
                            intent_privilege.putExtra(HEADIMG,mUserGetUserInfo.obj.headImg);
                        }
                    }
                    mContext.startActivity(intent_privilege);
                }else{
                    IntentUtil.enterLoginWithNormal(getActivity());
                }

                break;
            case R.id.orderAllView://全部订单
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderMyActivity.class);
                    // EXTRA_FLAG is 0 here, 2 for the awaiting-receipt row and 3 for the completed
                    // row; the awaiting-payment row passes no flag.
                    intent.putExtra("EXTRA_FLAG", 0);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.2.%d", 1));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.noPaymentView://待付款
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderPendingActivity.class);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.2.%d", 2));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.noReceivingView://待收货
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderWaitReceiveActivity.class);
                    intent.putExtra("EXTRA_FLAG", 2);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.2.%d", 3));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.completeView://已完成
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderAccomplishActivity.class);
                    intent.putExtra("EXTRA_FLAG", 3);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.2.%d", 4));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.grouponView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), GrouponOrderActivity.class);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.4.%d", 1));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.couponView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), UserCouponActivity.class);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.4.%d", 3));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.chooseView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), ProductSelectActivityNew.class);
                    intent.putExtra(EXTRA_ISFROMMY,true);
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.favoriteView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), UserFavoritesActivity.class);
                    intent.putExtra("EXTRA_PTAG", String.format("13016.4.%d", 2));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.addressView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("enter_action", "0");
                    intent.putExtra("EXTRA_PTAG", String.format("13016.4.%d", 4));
                    getActivity().startActivity(intent);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.iconSignIV:
                if (IntentUtil.isLogin(getActivity())) {
                    // Signing in from the icon calls Home on the application context directly and
                    // opens no screen.
                    Home.getInstance(getActivity().getApplicationContext()).sign();
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.inviteTV:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intentInviteFriend = new Intent(mContext,WebActivity.class);
                    // Invite and after-sales reuse WebActivity with their own URL constants and
                    // titles; of the two, only invite requires login.
                    intentInviteFriend.putExtra("url", Http.INVITE_FRIEND_NEW);
                    intentInviteFriend.putExtra("EXTRA_TITLE",mContext.getString(R.string.user_my_invite_friends));
                    intentInviteFriend.putExtra("EXTRA_PTAG", String.format("13016.5.%d", 2));
                    mContext.startActivity(intentInviteFriend);
                }else{
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.brandTV:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(mContext,BrandFocusActivity.class);
                    mContext.startActivity(intent);
                }else{
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.afterSalesView:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.AFTER_SALES);
                intent.putExtra("EXTRA_TITLE", mContext.getString(R.string.user_my_after_sales));
                mContext.startActivity(intent);
                break;
            case R.id.norvinexCenterTV:
                // Logs the statistics event before opening the rebate centre.
                ApStatisticalUtil.i().onEvent(mContext,"Event_UserInfo_IntoRebate");
                mContext.startActivity(new Intent(mContext, DistributionActivity.class));
                // overridePendingTransition must come after startActivity for the flip animation
                // to apply to that launch.
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case R.id.updateView:
                // Allows the Umeng update check over mobile data as well as Wi-Fi, then starts the
                // check.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.update(getActivity());
                break;
            case R.id.bindingVIPView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent_bindingVIPView = new Intent(mContext, VIPCardManageActivity.class);
                    intent_bindingVIPView.putExtra("EXTRA_PTAG", String.format("13016.3.%d", 1));
                    mContext.startActivity(intent_bindingVIPView);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.prepayCardManageView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent_prepayCardManageView = new Intent(mContext, PrepayCardManageActivity.class);
                    intent_prepayCardManageView.putExtra("EXTRA_PTAG", String.format("13016.3.%d", 2));
                    mContext.startActivity(intent_prepayCardManageView);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
            case R.id.shopSearchView:
                if (IntentUtil.isLogin(getActivity())) {
                    Intent intent_shopSearchView = new Intent(mContext, RetailStoreActivity.class);
                    intent_shopSearchView.putExtra("EXTRA_PTAG", String.format("13016.5.%d", 3));
                    mContext.startActivity(intent_shopSearchView);
                } else {
                    IntentUtil.enterLoginWithNormal(getActivity());
                }
                break;
        }
    }

    /**
     * On success the share fields are copied only when obj is present. Error code 10086 shows the
     * network error, and any other non-zero code shows the request-failure text.
     */
    public void onEvent(UserInviteFriendShareInfoBean bean) {
        if (bean.errCode == 0) {
            if (bean.obj != null) {
                inviteShareInfo.setTitle(bean.obj.title);
                inviteShareInfo.setContent(bean.obj.content);
                inviteShareInfo.setLogo(bean.obj.logo);
                inviteShareInfo.setUrl(bean.obj.url);
            }

        }else if(bean.errCode == Http.ERROR_CODE_FAILURE){
            ApToast.showShort(mContext,mContext.getString(R.string.text_network_error));
        }else{
            ApToast.showShort(mContext,mContext.getString(R.string.treasure_coupon_request_faliure));
        }
    }

    /**
     * Makes the sign notice visible with the given text and slides it in. It cancels any pending
     * outAnimRunnable and reposts it to run after duration milliseconds.
     */
    private void showSignNotify(String text,int duration) {
        signNotifyTV.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_top_short);
        signNotifyTV.removeCallbacks(outAnimRunnable);
        signNotifyTV.startAnimation(animation);
        signNotifyTV.setText(text);
        signNotifyTV.postDelayed(outAnimRunnable,duration);
    }

    public  void onEvent(UserGetUserInfo bean) {
        if (bean.errCode == 0) {
            // Stored before the UI updates, so the click handlers and the message-centre handler
            // can read the profile and the counts.
            mUserGetUserInfo = bean;
            String userName = "";
            // The tourist nickname is replaced by the sign-in-or-register text, an empty nickname
            // gives an empty name, and any other nickname is shown as is. The resulting text,
            // replacement included, is what gets saved to prefs below.
            if (!TextUtils.isEmpty(bean.obj.nickname) && mContext.getResources().getString(R.string.user_tourist).equals(bean.obj.nickname)) {
                userName = mContext.getResources().getString(R.string.user_sign_or_register);
            } else if (!TextUtils.isEmpty(bean.obj.nickname)) {
                userName = bean.obj.nickname;
            }
            userNameTV.setText(userName);
            if(bean != null && bean.obj.level > 0){
                gradeTitleSV.setImageURI(Uri.parse("res:///"+gradeCurrent[bean.obj.level-1]));
            }
            UserPref.intent(getActivity()).setNickName(userName);
            pointTV.setText(bean.obj.point);
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            userNameTV.setVisibility(View.VISIBLE);
            // noDealCount and noReceiveCount arrive as strings and must parse as decimal integers,
            // because parseInt throws NumberFormatException otherwise.
            postCount(Integer.parseInt(bean.obj.noDealCount), Integer.parseInt(bean.obj.noReceiveCount));
            HomeNotReadMessage mHomeNotReadMessage = new HomeNotReadMessage();
            // hasNotRead is true when either order count or the current notifyNum is positive.
            // Counts 0 and 2 with notifyNum 0 give true; all zeros give false.
            if (Integer.parseInt(bean.obj.noDealCount) > 0 || Integer.parseInt(bean.obj.noReceiveCount) > 0|| (0<notifyNum) ) {
                mHomeNotReadMessage.hasNotRead = true;
            } else {
                mHomeNotReadMessage.hasNotRead = false;
            }
            // Posted for subscribers outside this view; no handler for HomeNotReadMessage appears
            // in this class.
            EventBus.getDefault().post(mHomeNotReadMessage);
            String img = bean.obj.headImg;
            LogUtil.e("dade", "服务器返回的默认头像:" + img);
            // The avatar is set to whatever headImg the server sent.
            FrescoUtils.setUri(mSimpleDraweeView,img);
        }else if(bean.errCode == Http.ERROR_CODE_FAILURE){
            ApToast.showShort(getActivity(),getActivity().getString(R.string.text_network_error));
            postCount(0,0);
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            userNameTV.setVisibility(View.VISIBLE);
        }else {
            ApToast.showShort(getActivity(),bean.errMsg);
            postCount(0,0);
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            userNameTV.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(MessageCentreBean bean) {
        // Returns quietly when the reply or its list is null, so an error that arrives with a null
        // list shows no toast.
        if(bean ==null || bean.obj==null){
            return;
        }
        if(Http.ERROR_CODE_FAILURE == bean.errCode){
            // This branch uses the network_error string, while the other handlers use
            // text_network_error.
            ApToast.showShort(mContext,mContext.getString(R.string.network_error));
        }else if(bean.errCode == 0){
            if(bean.obj != null && 0 < bean.obj.size()){
                int length = bean.obj.size();
                // notify_num is post-incremented, so notifyNum takes each entry's value from
                // before the increment, and the last positive entry wins. Counts 3, 0, 5 leave
                // notifyNum at 5.
                for(int i=0;i<length;i++){
                    if(0 < bean.obj.get(i).notify_num){
                        notifyNum = bean.obj.get(i).notify_num++;
                    }
                }
            }
            LogUtil.i("notifyNum:"+notifyNum);
            HomeNotReadMessage mHomeNotReadMessage = new HomeNotReadMessage();
            // With no user info stored yet, the result is false even when notifyNum is positive.
            // Otherwise the rule matches the one in the user-info handler.
            if (mUserGetUserInfo != null && (Integer.parseInt(mUserGetUserInfo.obj.noDealCount) > 0 || Integer.parseInt(mUserGetUserInfo.obj.noReceiveCount) > 0 || 0<notifyNum)) {
                mHomeNotReadMessage.hasNotRead = true;
            } else {
                mHomeNotReadMessage.hasNotRead = false;
            }
            EventBus.getDefault().post(mHomeNotReadMessage);
            // The message dot shows only when the count is positive and the user is signed in.
            if(0<notifyNum){
                if(IntentUtil.isLogin(mContext)){
                    notifyTagIV.setVisibility(View.VISIBLE);
                }else{
                    notifyTagIV.setVisibility(View.INVISIBLE);
                }
            }else{
                notifyTagIV.setVisibility(View.INVISIBLE);
            }

        }else{
            // Any other code toasts the server's errMsg and leaves notifyNum and the dot
            // unchanged.
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Counts go out through EventBus rather than straight to the badges, so this view's
     * HomeMyCount handler and any other subscriber update together.
     */
    private void postCount(int noDealCount, int noReceiveCount) {
        HomeMyCount homeMyCount = new HomeMyCount();
        homeMyCount.waitPayCount = noDealCount;
        homeMyCount.waitReceiveCount = noReceiveCount;
        EventBus.getDefault().post(homeMyCount);
    }

    /**
     * Receives the counts this view posts as well as any posted elsewhere; a null bean changes
     * nothing.
     */
    public void onEvent(HomeMyCount bean) {
        if (bean != null) {
            // Each badge hides at 0 or below, shows the number up to 100, and shows "..." above
            // that. So 100 shows "100", and 101 shows "...".
            if (bean.waitPayCount > 0) {
                waitPayCountTV.setVisibility(View.VISIBLE);
                if ( bean.waitPayCount > 100) {
                    waitPayCountTV.setText("...");
                } else {
                    waitPayCountTV.setText("" + bean.waitPayCount);
                }
            }else{
                waitPayCountTV.setVisibility(View.GONE);
            }

            if (bean.waitReceiveCount > 0) {
                waitReceiveCountTV.setVisibility(View.VISIBLE);
                if (bean.waitReceiveCount > 100) {
                    waitReceiveCountTV.setText("...");
                } else {
                    waitReceiveCountTV.setText("" + bean.waitReceiveCount);
                }
            }else{
                waitReceiveCountTV.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows the fill-info prompt with the given text, wires its close icon and restarts the
     * slide-in. Removing and reposting outAnimRunnable means repeated calls push the hide back to
     * duration milliseconds after the last call.
     */
    public void showFillPersonalInfo(String text,int duration){
        fillInfoNotifyTV.setVisibility(View.VISIBLE);
        closeIV.setOnClickListener(this);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_top_short);
        fillInfoNotifyTV.removeCallbacks(outAnimRunnable);

        fillInfoNotifyTV.startAnimation(animation);
        tipTV.setText(text);
        fillInfoNotifyTV.postDelayed(outAnimRunnable,duration);
    }
    /**
     * Slides signNotifyTV out and sets it GONE when the animation ends.
     */
    Runnable missAnimRunnable = new Runnable() {
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.out_from_top_short);
            Log.e("dade","already appeared");
            signNotifyTV.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    signNotifyTV.setVisibility(View.GONE);
                }
            });
        }
    } ;
    Runnable outAnimRunnable = new Runnable() {
        public void run() {
            // Slides the fill-info prompt out. GONE is set only in onAnimationEnd, so the view
            // stays visible while the animation plays.
            Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.out_from_top_short);
            Log.e("dade","already appeared");
            fillInfoNotifyTV.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    fillInfoNotifyTV.setVisibility(View.GONE);
                }
            });
        }
    } ;
    /**
     * Only a non-null bean with isQuick true changes state; anything else is ignored.
     */
    public void onEvent(UserIsQuickBean bean){
        if(bean != null){
            if(bean.isQuick){
                LogUtil.e("dade","重置了消息");
                isFirstEnter = true;
            }
        }

    }
}
