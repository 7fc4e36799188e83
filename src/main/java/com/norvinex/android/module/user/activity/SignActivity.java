/*
 * Shows the user's daily sign-in calendar and the coupons that points can buy, and handles signing
 * in and exchanging points. Each action calls show() and sends a request through the User or Home
 * manager. The answer comes back as an EventBus event, which one of the onEvent methods uses to
 * update the views before it calls dismiss(). After a successful sign-in or exchange the activity
 * reloads its data through initData and may show a reused sign dialog whose confirm button carries
 * a link in its tag. Coupon rows open a reused confirmation dialog, and confirming it starts the
 * exchange through onDialogClick.
 */
package com.norvinex.android.module.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.AppJsonUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillListView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.module.home.bean.HomeSignOn;
import com.norvinex.lib.module.home.manager.Home;
import com.norvinex.lib.module.user.bean.UserExchangeCoupon;
import com.norvinex.lib.module.user.bean.UserPointExCoupon;
import com.norvinex.lib.module.user.bean.UserSign;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 我的积分
 * <h1>签到</h1>
 * <h2>积分签到</h2>
 */
public class SignActivity extends ApActivity implements View.OnClickListener, ApDialog.OnDialogClickListener {
    /**
     * Intent keys for the caller's point total and user name. Both are read as strings, and the
     * point fills the header only until the server's totalPoint replaces it.
     */
    public static final String EXTRA_POINT = "EXTRA_POINT";
    public static final String EXTRA_NAME = "EXTRA_NAME";

    private String point;
    private String name;

    private View backBtn;
    private TextView pointTV;
    private View pointIV;
    private Button signBtn;
    private GridView singGV;
    private TextView signHintTV;
    private TextView hintTV;
    private View couponTV;
    private FillListView couponLV;

    //签到提示弹出框
    private View closeBtn;
    private TextView pointTvDlg;
    private TextView signHintTvDlg;
    private SimpleDraweeView couponSDV;

    /**
     * closeBtn and confirmBtn are set only once the sign dialog has been created; until then they
     * are null, so onClick comparisons against them cannot match.
     */
    private View confirmBtn;

    private SignAdapter mSignAdapter;
    // 可兑换积分券
    private PointExchangeCouponAdapter mPointExchangeCouponAdapter;

    private ApDialog mSignDialog;
    // 兑换对话框
    private ApDialog mExchangeDialog;
    /**
     * Latest successful sign data. It stays null until the first UserSign event, which keeps the
     * sign button inactive until the calendar has loaded.
     */
    private UserSign mUserSign;

