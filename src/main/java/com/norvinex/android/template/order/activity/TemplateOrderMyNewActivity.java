/*
 * Hosts three order lists in a ViewPager: mall orders, a web page of at-home service orders, and
 * card and coupon orders. OrderPagerAdapter adds each fragment to the FragmentManager itself and
 * attaches its root view to the pager by hand. The custom tab bar and the pager mirror each
 * other's selection, and the current page decides where key presses go. EventBus events show an ad
 * banner, close the screen after a payment result, or let the web page hide or restore the title
 * and tab bars.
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
import com.dranerel.commonbusinesslib.utils.PopupFrequency;
import com.dranerel.commonbusinesslib.widget.view.HackyViewPager;
import com.dranerel.lib.net.client.ad.AdManager;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.bean.AffoInnerPayResult;
import com.norvinex.android.afudaojia.order.activity.AffoPayActivity;
import com.norvinex.android.appjson.AFuWebJsonBean;
import com.norvinex.android.template.api.AdService;
import com.norvinex.android.template.bean.AdInfo;
import com.norvinex.android.template.bean.inner.InnerPayResult;
import com.norvinex.android.template.order.view.AFuWebFragment;
import com.norvinex.android.template.order.view.CardCouponOrderListFragment;
import com.norvinex.android.template.order.view.TemplateOrderMyFragment;
import com.norvinex.android.template.order.widget.CustomTabLayout;
import com.norvinex.android.template.widget.AdView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TemplateOrderMyNewActivity extends ApActivity implements View.OnClickListener {

    public static final String EXTRA_FROM = "EXTRA_FROM";

    private TextView titleView;
    private RelativeLayout backButton;
    private HackyViewPager viewPager;
    private CustomTabLayout tabLayout;
    /**
     * Static, so it is shared by all instances and keeps the value from an earlier launch when a
     * later Intent has no EXTRA_FROM.
     */
    public static String orderFrom;
    private String[] tabTitles;
    private OrderPagerAdapter pagerAdapter;

    /**
     * Taken from the "EXTRA_TAB" extra, default 0; only 1 and 2 move the pager away from the first
     * tab.
     */
    private int initialTab;

    private View titleLayout;
    private View tabLayoutContainer;

    /**
     * Set only on a page change or a non-zero initial tab, so it stays null when the screen opens
     * on the first tab and no swipe has happened.
     */
    private Fragment currentFragment;

    private AdView adView;
    /**
     * Sent with the ad request and compared with the event's extra, so only the answer to this
     * screen's request shows the banner.
     */
    private final String adTag = "ALL_ORDER_GET_AD";

    private ArrayList<ApFragment> fragments = new ArrayList<ApFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_FROM)) {
            orderFrom = getIntent().getStringExtra(EXTRA_FROM);
        }
        initialTab = getIntent().getIntExtra("EXTRA_TAB", 0);
        setContentView(R.layout.template_order_my_new_activity);
        EventBus.getDefault().register(this);
        initViews();
        AdManager.getInstance().loadAdWithExtra(AdService.AdLocation.MY_ORDER.getIndex(), adTag);
    }

    public void onEvent(AdInfo info) {
        if (info.isSuccessCode() && info.getData() != null && adTag.equals(info.extra)
                && PopupFrequency.shouldShow(info.getData().getFrequency(), AdService.AdLocation.MY_ORDER.name())) {
            adView.setVisibility(View.VISIBLE);
            adView.setAdUrlAndTargetUrl(
                    info.getData().getImageUrl(),
                    info.getData().getHrefUrl(),
                    AdService.AdLocation.MY_ORDER.name()
            );
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        // The title changes only for "ALL"; any other source keeps the layout's text.
        if ("ALL".equals(orderFrom)) {
            titleView.setText(getString(R.string.user_order_all));
        }

        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);

        setupViewPager();

        titleLayout = findViewById(R.id.titleRL);
        tabLayoutContainer = findViewById(R.id.tabRL);

        adView = (AdView) findViewById(R.id.adView);
    }

    private void setupViewPager() {
        // Titles are in the same order as the fragments added below: tab i labels
        // fragments.get(i).
        tabTitles = new String[]{getString(R.string.norvinex_mall), getString(R.string.affo_to_home), getString(R.string.user_order_card_coupon)};
        Bundle bundle = new Bundle();
        // This bundle is given only to the card and coupon fragment.
        bundle.putString("ORDER_TAG", orderFrom);

        CardCouponOrderListFragment cardCouponOrderListFragment = new CardCouponOrderListFragment();
        cardCouponOrderListFragment.setArguments(bundle);

        WebBean webBean = new WebBean();
        webBean.setUrl(AppConstants.URL_ALL_AFU_TOHOME_ORDER);
        fragments.add(new TemplateOrderMyFragment());
        fragments.add(AFuWebFragment.newInstance(webBean));
        fragments.add(cardCouponOrderListFragment);

        // The adapter keeps this same list object, so addFragments also grows the activity's
        // fragments list.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab bar; a tab tap calls setCurrentItem, which brings a
                // changed position back here.
                tabLayout.setTabSelect(position);
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setData(tabTitles);
        tabLayout.setTabSelectListener(new CustomTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // For example EXTRA_TAB 2 opens on the card and coupon tab; 0, and 3 or above, leave the
        // first tab.
        if (initialTab != 0 && initialTab < 3) {
            viewPager.setCurrentItem(initialTab);
            // Set here as well so onKeyDown can route keys when the screen opens directly on the
            // web tab.
            currentFragment = fragments.get(initialTab);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * Any non-null payment result closes the order screen; the same holds for the two handlers
     * below.
     */
    public void onEvent(AffoInnerPayResult bean) {
        if (bean != null) {
            finish();
        }
    }

    public void onEvent(InnerPayResult bean) {
        if (bean != null) {
            finish();
        }
    }

    public void onEvent(AffoPayActivity.PayResultEvent bean) {
        if (bean != null) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web page is the current fragment, its result is returned for every key and the
        // default handling is skipped.
        if (currentFragment instanceof AFuWebFragment) {
            return ((AFuWebFragment) currentFragment).handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * TYPE_ORDER_DES hides the title and tab bars, TYPE_NORMAL_SHOW brings them back, TYPE_FINISH
     * closes the screen; other types are ignored.
     */
    public void onEvent(AFuWebJsonBean bean) {
        if (bean != null) {
            if (bean.type == AFuWebJsonBean.TYPE_ORDER_DES) {
                tabLayoutContainer.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            } else if (bean.type == AFuWebJsonBean.TYPE_NORMAL_SHOW) {
                tabLayoutContainer.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            } else if (bean.type == AFuWebJsonBean.TYPE_FINISH) {
                finish();
            }
        }
    }

    /**
     * Pages are the fragments' root views; fragments are added without a container and their views
     * are placed into the pager by instantiateItem.
     */
    class OrderPagerAdapter extends PagerAdapter {

        private ArrayList<ApFragment> fragmentList = new ArrayList<ApFragment>();
        private FragmentManager fragmentManager;

        OrderPagerAdapter(FragmentManager fm, ArrayList<ApFragment> list) {
            fragmentList = list;
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages through
            // instantiateItem.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's view itself, so the key object and the page
            // view are compared directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (fragmentList.size() > 0 && position < fragmentList.size()) {
                ApFragment fragment = fragmentList.get(position);
                // The fragment is added only once; executePendingTransactions runs the add at once
                // so its view exists before getView() is used below.
                if (!fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(fragment, fragment.getClass().getSimpleName());
                    ft.commit();
                    fragmentManager.executePendingTransactions();
                }
                // A view can have only one parent, so an already attached view is reused rather
                // than added again.
                if (fragment.getView().getParent() == null) {
                    container.addView(fragment.getView()); // 为viewpager增加布局
                }
                view = fragment.getView();
            }
            // Null when the position is outside the list.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so the next instantiateItem
            // skips the transaction and reattaches the same view.
            if (fragmentList.size() > 0 && position < fragmentList.size()) {
                container.removeView(fragmentList.get(position).getView()); // 移出viewpager两边之外的page布局
            }
        }

        /**
         * Appends to the shared list and rebuilds the pages; a null list changes nothing.
         */
        public void addFragments(ArrayList<ApFragment> list) {
            if (list != null) {
                fragmentList.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
}
