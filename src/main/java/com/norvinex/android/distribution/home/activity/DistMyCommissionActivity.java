/*
 * Shows a distributor's commission figures for a chosen period (yesterday, seven days or one
 * month) as text rows and a pie chart of where the commission came from. Each period change, and
 * each resume, calls DistUser.getMyCommission. The screen updates only when a DistMyCommissionBean
 * reaches onEvent, and EventBus delivers it only between the register in onResume and the
 * unregister in onPause. On success, onEvent fills the text views, keeps the balance and
 * card-binding state, and collects the non-zero percentage shares into list. It then calls
 * setData(int, float), which turns that list and the stored bean into chart slices. Click handling
 * gates withdrawal on the balance and card binding, and also opens records, tips, the invite page
 * and collapsible sections.
 */
package com.norvinex.android.distribution.home.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.distribution.home.widget.MyCommissionTipDialog;
import com.norvinex.android.distribution.user.activity.DistApplyCashActivity;
import com.norvinex.android.distribution.user.activity.DistBindingBankListActivity;
import com.norvinex.android.distribution.user.activity.DistCashRecordActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistMyCommissionBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.network.config.Http;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every clickable view registered in initView and dispatches by view id, so a
 * new click target needs both a registration there and a case in onClick.
 */
public class DistMyCommissionActivity extends ApActivity implements View.OnClickListener {

    private RadioButton yesterdayRB;
    private RadioButton sevenDayRB;
    private RadioButton oneMonthRB;
    private TextView totalCommissionTV;
    private TextView commissionTV;
    private TextView balanceTV;
    private TextView precommissionTV;
    private TextView incomeTV;
    private TextView extractCashTV;
    private TextView CashRecordTV;
    /**
     * Raw balance string from the last successful event, kept without price formatting. It is
     * parsed as an int for the withdrawal threshold and passed on as the "BALANCE" extra. It is
     * null until the first event arrives, so an early withdrawal tap skips the threshold check.
     */
    private String mBalance;
    private TextView titleTV;
    private TextView cashTV;
    private TextView clickCountTV;
    private TextView tradeCountTV;
    private TextView waitConfirmTV;
    private LinearLayout resourceLL;
    private LinearLayout recentLL;
    private RelativeLayout resourceRL;
    private RelativeLayout tipRL;
    private RelativeLayout friendDetailRL;
    private LinearLayout recentIncomeLL;
    private PieChart mChart;
    private RelativeLayout backBtn;

    private RadioGroup radioGroup;
    /**
     * Last successful bean; fillData and setData(int, float) both read its obj, so it must be
     * assigned before either runs.
     */
    private DistMyCommissionBean mDistMyCommissionBean;
    private TextView productTV;
    private TextView textTV;
    private TextView listTV;
    private TextView shopTV;
    private TextView friendCommissionTV;
    private TextView percentProductTV;
    private TextView percentTextTV;
    private TextView percentListTV;
    private TextView percentShopTV;
    private TextView percentFriendCommissionTV;

