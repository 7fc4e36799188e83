/*
 * Hosts the four-page distribution home screen: a ViewPager whose pages are the ApView objects in
 * mFragments, plus a bottom tab bar, a post button and a tips marker. Tab taps and intent actions
 * move the pager. onPageSelected then restyles the tabs and calls onResumeView on the selected
 * page and onPauseView on every other page, and onResume and onPause repeat this for the current
 * page. Events received after registration in onCreate drive the find-tab marker, a time-limited
 * home advert and popup adverts. Entry events are reported with this instance's hash code.
 */
package com.dranerel.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.base.widget.GuideDialog;
import com.dranerel.commonbusinesslib.widget.view.ScrollViewPager;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.distribution.bean.BeanFindRedPoint;
import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.dranerel.distribution.bean.DistBeanPopupAd;
import com.dranerel.distribution.home.widget.DistEventDispatcher;
import com.dranerel.distribution.home.widget.HomeAdDialog;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.StatsManager;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.home.activity.DistHaveShareActivity;
import com.norvinex.android.distribution.home.fragment.DistFindFragment;
import com.norvinex.android.distribution.home.fragment.DistHomeFragment;
import com.norvinex.android.distribution.home.fragment.DistMessageFragment;
import com.norvinex.android.distribution.home.fragment.DistMyFragment;
import com.norvinex.android.distribution.home.widget.SelectPostDialog;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.android.distribution.user.activity.DistBusinessCardActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @类名: DistributionActivity
 * @描述: 分销的主页
 * 
 */
