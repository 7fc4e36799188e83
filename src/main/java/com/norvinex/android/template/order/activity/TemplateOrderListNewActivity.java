/*
 * Shows orders in three tabs inside a view pager: mall orders, a to-home web page and card
 * coupons. EXTRA_FROM picks the title and the web tab's URL and is also passed to the coupon
 * fragment; EXTRA_TAB picks the starting page. TabPagerAdapter adds each fragment to the
 * FragmentManager without a container and places its view into the pager itself. The screen
 * finishes on any of three pay-result events or a web finish message. The back key goes to the web
 * fragment while it is the current page, and web messages can hide or show the title and tab bars.
 */
package com.norvinex.android.template.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.base.fragment.WebBean;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.widget.view.HackyViewPager;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoInnerPayResult;
import com.norvinex.android.afudaojia.order.activity.AffoPayActivity;
import com.norvinex.android.appjson.AFuWebJsonBean;
import com.norvinex.android.template.bean.inner.InnerPayResult;
import com.norvinex.android.template.order.view.AFuWebFragment;
import com.norvinex.android.template.order.view.CardCouponOrderListFragment;
import com.norvinex.android.template.order.view.TemplateOrderListFragment;
import com.norvinex.android.template.order.widget.CustomTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TemplateOrderListNewActivity extends ApActivity implements View.OnClickListener {

    public static final String EXTRA_FROM = "EXTRA_FROM";
    /**
     * Static, so the value outlives this instance. A later launch without EXTRA_FROM reuses the
     * previous value.
     */
    public static String fromType;
    public static final String EXTRA_TAB = "EXTRA_TAB";
    private TextView titleView;
    private RelativeLayout backBtn;
    private HackyViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String orderTag;
    private CustomTabLayout tabLayout;
    private String[] tabTitles;
    private int initialTab;
    private View titleRl, tabRl;
    private Fragment currentFragment;
    private WebBean webBean;

    public void setKeyDownListener(KeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    private KeyDownListener keyDownListener;

    private ArrayList<ApFragment> fragments = new ArrayList<ApFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_FROM))
            fromType = getIntent().getStringExtra(EXTRA_FROM);
        // Defaults to the first tab when the extra is absent.
        initialTab = getIntent().getIntExtra(EXTRA_TAB, 0);
        setContentView(R.layout.template_order_list_new_activity);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        webBean = new WebBean();
        // Any other fromType leaves the title unset and the WebBean without a URL.
        if ("WAITPAY".equals(fromType)) {
            titleView.setText(getString(R.string.user_order_no_pay));
            webBean.setUrl(AppConstants.URL_SUSPENDING_AFU_TOHOME_ORDER);
        } else if ("WAITDELIVER".equals(fromType)) {
            titleView.setText(getString(R.string.user_order_no_receive));
            webBean.setUrl(AppConstants.URL_TOBERECEIVED_AFU_TOHOME_ORDER);
        } else if ("FINISH".equals(fromType)) {
            titleView.setText(getString(R.string.user_order_complete));
            webBean.setUrl(AppConstants.URL_FINISHED_AFU_TOHOME_ORDER);
        }

        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        initPages();
        titleRl = findViewById(R.id.titleRL);
        tabRl = findViewById(R.id.tabRL);
    }

    private void initPages() {
        // The title order must match the order in which fragments are added below, because tab
        // indexes and pager positions are used interchangeably.
        tabTitles = new String[]{getString(R.string.norvinex_mall), getString(R.string.affo_to_home), getString(R.string.user_order_card_coupon)};
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_TAG",fromType);
        CardCouponOrderListFragment cardCouponOrderListFragment = new CardCouponOrderListFragment();
        cardCouponOrderListFragment.setArguments(bundle);

        fragments.add(new TemplateOrderListFragment());
        fragments.add(AFuWebFragment.newInstance(webBean));
        fragments.add(cardCouponOrderListFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setTabSelect(position);
                // Tracked so onKeyDown knows whether the web fragment is on screen.
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setData(tabTitles);
        tabLayout.setTabSelectListener(new CustomTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        // With EXTRA_TAB 2 the pager opens on the card coupon page and currentFragment is set.
        // With 0, currentFragment stays null until a page is selected, so the back key uses
        // default handling.
        if (initialTab != 0 && initialTab < 3) {
            viewPager.setCurrentItem(initialTab);
            currentFragment = fragments.get(initialTab);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    public void onEvent(AffoInnerPayResult bean) {
        if (bean == null)
            return;
        finish();
    }

    public void onEvent(InnerPayResult bean) {
        if (bean == null)
            return;
        finish();
    }

    public void onEvent(AffoPayActivity.PayEvent bean) {
        if (bean == null)
            return;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("TAG", "onKeyDown");
        Logger.d("mess", "onkeydown.........activity");
        // When the web page is current, only its handleKeyDown result is returned and super is not
        // called, so the web fragment decides whether the key closes the screen.
        return currentFragment instanceof AFuWebFragment ? ((AFuWebFragment) currentFragment).handleKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    public void onEvent(AFuWebJsonBean bean) {
        if (bean == null)
            return;
        // TYPE_ORDER_DES hides both bars so the web page fills the screen; TYPE_NORMAL_SHOW
        // restores them.
        if (bean.type == AFuWebJsonBean.TYPE_ORDER_DES) {
            tabRl.setVisibility(View.GONE);
            titleRl.setVisibility(View.GONE);
        } else if (bean.type == AFuWebJsonBean.TYPE_NORMAL_SHOW) {
            tabRl.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.VISIBLE);
        } else if (bean.type == AFuWebJsonBean.TYPE_FINISH) {
            finish();
        }
    }

    /**
     * Pages are the fragments' views, not the fragments. isViewFromObject matches the view
     * returned by instantiateItem.
     */
    class TabPagerAdapter extends PagerAdapter {
        private ArrayList<ApFragment> fragments = new ArrayList<ApFragment>();
        private FragmentManager fragmentManager;

        TabPagerAdapter(FragmentManager fm, ArrayList<ApFragment> list) {
            // Keeps the caller's list itself, so addFragments also grows the activity's fragments
            // list.
            fragments = list;
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            if (fragments.size() > 0 && position < fragments.size()) {
                ApFragment fragment = fragments.get(position);
                if (!fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Added by class-name tag with no container, so the fragment builds its view
                    // without attaching it anywhere.
                    ft.add(fragment, fragment.getClass().getSimpleName());
                    ft.commitAllowingStateLoss();
                    // Runs the transaction now so the fragment's view exists before getView is
                    // used on the next lines.
                    fragmentManager.executePendingTransactions();
                }
                // Added only when the view has no parent, because adding a view that already has
                // one throws IllegalStateException.
                if (fragment.getView().getParent() == null) {
                    container.addView(fragment.getView());
                }
                v = fragment.getView();
            }

            // Null for an out-of-range position or an empty list.
            return v;
        }

        // Removes the page's view from the container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment stays added to the FragmentManager, so a later instantiateItem
            // reattaches the same view without a new transaction.
            if (fragments.size() > 0 && position < fragments.size()) {
                container.removeView(fragments.get(position).getView());
            }
        }

        public void addFragments(ArrayList<ApFragment> list) {
            if (list != null) {
                fragments.addAll(list);
                // Notifies the pager so it picks up the larger count.
                notifyDataSetChanged();
            }
        }
    }

    public interface KeyDownListener {
        boolean onKeyDown2(int keyCode, KeyEvent event);
    }
}