    private Typeface tf;
    /**
     * Percentage strings of the non-zero shares in the fixed order product, essay, homepage,
     * store, friend; when every share is "0.00" it holds the single placeholder "100" instead.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Card-binding state from the last event; 0 (also the value before any event) makes withdrawal
     * show the bind-card dialog, any other value goes straight to withdrawal.
     */
    private int mIsBindCard;
    /**
     * Captured once in onCreate and used only to pick the title; onResume reads the intent extra
     * afresh instead.
     */
    private String enterFlag = "";
    private RelativeLayout friendCommissionRl;
    /**
     * True when all five shares were "0.00"; setData(int, float) then draws one full grey slice
     * instead of the real shares.
     */
    private boolean isNullData = false;
    /**
     * Intent extra key read here for the title and the resume redirect, and sent to the bank list
     * screen with FROM_APPLYCASH.
     */
    public static final String ENTER_FLAG = "ENTER_FLAG";
    public static final String FROM_APPLYCASH = "FROM_APPLYCASH";
    public static final String FROM_BINDED_LIST = "FROM_BINDED_LIST";//从绑定银行列表界面进入
    public static final String FROM_DIST_HOME = "FROM_DIST_HOME";
    public static final String FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_commission);

        // The hasExtra guard keeps the "" default when the extra is absent.
        if (getIntent().hasExtra(ENTER_FLAG))
            enterFlag = getIntent().getStringExtra(ENTER_FLAG);

        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume see the ENTER_FLAG of a relaunch; without it
        // getIntent would keep returning the first launch intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so replies that arrive while the
        // screen is paused are never shown.
        EventBus.getDefault().register(this);
        // This reads the extra from the current intent, not the enterFlag field captured in
        // onCreate, so a relaunch with "RESUME_FORM_BINDING_BANK" sends the user straight on to
        // cash withdrawal with the last known balance. Any other value reloads the figures of
        // the checked period, or yesterday's when none is checked yet.
        String enterFlag = getIntent().getStringExtra(ENTER_FLAG);

        if ("RESUME_FORM_BINDING_BANK".equals(enterFlag)) {
            // Taken once: coming back from the withdrawal reloads the figures.
            getIntent().removeExtra(ENTER_FLAG);
            Intent intent = new Intent(this, DistApplyCashActivity.class);
            intent.putExtra("BALANCE", mBalance);
            startActivity(intent);
        } else if (sevenDayRB.isChecked()) {
            setData(2);
        } else if (oneMonthRB.isChecked()) {
            setData(3);
        } else {
            setData(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);

        // Only FROM_DIST_HOME gets the home commission title; an empty flag, FROM_MY_FRAGMENT and
        // every other value all get the my-income title.
        if (TextUtils.isEmpty(enterFlag)) {
            titleTV.setText(getString(R.string.dist_my_income));
        } else {
            if (FROM_MY_FRAGMENT.equals(enterFlag)) {
                titleTV.setText(getString(R.string.dist_my_income));
            } else if (FROM_DIST_HOME.equals(enterFlag)) {
                titleTV.setText(getString(R.string.dist_text_home_commission));
            } else {
                titleTV.setText(getString(R.string.dist_my_income));
            }
        }

        yesterdayRB = (RadioButton) findViewById(R.id.yesterdayRB);
        sevenDayRB = (RadioButton) findViewById(R.id.sevenDayRB);
        oneMonthRB = (RadioButton) findViewById(R.id.oneMonthRB);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // A request goes out only when the checked button changes, so tapping the period that is
        // already selected does not reload.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yesterdayRB://1清查昨天的数据，2查询七天的数据，3查询１个月的数据
                        setData(1);
                        break;
                    case R.id.sevenDayRB:
                        setData(2);
                        break;
                    case R.id.oneMonthRB:
                        setData(3);
                        break;
                    default:
                        break;
                }
            }
        });
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        clickCountTV = (TextView) findViewById(R.id.clickCountTV);
        tradeCountTV = (TextView) findViewById(R.id.tradeCountTV);

        commissionTV = (TextView) findViewById(R.id.commissionTV);
        balanceTV = (TextView) findViewById(R.id.balanceTV);

        totalCommissionTV = (TextView) findViewById(R.id.totalCommissionTV);

        waitConfirmTV = (TextView) findViewById(R.id.waitConfirmTV);
        precommissionTV = (TextView) findViewById(R.id.precommissionTV);
        cashTV = (TextView) findViewById(R.id.cashTV);
        incomeTV = (TextView) findViewById(R.id.incomeTV);

        extractCashTV = (TextView) findViewById(R.id.extractCashTV);
        CashRecordTV = (TextView) findViewById(R.id.CashRecordTV);
        recentLL = (LinearLayout) findViewById(R.id.recentLL);
        resourceLL = (LinearLayout) findViewById(R.id.resourceLL);
        recentIncomeLL = (LinearLayout) findViewById(R.id.recentIncomeLL);
        resourceRL = (RelativeLayout) findViewById(R.id.resourceRL);
        productTV = (TextView) findViewById(R.id.productTV);
        textTV = (TextView) findViewById(R.id.textTV);
        listTV = (TextView) findViewById(R.id.listTV);
        shopTV = (TextView) findViewById(R.id.shopTV);
        friendCommissionTV = (TextView) findViewById(R.id.friendCommissionTV);
        tipRL = (RelativeLayout) findViewById(R.id.tipRL);

        percentProductTV = (TextView) findViewById(R.id.percentProductTV);
        percentTextTV = (TextView) findViewById(R.id.percentTextTV);
        percentListTV = (TextView) findViewById(R.id.percentListTV);
        percentShopTV = (TextView) findViewById(R.id.percentShopTV);
        percentFriendCommissionTV = (TextView) findViewById(R.id.percentFriendCommissionTV);

        friendCommissionRl = (RelativeLayout) findViewById(R.id.friendCommissionRl);
        friendDetailRL = (RelativeLayout) findViewById(R.id.friendDetailRL);

        extractCashTV.setOnClickListener(this);
        CashRecordTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        tipRL.setOnClickListener(this);
        friendDetailRL.setOnClickListener(this);
        recentLL.setOnClickListener(this);
        resourceLL.setOnClickListener(this);

        // Checking yesterday after a short delay runs the change listener and so requests
        // yesterday's figures without a direct call here.
        radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                yesterdayRB.setChecked(true);
            }
        }, 100);

        mChart = (PieChart) findViewById(R.id.chartPC);
        // With percent values on, the chart sizes slices from each entry's share of the total, so
        // the raw percentage strings need not add up to exactly 100.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(false);
        mChart.setCenterTextColor(getResources().getColor(R.color.black));

        mChart.setRotationAngle(0);
        mChart.setHoleRadius(0);
        mChart.setDrawCenterText(true);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Rotates the empty chart once through a full turn over 2000 ms as an intro; later data
        // sets are drawn without this spin.
        mChart.spin(2000, 0, 360, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        // The legend is disabled, so the position and spacing set below have no visible effect
        // while it stays off.
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7);
        l.setYEntrySpace(0);
        l.setYOffset(0);
    }

    /**
     * Both parameters are passed in by onEvent, but slices come only from list and the stored
     * bean. Example: product "40.00", homepage "60.00", the rest "0.00" gives list
     * ["40.00","60.00"] and entries (40, 0) and (60, 1).
     */
    private void setData(int count, float range) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if (!isNullData) {
            for (int i = 0; i < list.size(); i++) {
                // Each string must parse as a float, since Float.parseFloat throws on anything
                // else.
                yVals1.add(new Entry(Float.parseFloat(list.get(i)), i));
            }
        } else {
            yVals1.add(new Entry(100, 0));
        }


        ArrayList<String> xVals = new ArrayList<String>();
        if (!isNullData) {
            for (int i = 0; i < list.size(); i++) {
                // Labels use the same exact "0.00" string test and order as list. A share sent as
                // "0" or "0.0" therefore counts as non-zero everywhere and gets a label, a colour
                // and a slice of zero size.
                if (!"0.00".equals(mDistMyCommissionBean.obj.percentProduct)) {
                    xVals.add(getString(R.string.dist_my_commison_product));
                }
                if (!"0.00".equals(mDistMyCommissionBean.obj.percentEssay)) {
                    xVals.add(getString(R.string.dist_my_commison_text));
                }
                if (!"0.00".equals(mDistMyCommissionBean.obj.percentHomepage)) {
                    xVals.add(getString(R.string.dist_my_commison_list));
                }
                if (!"0.00".equals(mDistMyCommissionBean.obj.percentStore)) {
                    xVals.add(getString(R.string.dist_my_commison_shop));
                }
                if (!"0.00".equals(mDistMyCommissionBean.obj.percentFriend)) {
                    xVals.add(getString(R.string.dist_my_commison_friend_commission));
                }
            }
        } else {
            // One label to pair with the single placeholder entry of 100.
            xVals.add(getString(R.string.dist_my_commison_product));
        }


        // The data set label is never shown, because the legend is disabled in initView.
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(0f);

        // A tapped slice is pushed outward by 5 so the highlight is visible without a gap between
        // slices.
        dataSet.setSelectionShift(5f);

        // Colours are applied to slices by index in this order: product, essay, homepage,
        // store and friend, skipping the same "0.00" shares that list skips.
        ArrayList<Integer> myColors = new ArrayList<Integer>();
        if (!isNullData) {
            myColors.clear();
            if (!"0.00".equals(mDistMyCommissionBean.obj.percentProduct))
                myColors.add(getResources().getColor(R.color.commission_product));
            if (!"0.00".equals(mDistMyCommissionBean.obj.percentEssay))
                myColors.add(getResources().getColor(R.color.commission_text));
            if (!"0.00".equals(mDistMyCommissionBean.obj.percentHomepage))
                myColors.add(getResources().getColor(R.color.commission_list));
            if (!"0.00".equals(mDistMyCommissionBean.obj.percentStore))
                myColors.add(getResources().getColor(R.color.commission_shop));
            if (!"0.00".equals(mDistMyCommissionBean.obj.percentFriend))
                myColors.add(getResources().getColor(R.color.commission_frind));
        } else {
            myColors.clear();
            // Single neutral colour for the placeholder slice, so an all-zero period is not shown
            // in any source's colour.
            myColors.add(getResources().getColor(R.color.norvinex_c10));
        }

        dataSet.setColors(myColors);

        // Labels and entries are matched by index inside PieData.
        PieData data = new PieData(xVals, dataSet);

        // Slice values are not drawn, so the percent formatter and text settings below only matter
        // if drawing is turned back on.
        data.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * greenrobot EventBus calls a method named onEvent on the thread that posted the event; the
     * view updates here rely on that post coming from the main thread.
     */
    public void onEvent(DistMyCommissionBean bean) {
        // A null bean or a bean without obj is dropped silently, with no toast, even when it
        // carries an error code.
        if (null != bean && null != bean.obj) {

            // 0 means success; Http.ERROR_CODE_FAILURE shows the generic network error, and any
            // other code shows the server's errMsg.
            if (bean.errCode == 0) {
                CashRecordTV.setVisibility(View.VISIBLE);
                extractCashTV.setVisibility(View.VISIBLE);
                clickCountTV.setText(bean.obj.clickCount);
                tradeCountTV.setText(bean.obj.tradeCount);
                commissionTV.setText(MatchUtil.transPrice(bean.obj.commission));
                mBalance = bean.obj.balance;
                balanceTV.setText(MatchUtil.transPrice(bean.obj.balance));
                totalCommissionTV.setText(MatchUtil.transPrice(bean.obj.totalCommission));
                waitConfirmTV.setText(MatchUtil.transPrice(bean.obj.waitConfirm));
                precommissionTV.setText(MatchUtil.transPrice(bean.obj.precommission));
                cashTV.setText(MatchUtil.transPrice(bean.obj.cash));
                incomeTV.setText(MatchUtil.transPrice(bean.obj.income));
                mIsBindCard = bean.obj.isBindCard;
                // Stored before fillData and the chart rebuild below, both of which read it.
                mDistMyCommissionBean = bean;
                fillData();
                // Rebuilt on every event so slices from an earlier period never linger; the order
                // here must match the colour and label order in setData(int, float).
                list.clear();
                if (!"0.00".equals(bean.obj.percentProduct))
                    list.add(bean.obj.percentProduct);
                if (!"0.00".equals(bean.obj.percentEssay))
                    list.add(bean.obj.percentEssay);
                if (!"0.00".equals(bean.obj.percentHomepage))
                    list.add(bean.obj.percentHomepage);
                if (!"0.00".equals(bean.obj.percentStore))
                    list.add(bean.obj.percentStore);
                if (!"0.00".equals(bean.obj.percentFriend))
                    list.add(bean.obj.percentFriend);

                // For the all-zero case, isNullData is set before drawing and "100" is added so
                // the chart still has one entry. Example: all five shares "0.00" gives list
                // ["100"] and one full grey slice.
                if (list.size() > 0) {
                    isNullData = false;
                    setData(list.size() - 1, 100);
                } else {
                    isNullData = true;
                    list.add("100");
                    setData(0, 100);
                }

            } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(this, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(this, bean.errMsg);
            }
        }

    }

    /**
     * Writes each source's commission as the price unit, a space and the transPriceNew amount.
     * Each percentage goes between the left and right unit strings exactly as received. Requires
     * mDistMyCommissionBean to be set.
     */
    public void fillData() {
        productTV.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MatchUtil.transPriceNew(mDistMyCommissionBean.obj.productCommission));
        textTV.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MatchUtil.transPriceNew(mDistMyCommissionBean.obj.essayCommission));
        listTV.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MatchUtil.transPriceNew(mDistMyCommissionBean.obj.homepageCommission));
        shopTV.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MatchUtil.transPriceNew(mDistMyCommissionBean.obj.storeCommission));
        friendCommissionTV.setText(getString(R.string.dist_my_generalize_price_unit) + " " + MatchUtil.transPriceNew(mDistMyCommissionBean.obj.friendCommission));
        percentProductTV.setText(getString(R.string.dist_my_commison_unit_left) + mDistMyCommissionBean.obj.percentProduct + getString(R.string.dist_my_commison_unit_right));
        percentTextTV.setText(getString(R.string.dist_my_commison_unit_left) + mDistMyCommissionBean.obj.percentEssay + getString(R.string.dist_my_commison_unit_right));
        percentListTV.setText(getString(R.string.dist_my_commison_unit_left) + mDistMyCommissionBean.obj.percentHomepage + getString(R.string.dist_my_commison_unit_right));
        percentShopTV.setText(getString(R.string.dist_my_commison_unit_left) + mDistMyCommissionBean.obj.percentStore + getString(R.string.dist_my_commison_unit_right));
        percentFriendCommissionTV.setText(getString(R.string.dist_my_commison_unit_left) + mDistMyCommissionBean.obj.percentFriend + getString(R.string.dist_my_commison_unit_right));
        // Friend commission rows show only for level 2 and above; level 0 or 1 hides them.
        if (mDistMyCommissionBean.obj.level > 1) {
            friendCommissionRl.setVisibility(View.VISIBLE);
            friendDetailRL.setVisibility(View.VISIBLE);
        } else {
            friendCommissionRl.setVisibility(View.GONE);
            friendDetailRL.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the request with timeScope 1, 2 or 3 and returns nothing; the result is shown only
     * when a bean later reaches onEvent while the screen is registered.
     */
    public void setData(int timeScope) {
        DistUser.getInstance(mContext.getApplicationContext()).getMyCommission(1, timeScope);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.recentLL:
                // Each header tap flips its section between shown and gone.
                if (recentIncomeLL.getVisibility() == View.VISIBLE) {
                    recentIncomeLL.setVisibility(View.GONE);
                } else {
                    recentIncomeLL.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.resourceLL:
                if (resourceRL.getVisibility() == View.VISIBLE) {
                    resourceRL.setVisibility(View.GONE);
                } else {
                    resourceRL.setVisibility(View.VISIBLE);
                    // Redraws the chart when its section reappears and gives it a 3 ms spin, which
                    // is effectively an instant full turn.
                    mChart.invalidate();
                    mChart.spin(3, 0, 360, Easing.EasingOption.EaseInOutQuad);
                }
                break;
            case R.id.extractCashTV:
                // The balance must be an integer string here, since parseInt rejects decimals.
                // Example: "2400" shows the not-enough-money toast, while "2600" goes on to the
                // card check; a null or empty balance skips the threshold.
                if (!TextUtils.isEmpty(mBalance) && Integer.parseInt(mBalance) < 2500) {
                    ApToast.showShort(mContext, R.string.dist_text_my_applycash_title_no_money);
                } else if (mIsBindCard == 0) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.user_bind_bank_customdialog, null);
                    final Dialog dialog = new AlertDialog.Builder(this).create();
                    // The content view is set after show because showing the AlertDialog installs
                    // its own layout, which would replace content set earlier.
                    dialog.show();
                    dialog.getWindow().setContentView(layout);
                    TextView closeBtn = (TextView) layout.findViewById(R.id.nextTime);

                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView bindNow = (TextView) layout.findViewById(R.id.bindNow);
                    bindNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DistMyCommissionActivity.this, DistBindingBankListActivity.class);
                            // Tells the bank list screen it was opened from withdrawal; the
                            // redirect in onResume reacts only to "RESUME_FORM_BINDING_BANK".
                            intent.putExtra(ENTER_FLAG, FROM_APPLYCASH);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Reached with a bound card and a balance of at least 2500, or with no balance
                    // yet; the raw balance string goes along as "BALANCE".
                    Intent intent = new Intent(this, DistApplyCashActivity.class);
                    intent.putExtra("BALANCE", mBalance);
                    startActivity(intent);
                }
                break;
            case R.id.tipRL:
                MyCommissionTipDialog myCommissionTipDialog = new MyCommissionTipDialog();
                // The tag names the tips fragment in the support fragment manager.
                myCommissionTipDialog.show(getSupportFragmentManager(), "MyCommissionTipDialog");
                break;
            case R.id.CashRecordTV:
                Intent intent_cashRecord = new Intent(mContext, DistCashRecordActivity.class);
                startActivity(intent_cashRecord);
                break;
            case R.id.friendDetailRL:
                Intent intent_invite = new Intent(mContext, WebActivity.class);
                // The invite page opens in WebActivity, which gets its address from
                // Http.INVITE_FRIED and its title from a string resource.
                intent_invite.putExtra("url", Http.INVITE_FRIED);
                intent_invite.putExtra("EXTRA_TITLE", mContext.getString(R.string.dist_my_invist_fried));
                mContext.startActivity(intent_invite);
                break;
            default:
                break;
        }

    }
}