public class DistributionActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Extra key read from the launching intent; its value picks a page or a follow-up screen in
     * handleIntent, or marks entry from the B2C module.
     */
    public static final String EXTRA_ENTER_ACTION = "ENTER_ACTION";
    public static final String ACTION_MY_GENERALIZE = "ACTION_ENTER_MY_GENERALIZE";
    public static final String ACTION_MY_GENERALIZE_PRODUCT = "ACTION_ENTER_MY_GENERALIZE_PRODUCT";
    public static final String ACTION_EDIT = "ACTION_ENTER_EDIT_ACTIVITY";
    public static final String ACTION_MY = "ACTION_ENTER_MY_ACTIVITY";
    public static final String ACTION_FIND = "ACTION_ENTER_FIND_ACTIVITY";
    
    public static final String VALUE_FROM_B2C = "FROM_B2C";
    /**
     * 用于控制分销模块重复进入 分销
     */
    public static boolean sFlagEnabled = true;

    private ImageView mTipsImage;
    private TextView mCountText;
    private View mPostBtn;
    private ScrollViewPager mBodyPager;
    private LinearLayout mHomeTab, mCartTab, mFindTab, mMyTab;

    private HomePagerAdapter mPagerAdapter;
    private List<ApView> mFragments;
    private SelectPostDialog mPostDialog;// 发布按钮的Dialog
    /**
     * The icon and id arrays are parallel and indexed by page position: 0 home, 1 find, 2 the cart
     * tab (showing the message page at mFragments index 2), 3 my.
     */
    private int[] mNormalIconRes = { DistResources.DrawableRes.dist_ic_home_normal,
            DistResources.DrawableRes.dist_ic_find_normal,
            DistResources.DrawableRes.dist_ic_message_normal,
            DistResources.DrawableRes.dist_ic_user_normal,};

    private int[] mActiveIconRes = { DistResources.DrawableRes.dist_ic_home_active,
            DistResources.DrawableRes.dist_ic_find_active,
            DistResources.DrawableRes.dist_ic_message_active,
            DistResources.DrawableRes.dist_ic_user_active, };

    private int[] mTabIconViews = { DistResources.IdRes.homeIV, DistResources.IdRes.findIV,
            DistResources.IdRes.cartIV, DistResources.IdRes.myIV, };

    private int[] mTabTextViews = { DistResources.IdRes.homeTV, DistResources.IdRes.findTV,
            DistResources.IdRes.cartTV, DistResources.IdRes.myTV, };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DistResources.LayoutRes.distribution_activity);
        // Created before initViews fills it, because the pager adapter counts and instantiates
        // pages from this list.
        mFragments = new ArrayList<ApView>();
        EventBusHelper.register(this);
        initData();
        initViews();

        // Runs after initViews so that the pager exists when an action asks for the my or find
        // page.
        handleIntent(getIntent());

        // A page loads its data in onResumeView, when it becomes the current page (onResume and
        // onPageSelected); onRefresh is the page's own refresh hook.
        mFragments.get(0).onRefresh();
    }

    private void initViews() {
        // The order here fixes page positions, which must match the tab arrays and the indices
        // used in onClick and handleIntent.
        mFragments.add(new DistHomeFragment(context));
        mFragments.add(new DistFindFragment(context));
        mFragments.add(new DistMessageFragment(context));
        mFragments.add(new DistMyFragment(context));

        mPagerAdapter = new HomePagerAdapter(context);

        mBodyPager = (ScrollViewPager) findViewById(DistResources.IdRes.bodyView);
        // With four pages, a limit of five keeps every page instantiated, so switching tabs does
        // not remove and re-add page views.
        mBodyPager.setOffscreenPageLimit(5);
        mBodyPager.addOnPageChangeListener(this);
        mBodyPager.setAdapter(mPagerAdapter);

        mPostBtn = (View) findViewById(DistResources.IdRes.editBtn);
        mPostBtn.setOnClickListener(this);

        mHomeTab = (LinearLayout) findViewById(DistResources.IdRes.homeBtn);
        mCartTab = (LinearLayout) findViewById(DistResources.IdRes.cartBtn);
        mFindTab = (LinearLayout) findViewById(DistResources.IdRes.findBtn);
        mMyTab = (LinearLayout) findViewById(DistResources.IdRes.myBtn);
        mCountText = (TextView) findViewById(DistResources.IdRes.countTV);
        mTipsImage = (ImageView) findViewById(DistResources.IdRes.tipsIV);

        mHomeTab.setOnClickListener(this);
        mCartTab.setOnClickListener(this);
        mFindTab.setOnClickListener(this);
        mMyTab.setOnClickListener(this);

        // 如果是首次进入分销模块，则显示介绍弹框
        if (UserPrefs.isFirstEnterDistribution()) {
            try {
                com.norvinex.android.distribution.home.widget.GuideDialog dialog = new com.norvinex.android.distribution.home.widget.GuideDialog();
                dialog.show(getSupportFragmentManager(), "introDialog");
                // The flag is cleared only after show returns; if show throws, the flag stays set
                // and the guide is tried again on the next entry.
                UserPrefs.setFirstEnterDistribution(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 从B2C模块进入时通知入口类型
            if(VALUE_FROM_B2C.equals(getIntent().getStringExtra(EXTRA_ENTER_ACTION))) {
                // The rebate entry event is reported only for a B2C entry where the guide is not
                // shown, while the toast below appears for every B2C entry.
                postEntryEvent("rebate");
            }
        }
        
        if(VALUE_FROM_B2C.equals(getIntent().getStringExtra(EXTRA_ENTER_ACTION)))
        {
            ToastHelper.showSuccessToast(context, getString(DistResources.StringRes.dist_entry_dist));
        }
    }

    /**
     * check多次登录，如果是第1次登录 分销模块，指引层
     */
    private void showGuideIfFirstAccess() {
        boolean flagFirstAccess = UserPrefs.isFirstLogin();
        if (flagFirstAccess) {
            try {
                GuideDialog mGuideDialog = new GuideDialog(this);
                mGuideDialog.show();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * 如果某个tab按下 改变其状态，并且改变其他
     * 
     * @param index
     */
    public void updateTabs(int index) {
        // Every icon is reset to normal first; then only the tab at index gets its active icon and
        // the dranerel_c3 text colour, and all other labels get dranerel_c4. An index outside 0..3
        // leaves every tab in its normal style.
        for (int i = 0; i < mTabTextViews.length; i++) {
            setTabIcon(mTabIconViews[i], mNormalIconRes[i]);
        }

        for (int i = 0; i < mTabTextViews.length; i++) {
            if (index == i) {
                setTabIcon(mTabIconViews[i], mActiveIconRes[i]);
                ((TextView) findViewById(mTabTextViews[i])).setTextColor(getResources().getColor(
                        DistResources.ColorRes.dranerel_c3));
            } else {
                ((TextView) findViewById(mTabTextViews[i])).setTextColor(getResources().getColor(
                        DistResources.ColorRes.dranerel_c4));
            }
        }
    }

    private void setTabIcon(int resId, int image) {
        ((ImageView) findViewById(resId)).setImageResource(image);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == mHomeTab) {
            // Switches without animation; tab styling and page visibility follow through
            // onPageSelected when the page actually changes.
            mBodyPager.setCurrentItem(0, false);
            // Each tap also calls the page's refresh hook, even when that page is already shown.
            mFragments.get(0).onRefresh();
        } else if (v == mFindTab) {
            mBodyPager.setCurrentItem(1, false);
            // Opening the find page hides the tips marker that onEvent(BeanFindRedPoint) may have
            // shown.
            mTipsImage.setVisibility(View.GONE);
            mFragments.get(1).onRefresh();
        } else if (v == mCartTab) {
            mBodyPager.setCurrentItem(2, false);
            mFragments.get(2).onRefresh();
        } else if (v == mMyTab) {
            mBodyPager.setCurrentItem(3, false);
            mFragments.get(3).onRefresh();
            // 进入我的分销
            postEntryEvent("rebatecenter");
        } else if (v == mPostBtn) {
            // A new dialog is built on each tap; its listener handles the four post choices and
            // dismisses the dialog after any click, even on an id it does not match.
            mPostDialog = new SelectPostDialog();
            mPostDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == DistResources.IdRes.postProductBtn) {// 跳转到选择商品
                        startActivity(new Intent(context, DistProductSearchActivity.class));
                    } else if (v.getId() == DistResources.IdRes.postArticleBtn) {// 跳转到编辑文章

                        startActivity(new Intent(context, DistEditActivity.class));
                    } else if (v.getId() == DistResources.IdRes.postMainPageBtn) {
                        Intent intent = new Intent(context, DistPersonalHomePageActivity2.class);
                        intent.putExtra("EXTRA_G_CHAN", UserPrefs.getUin());
                        context.startActivity(intent);
                    } else if (v.getId() == DistResources.IdRes.postBusinessCardBtn) {
                        context.startActivity(new Intent(context, DistBusinessCardActivity.class));
                    }
                    mPostDialog.dismiss();
                }
            });
            mPostDialog.show(getSupportFragmentManager(), "selectPostDialog");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change, whether from a swipe or from setCurrentItem in tab taps and
        // intent actions.
        updateTabs(position);
        updateFragmentVisibility(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 处理传入的Intent，根据其中的action跳转到对应的页面
     * 
     * @param intent
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Replaces the stored intent so that later getIntent calls see the newest one, which
            // onNewIntent depends on.
            setIntent(intent);

            String action = intent.getStringExtra(EXTRA_ENTER_ACTION);
            Logger.d(getClass().getSimpleName(), "action = " + intent.getAction());

            // A missing or empty action leaves the page unchanged. Both generalize actions open
            // the same screen, my and find only switch the pager, and any other value, including
            // the B2C marker, is ignored here.
            if (!TextUtils.isEmpty(action)) {

                if (action.equals(ACTION_MY_GENERALIZE)) {
                    Intent newIntent = new Intent(context, DistHaveShareActivity.class);
                    startActivity(newIntent);
                } else if (action.equals(ACTION_MY_GENERALIZE_PRODUCT)) {
                    Intent newIntent = new Intent(context, DistHaveShareActivity.class);
                    startActivity(newIntent);
                } else if (action.equals(ACTION_EDIT)) {
                    Intent newIntent = new Intent(context, DistEditActivity.class);
                    startActivity(newIntent);
                } else if (action.equals(ACTION_MY)) {// 设置为“我的”页面
                    mBodyPager.setCurrentItem(3, false);
                } else if (action.equals(ACTION_FIND)) {// 设置为“发现”页面
                    mBodyPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped until the pager and adapter exist with at least one page; every page gets
        // onResume, then only the current page is marked visible.
        if (mBodyPager != null && mPagerAdapter != null && mPagerAdapter.getCount() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                mFragments.get(i).onResume();
            }
            updateFragmentVisibility(mBodyPager.getCurrentItem());
        }
        StatsManager.getInstance().refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBodyPager != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                // Every page gets onPause, then the current page gets onPauseView; the other pages
                // already received onPauseView when they stopped being current.
                mFragments.get(i).onPause();
            }
            mFragments.get(mBodyPager.getCurrentItem()).onPauseView();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 更新currentFragment的使用状态： 当前的为【可用】，其他的为不可用
     * 
     * @param position
     */
    private void updateFragmentVisibility(int position) {
        // Exactly one page gets onResumeView per call; e.g. position 2 resumes page 2 and pauses
        // pages 0, 1 and 3.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                mFragments.get(i).onResumeView();
            } else {
                mFragments.get(i).onPauseView();
            }
        }
    }

    /**
     * 从分销主页按返回按钮 退出到B模块的主页
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays a horizontal flip transition on leaving and shows a toast about returning to the
        // B2C side.
        overridePendingTransition(DistResources.AnimRes.flip_horizontal_in, DistResources.AnimRes.flip_horizontal_out);
        ToastHelper.showSuccessToast(context, getString(DistResources.StringRes.dist_entry_B2C));
    }

    /**
     * Result 0 hides the find-tab marker and any other result shows it, while a success with null
     * data leaves it unchanged. An error code hides it with a network warning; any other code
     * hides it and shows desc only when desc is non-empty.
     */
    public void onEvent(BeanFindRedPoint bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (0 == bean.data.result) {
                    mTipsImage.setVisibility(View.GONE);
                } else {
                    mTipsImage.setVisibility(View.VISIBLE);
                }
            }
        } else if (bean.isErrorCode()) {
            mTipsImage.setVisibility(View.GONE);
            ToastHelper.showWarningToast(context, getString(DistResources.StringRes.text_network_error));
        } else {
            mTipsImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }
    
    /**
     * The advert dialog appears only when an image is set, the home page is current, and the
     * current time falls in [startTime, endTime).
     */
    public void onEvent(DistBeanHomeAd bean) {
        if (bean.isSuccessCode()) {
            if (null != bean.data && !TextUtils.isEmpty(bean.data.advertImg)) {

                // 如果在开始时间和结束时间之间，则显示弹框广告
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long startTime = 0;
                long endTime = 0;
                // Any parse failure leaves endTime at 0, because a failure on startTime also skips
                // the endTime parse. Then currentTime < endTime is false and no dialog appears.
                try {
                    startTime = sdf.parse(bean.data.startTime).getTime();
                    endTime = sdf.parse(bean.data.endTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // 首页才显示
                if (currentTime >= startTime && currentTime < endTime && mBodyPager.getCurrentItem() == 0) {
                    HomeAdDialog adDialog = new HomeAdDialog(this, bean);
                    adDialog.show();
                }
            }
        }
    }
    
    private void postEntryEvent(String type) {
        // The hash code tags the event with this activity instance.
        DistEventDispatcher.getInstance().onEntry(type, this.hashCode());
    }

    public void onEvent(DistBeanPopupAd bean) {
        // Popup advert handling is left to the dispatcher, which receives this instance's hash
        // code and the activity itself.
        DistEventDispatcher.getInstance().handlePopupAd(bean, this.hashCode(), this);
    }

    /**
     * Pages are the ApView objects from mFragments, added to the container as they are, so each
     * must be a LinearLayout or the cast in instantiateItem fails.
     */
    public class HomePagerAdapter extends PagerAdapter {
        private Context mContext;

        public HomePagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = (LinearLayout) mFragments.get(position);
            container.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 0 before mFragments is created.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

    }
}