    /**
     * Message view of the exchange dialog, looked up in onDialogCreate and written in
     * onDialogStart.
     */
    private TextView messageTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before initData, whose answer is delivered as a UserSign event.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_activity);

        point = getIntent().getStringExtra(EXTRA_POINT);
        name = getIntent().getStringExtra(EXTRA_NAME);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

     private void initView() {
        backBtn = findViewById(R.id.backBtn);
        pointTV = (TextView) findViewById(R.id.pointTV);
        pointIV = findViewById(R.id.pointIV);
        signBtn = (Button) findViewById(R.id.signBtn);
        singGV = (GridView) findViewById(R.id.singGV);
        signHintTV = (TextView) findViewById(R.id.signHintTV);
        hintTV = (TextView) findViewById(R.id.hintTV);
        couponTV = findViewById(R.id.couponTV);
        couponLV = (FillListView) findViewById(R.id.couponLV);
        backBtn.setOnClickListener(this);
        pointIV.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        couponTV.setOnClickListener(this);

        // The header starts from the intent's point value; onEvent(UserSign) later overwrites it
        // with bean.obj.totalPoint.
        pointTV.setText(getString(R.string.user_sign_my_point, name, point));

        initGridView();
        intiListView();
    }


    private void initGridView() {
        mSignAdapter = new SignAdapter(this, R.layout.sign_gv_item);
        singGV.setAdapter(mSignAdapter);
    }

    private void intiListView() {
        mPointExchangeCouponAdapter = new PointExchangeCouponAdapter(this, R.layout.sign_point_lv_item);
        couponLV.setAdapter(mPointExchangeCouponAdapter);
    }

    private void initData() {
        // show() is paired with the dismiss() in onEvent(UserSign). After a successful sign-in,
        // onEvent(HomeSignOn) calls initData without dismissing, so this reload's answer is what
        // ends that wait.
        show();
        User.getInstance(this).getSignData();
    }

    /**
     * 签到
     */
    private void sign() {
        show();
        Home.getInstance(this).sign();
    }

    /**
     * 积分兑换优惠券
     *
     * @param couponType 优惠券类型
     */
    private void exchange(int couponType) {
        show();
        User.getInstance(this).exchangeCoupon(couponType);
    }

    @Override
    public void onClick(View v) {
        if (backBtn == v) {
            finish();
        } else if (v == pointIV) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", Http.INTEGRAL_HELP_URL);
            intent.putExtra("EXTRA_TITLE", getString(R.string.user_points));
            startActivity(intent);
        } else if (signBtn == v) {
            // 签到
            if (mUserSign != null && mUserSign.obj.signInToday == 0) {
                sign();
            }
        } else if (couponTV == v) {
            Intent intent = new Intent(this, UserCouponActivity.class);
            startActivity(intent);
        } else if (closeBtn == v) {
            // 关闭签到对话框
            mSignDialog.dismiss();
        } else if (confirmBtn == v) {
            // 无链接时回首页，否则跳转到链接
            String actUrl = (String) confirmBtn.getTag();
            Intent intent = new Intent();
            if (TextUtils.isEmpty(actUrl)) {
                intent.setClass(this, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_HOME");
                // CLEAR_TOP together with SINGLE_TOP returns to an existing TemplateActivity
                // instance and closes the activities above it, carrying enterAction
                // ACTION_ENTER_HOME.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (!AppJsonUtil.onEvent(this, actUrl)) {
                //如果是外链 用内置浏览器
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("url", actUrl);
                startActivity(intent1);
            }
            // The sign dialog is dismissed whichever way the link was handled.
            mSignDialog.dismiss();
        }
    }

    /**
     * Handles the sign-data answer. On errCode 0 it stores the bean, replaces the calendar and
     * coupon lists, and sets the hint texts and the points header. It also labels the button as
     * signed when signInToday is 1. Any other code shows a network error toast, and dismiss() runs
     * in both cases.
     */
    public void onEvent(UserSign bean) {
        if (bean.errCode == 0) {
            mUserSign = bean;
            mSignAdapter.clear();
            mSignAdapter.addAll(bean.obj.list);
            signHintTV.setText(bean.obj.status);
            hintTV.setText(bean.obj.explain);
            signBtn.setText(bean.obj.signInToday == 1 ? R.string.user_sign_my_yet_sign : R.string.user_sign_my_sign);
            pointTV.setText(getString(R.string.user_sign_my_point, name, bean.obj.totalPoint));
            mPointExchangeCouponAdapter.clear();
            mPointExchangeCouponAdapter.addAll(bean.obj.listSwapping);

        } else {
            ApToast.showShort(this, getString(R.string.text_network_error));
        }
        dismiss();
    }

    /**
     * errCode 0 or 1001 with a body counts as signed: the button is relabeled and the data
     * reloaded. With no description, a toast shows the points gained if signOn is true and errCode
     * is 0, and the server message otherwise. With a description, the sign dialog shows instead.
     * For example, errCode 0, signOn true, point 5 and an empty description give the points toast
     * with 5.
     */
    public void onEvent(HomeSignOn bean) {
        if ((bean.errCode == 1001 || bean.errCode == 0) && bean.obj != null) {
            signBtn.setText(R.string.user_sign_my_yet_sign);
            initData();

        if(TextUtils.isEmpty(bean.obj.description)) {
                if(bean.obj.signOn&&bean.errCode==0)
                    ApToast.showShort(this,getString(R.string.user_sign_points_hint,bean.obj.point));
                else
                    ApToast.showShort(this,bean.errMsg);
            }else {
                showSignDialog(bean.obj.point, bean.obj.description, bean.obj.award, bean.obj.linkaddress);
            }
        } else if(bean.errCode==Http.ERROR_CODE_FAILURE){
            dismiss();
            ApToast.showShort(this, getString(R.string.text_network_error));
        }else{
            dismiss();
            ApToast.showShort(this,bean.errMsg);
        }

    }

    /**
     * Exchange answer. Success shows a toast, then the sign dialog with point -1, which hides the
     * points line, and reloads the data. Failures toast either a network error or the server
     * message.
     */
    public void onEvent(UserExchangeCoupon bean) {
        if (bean!=null&&bean.errCode == 0) {
            ApToast.showShort(this, R.string.user_sign_ex_coupon_suc);
            showSignDialog(-1, bean.obj.description, bean.obj.award, bean.obj.linkaddress);
            initData();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            dismiss();
            ApToast.showShort(this, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(this, bean.errMsg);
        }
        dismiss();
    }

    /**
     * 显示兑换确认框
     */
    private void showExchangeDialog(final UserPointExCoupon.CouponInfo signInfo) {
        // Built once and reused for every coupon. The labels run against the usual roles, with
        // cancel on the positive button.
        if (mExchangeDialog == null) {
            mExchangeDialog = new ApDialog.Builder()
                    .setContext(this)
                    .setTitle(R.string.user_sign_ex_coupon_dialog_title)
                    .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                    .setPositiveButton(R.string.text_cancel)
                    .setNegativeButton(R.string.text_confirm)
                    .setClickDissmiss(true)
                    .setCancelable(true)
                    .create();
        }

        // The listener is replaced on each call, so onDialogStart reads the coupon passed now
        // rather than the first one shown. It relies on onDialogCreate having already set
        // messageTV.
        mExchangeDialog.setOnDialogCreateListener(new ApDialog.OnDialogCreateListener() {
            @Override
            public void onDialogCreate(int tag, Dialog dlg) {
                messageTV = (TextView) mExchangeDialog.findViewById(R.id.message);
            }

            @Override
            public void onDialogStart(int tag, Dialog dlg) {
                messageTV.setText(getString(R.string.user_sign_ex_coupon_dialog_hint, signInfo.title, signInfo.demand));
            }
        });

        mExchangeDialog.setOnDialogClickListener(this);
        // The coupon is stored as the dialog's extra so that onDialogClick can recover its type
        // after confirmation.
        mExchangeDialog.setExtra(signInfo);
        mExchangeDialog.show();
    }

    /**
     * 显示签到信息提示
     *
     * @param point       获取积分，-1 时不显示
     * @param description 签到描述
     * @param award       积分券图片地址
     * @param actUrl      确认后跳转的链接
     */
    private void showSignDialog(final int point, final String description, final String award, final String actUrl) {
        // Built once with the sign_hint_dialog layout and a transparent background, then reused.
        if (mSignDialog == null) {
            mSignDialog = new ApDialog.Builder()
                    .setContext(this)
                    .setView(R.layout.sign_hint_dialog)
                    .setCancelable(true)
                    .setBackgroundColor(getResources().getColor(R.color.transparent))
                    .create();
        }

        // Replaced on every call so that onDialogStart uses this call's point, description, award
        // and link. onDialogCreate looks up the views and routes the close and confirm buttons to
        // this activity's onClick.
        mSignDialog.setOnDialogCreateListener(new ApDialog.OnDialogCreateListener() {
            @Override
            public void onDialogCreate(int tag, Dialog dlg) {
                pointTvDlg = (TextView) mSignDialog.findViewById(R.id.pointTV);
                signHintTvDlg = (TextView) mSignDialog.findViewById(R.id.signHintTV);
                couponSDV = (SimpleDraweeView) mSignDialog.findViewById(R.id.couponSDV);
                closeBtn = mSignDialog.findViewById(R.id.closeBtn);
                confirmBtn = mSignDialog.findViewById(R.id.confirmBtn);

                closeBtn.setOnClickListener(SignActivity.this);
                confirmBtn.setOnClickListener(SignActivity.this);
            }

            @Override
            public void onDialogStart(int tag, Dialog dlg) {
                // point -1 is the marker from the exchange path that hides the points line; any
                // other value, including 0, is shown.
                if(point==-1) {
                    pointTvDlg.setVisibility(View.GONE);
                }else{
                    pointTvDlg.setVisibility(View.VISIBLE);
                    pointTvDlg.setText(getString(R.string.user_sign_points_hint, point));
                }
                signHintTvDlg.setText(description);
                FrescoUtils.setUri(couponSDV, award);
                // The link rides on the button's tag and is read back in onClick when confirm is
                // tapped.
                confirmBtn.setTag(actUrl);
            }
        });
        mSignDialog.show();
    }

    /**
     * Only the negative button of the exchange dialog starts an exchange; clicks from other
     * dialogs or buttons are ignored.
     */
    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // 确认按钮是对话框的 negative 按钮
        if (DialogInterface.BUTTON_NEGATIVE == which && mExchangeDialog == dlg) {
            UserPointExCoupon.CouponInfo couponInfo = (UserPointExCoupon.CouponInfo) mExchangeDialog.getExtra();
            exchange(couponInfo.type);
        }
    }

    /**
     * Binds one calendar cell. Type 1 is a points reward shown as "+" plus the award on a cleared
     * background, so award 10 becomes +10. Type 2 is a coupon with its own background, text size
     * and colors.
     */
    public class SignAdapter extends QuickAdapter<UserSign.SignInfo> {

        public SignAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, UserSign.SignInfo item) {
            if (item.type == 1) {
                // 签到积分
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // setBackground exists from API 16 on; older versions use
                    // setBackgroundDrawable.
                    helper.getView(R.id.awardTV).setBackground(null);
                } else {
                    helper.getView(R.id.awardTV).setBackgroundDrawable(null);
                }
                helper.setText(R.id.awardTV, "+" + item.award);
                helper.setTextSizeRes(R.id.awardTV, R.dimen.font_h6);
                helper.setTextColorStateListRes(R.id.awardTV, R.drawable.text_sign);
            } else if (item.type == 2) {
                // 优惠券
                helper.setBackgroundRes(R.id.awardTV, R.drawable.bg_sign_coupon);
                helper.setText(R.id.awardTV, item.award);
                helper.setTextSizeRes(R.id.awardTV, R.dimen.font_h8);
                helper.setTextColorStateListRes(R.id.awardTV, R.drawable.text_sign_coupon);
            }

            // isSign 1 shows the stamp and marks both the cell and the award as selected for their
            // state-dependent styles.
            boolean isSign = item.isSign == 1;
            helper.setVisible(R.id.signIV, isSign);
            helper.getView(R.id.signRL).setSelected(isSign);
            helper.getView(R.id.awardTV).setSelected(isSign);

            // 签到样式
            helper.setTextColorRes(R.id.dateTV, isSign ? R.color.norvinex_c4 : R.color.norvinex_c7);
            // A cell whose date equals the today label is colored c4 even if unsigned, overriding
            // the color set above.
            if (getString(R.string.user_sign_toady).equals(item.date)) {
                // 今天签到样式
                helper.setTextColorRes(R.id.dateTV, R.color.norvinex_c4);
            }
            helper.setText(R.id.dateTV, item.date);
        }
    }

    /**
     * Binds one exchangeable coupon row with its title, validity and demand text. The click
     * listener is set on each bind, so a reused row opens the dialog for the item it currently
     * shows.
     */
    public class PointExchangeCouponAdapter extends QuickAdapter<UserPointExCoupon.CouponInfo> {

        public PointExchangeCouponAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final UserPointExCoupon.CouponInfo item) {
            helper.setText(R.id.couponTV, item.title);
            helper.setText(R.id.validityTV, item.timeLimit);
            helper.setText(R.id.exchageTV, item.demand);

            helper.setOnClickListener(R.id.exchageLL, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 领取兑换
                    showExchangeDialog(item);
                }
            });
        }
    }
}
