/*
 * Shows one coupon page chosen by the EXTRA_TYPE_COUPON extra, with a matching title: app coupons,
 * offline coupons, or a web page from AppConstants.URL_AFU_TOHOME_COUPON. onCreate creates only
 * that fragment and puts it in a one-item pager, and initViews shows the exchange-code row for
 * every type. The activity passes onResume and onPause to the fragment and marks it current
 * through showFragment. A typed code is sent through UserRequest, and onEvent shows the
 * BeanUserExchangeCoupon result as a toast and reloads whichever coupon list exists.
 */
package com.norvinex.android.template.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.base.fragment.WebBean;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserExchangeCoupon;
import com.norvinex.android.template.order.view.AFuWebFragment;
import com.norvinex.android.template.user.fragment.AppCouponView;
import com.norvinex.android.template.user.fragment.OfflineCouponView;
import com.norvinex.android.template.user.widget.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Implements CommonDialog.ButtonListener so the help dialog can send its button clicks to
 * onButtonClick.
 */
public class UserCouponSingleActivity extends ApActivity implements CommonDialog.ButtonListener {
    private TextView titleView;
    private NoScrollViewPager viewPager;
    private CouponFragmentAdapter pagerAdapter;
    private Toolbar toolbar;
    private CommonDialog helpDialog;
    private TextView exchangeButton;
    private EditText exchangeCodeInput;
    /**
     * Holds exactly one fragment after onCreate; the adapter stores this same list object, so
     * adding through the adapter changes it too.
     */
    private ArrayList<ApFragment> fragments = new ArrayList<ApFragment>();
    private boolean fromPay;
    private String params;

    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";
    private static final String EXTRA_PARAMS_KEY = "EXTRA_PARAMS";
    private static final String FROM_PAY_KEY = "FROM_PAY";
    /**
     * Public so callers can pick the page, using TYPE_OFFLINE, TYPE_APP or TYPE_HOME as the value.
     */
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE_COUPON";
    public static final int TYPE_OFFLINE = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_HOME = 2;
    /**
     * Any value other than TYPE_APP or TYPE_HOME, a missing extra included, falls through to the
     * offline page.
     */
    private int couponType;
    private String title;
    /**
     * Only one of appCouponView, offlineCouponView and webFragment is created, depending on
     * couponType; the other two stay null.
     */
    private AppCouponView appCouponView;
    private OfflineCouponView offlineCouponView;
    private ApFragment webFragment;
    private View exchangeRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon_single_activity);
        Intent intent = getIntent();
        // Defaults to TYPE_OFFLINE when the extra is absent.
        couponType = intent.getIntExtra(EXTRA_TYPE_KEY, TYPE_OFFLINE);
        fromPay = intent.getBooleanExtra(FROM_PAY_KEY, false);
        params = intent.getStringExtra(EXTRA_PARAMS_KEY);

        switch (couponType) {
            case TYPE_APP:
                title = context.getString(R.string.text_coupon_app);
                Bundle bundle = new Bundle();
                // Only the app list receives params, which may be null; both coupon lists receive
                // fromPay.
                bundle.putString(EXTRA_PARAMS_KEY, params);
                bundle.putBoolean(FROM_PAY_KEY, fromPay);
                appCouponView = new AppCouponView();
                appCouponView.setArguments(bundle);
                fragments.add(appCouponView);
                break;
            case TYPE_HOME:
                title = getString(R.string.text_coupon_toHome);
                WebBean webBean = new WebBean();
                webBean.setShowTitle(false);
                webBean.setUrl(AppConstants.URL_AFU_TOHOME_COUPON);
                webFragment = AFuWebFragment.newInstance(webBean);
                fragments.add(webFragment);
                break;
            // Also catches TYPE_OFFLINE and unknown values; for example, 5 gives the offline page
            // with the offline title.
            default:
                title = context.getString(R.string.text_coupon_offline);
                Bundle b = new Bundle();
                b.putBoolean(FROM_PAY_KEY, fromPay);
                offlineCouponView = new OfflineCouponView();
                offlineCouponView.setArguments(b);
                fragments.add(offlineCouponView);
                break;
        }
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(title);
        // setupViewPager assigns viewPager, so it must run before setAdapter.
        setupViewPager();
        pagerAdapter = new CouponFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        initViews();
    }

    private void initViews() {
        exchangeRow = findViewById(R.id.exchageRL);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.helpRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        exchangeButton = (TextView) findViewById(R.id.exchageBtnTV);
        exchangeCodeInput = (EditText) findViewById(R.id.inputExchangeCodeET);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only code shows the hint as a warning and sends no
                // request; otherwise the trimmed code is sent.
                if (TextUtils.isEmpty(exchangeCodeInput.getText().toString().trim())) {
                    ToastHelper.showWarningToast(context, context.getString(R.string.user_coupon_exchange_code_hint));
                    return;
                }

                String mCode = exchangeCodeInput.getText().toString().trim();
                exchangeCoupon(mCode);
            }
        });
        // The row stays visible for every type, the web page included.
        exchangeRow.setVisibility(View.VISIBLE);
    }

    private void setupViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // Sets index 0 before any adapter exists; with a single fragment, 0 is the only page
        // anyway.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from here until the unregister in onPause, and onEvent depends on
        // this EventBusHelper subscription.
        EventBusHelper.register(this);
        // Fragment callbacks are driven by hand: the fragment gets onResume, then showFragment
        // resumes its view. The guard skips this if the pager or adapter was never set up.
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onResume();
            }
            showFragment(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        if (viewPager != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onPause();
            }
            // With one fragment, getCurrentItem is 0, so the only fragment's view is paused after
            // its onPause.
            fragments.get(viewPager.getCurrentItem()).onPauseView();
        }
    }

    /**
     * The page at index page gets onResumeView and every other page gets onPauseView; with one
     * fragment and page 0, only onResumeView is called.
     */
    private void showFragment(int page) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == page) {
                Logger.d(" mViews ," + i + "  onResumeView");
                fragments.get(i).onResumeView();
            } else {
                fragments.get(i).onPauseView();
            }
        }
    }
    /**
     * 用于展现帮助的dialog
     */
    private void showHelpDialog() {
        // The dialog is built on the first tap and reused after that.
        if (helpDialog == null) {
            // The rule string is formatted with nine HTML fragments as arguments and parsed by
            // Html.fromHtml, so its colour, size and line breaks come from these fragments.
            helpDialog = new CommonDialog.Builder()
                    .setContext(context)
                    .setTitle(R.string.user_coupon_help_text)
                    .setMessageGravity(Gravity.CENTER)
                    .setMessage(Html.fromHtml(
                            context.getString(R.string.user_coupons_use_rule1,
                                    "<font color ='#333333'>",
                                    "<br>",
                                    "<br>",
                                    "<br>",
                                    "<br>",
                                    "<br>",
                                    "<br>",
                                    "<br><br></font><font color = '#999999' size ='14'>",
                                    "</font>")))
                    .setButtonType(CommonDialog.BUTTON_TYPE_NEGATIVE)
                    .setCancelText(R.string.bindwechat_tip_cancel)
                    .setCancelable(Boolean.valueOf(true)).setCanceledOnTouchOutside(true).create();
            // Sends the cancel button to onButtonClick.
            helpDialog.setButtonListener(this);
        }
        helpDialog.show();
    }

    @Override
    public void onButtonClick(int tag, int which, Dialog dlg) {
        // Dismisses the dialog for any button; tag, which and dlg are ignored.
        helpDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the hardware back key sets result code 100 with an empty Intent before finishing;
        // the on-screen back button calls finish() without setting a result. super.onKeyDown still
        // runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exchangeCoupon(String code) {
        // Returns nothing, and this class handles the outcome only through onEvent.
        UserRequest.getInstance().exchangeCoupon(code);
    }

    /**
     * On a success code with data.result true, shows data.text when it is non-empty and reloads
     * whichever list exists. A success code with result false does nothing, any other code shows
     * desc when it is non-empty, and a null bean is ignored.
     */
    public void onEvent(BeanUserExchangeCoupon bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data.result) {
                    if (!TextUtils.isEmpty(bean.data.text)) {
                        ToastHelper.showSuccessToast(context, bean.data.text);
                    }
                    // only the view for the chosen coupon type exists
                    if (appCouponView != null) {
                        appCouponView.loadFirstPage();
                    }
                    if (offlineCouponView != null) {
                        offlineCouponView.loadFirstPage();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(bean.desc))
                    ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    /**
     * Each page is a fragment's view: the fragment is added to the FragmentManager without a
     * container, and its root view is then put into the pager by hand.
     */
    class CouponFragmentAdapter extends PagerAdapter {
        private ArrayList<ApFragment> fragments = new ArrayList<>();
        private FragmentManager fragmentManager;

        CouponFragmentAdapter(FragmentManager fragmentManager, ArrayList<ApFragment> fragments) {
            // Keeps the caller's list itself, which replaces the empty list from the field
            // initializer.
            this.fragments = fragments;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are instantiated again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's view, so that view is the key object and an
            // identity check matches it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A position outside the list returns null; here only position 0 is valid.
            if (fragments.size() > 0 && position < fragments.size()) {
                ApFragment fragment = fragments.get(position);
                if (!fragment.isAdded()) { // 如果fragment还没有added
                    // The add uses only a tag, so the fragment goes into no container; running the
                    // pending transactions at once makes sure its view exists before getView() is
                    // read below.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(fragment, fragment.getClass().getSimpleName());
                    ft.commit();
                    fragmentManager.executePendingTransactions(); // 立即提交
                }
                // A view that already has a parent is not added again, because ViewGroup.addView
                // rejects a child that already has one.
                if (fragment.getView().getParent() == null) {
                    container.addView(fragment.getView()); // 为viewpager增加布局
                }
                return fragment.getView();
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (fragments.size() > 0 && position < fragments.size()) {
                // Only the view is detached and the fragment stays added, so a later
                // instantiateItem skips the transaction and just adds the view back.
                container.removeView(fragments.get(position).getView());
            }
        }

        /**
         * 添加新的fragment
         */
        public void addFragments(ArrayList<ApFragment> fgs) {
            // Appends to the list shared with the activity, then notifies the pager, which
            // rebuilds all pages because of POSITION_NONE; a null argument is ignored.
            if (fgs != null) {
                fragments.addAll(fgs);
                notifyDataSetChanged();
            }
        }
    }

}
