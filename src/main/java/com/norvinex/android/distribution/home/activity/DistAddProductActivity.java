/*
 * Lists products that can be promoted, grouped by category: there is one DistAddProductFragment
 * page per category in a ScrollViewPager, plus a grid overlay for jumping to a category. onCreate
 * registers with EventBus and asks DistFind for the category list. onEvent(ProductCategoryBean)
 * collects the category names, creates fragments numbered from 1, installs them in TabAdapter and
 * then gives each fragment its category's flist through initNav. Grid positions are used directly
 * as page and fragment indexes. Registration lasts from onCreate to onDestroy.
 */
package com.norvinex.android.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ScrollViewPager;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.distribution.home.fragment.DistAddProductFragment;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加代言商品 首页
 */
public class DistAddProductActivity extends ApActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Extra key for how the screen was entered. If its value equals ACTION_ENTER_FROM_SEARCH,
     * handleNewIntent calls finish.
     */
    public static final String ENTER_ACTION = "ENTER_ACTION";
    public static final String ACTION_ENTER_FROM_SEARCH = "ACTION_ENTER_FROM_SEARCH";
    public static final String ENTER_EDIT_ESSAY = "ENTER_EDIT_ESSAY";
    /**
     * Extra key for a comma-separated product id string.
     */
    public static final String EXTRA_PIDS = "EXTRA_PIDS";
    private ScrollViewPager bodyView;
    private TextView cateBtn;
    private RelativeLayout backBtn, rl_more;
    private GridView gv_more;
    private TabAdapter mTabAdapter;
    private CateAdapter cateAdapter;
    private ArrayList<String> cateList;
    private FrameLayout cateView;
    private List<ProductCategoryBean.CategoryListInfo> clist;
    private List<DistAddProductFragment> mTabFragment;
    /**
     * Set to "" when the extra is missing, so it is never null when forwarded to search.
     */
    private String mEnterAction = "";
    /**
     * Split from EXTRA_PIDS, so "3,7" gives ["3","7"]. It stays null when the extra is absent or
     * empty.
     */
    private String[] pids;
    private ImageView mIvSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. When it calls finish, the rest of onCreate still runs and
        // builds the views.
        handleNewIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_home_add_product);
        mTabFragment = new ArrayList<>();
        mEnterAction = getIntent().getStringExtra(ENTER_ACTION);
        if (TextUtils.isEmpty(mEnterAction))
            mEnterAction = "";

        String mExtraPids = getIntent().getStringExtra(EXTRA_PIDS);
        if (!TextUtils.isEmpty(mExtraPids)){
            pids = mExtraPids.split(",");
            LogUtil.i("DistAddProductActivity receive pids" + Arrays.toString(pids));
        }
        initView();
        initGridView();
        EventBus.getDefault().register(this);
        // The reply arrives in onEvent(ProductCategoryBean).
        DistFind.getInstance(mContext.getApplicationContext()).queryAddProductCategoryList(null);
    }

    private void handleNewIntent() {
        String action = getIntent().getStringExtra(ENTER_ACTION);
        if (!TextUtils.isEmpty(action) && action.equals(ACTION_ENTER_FROM_SEARCH)) {
            finish();
        }
    }

    private void initGridView() {
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_more.setOnClickListener(this);
        cateView = (FrameLayout) findViewById(R.id.cateView);
        // Tapping the overlay itself hides it.
        cateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        cateAdapter = new CateAdapter(mContext);
        gv_more = (GridView) findViewById(R.id.gv_more);
        gv_more.setAdapter(cateAdapter);

    }

    private void initView() {
        cateBtn = (TextView) findViewById(R.id.cateBtn);
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        mTabAdapter = new TabAdapter(getSupportFragmentManager());
        bodyView = (ScrollViewPager) findViewById(R.id.bodyView);
        bodyView.addOnPageChangeListener(this);
        backBtn.setOnClickListener(this);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);
    }


    public void onEvent(ProductCategoryBean bean) {
        // Assumes bean is non-null, since errCode is read before the null check.
        if (bean.errCode == 0) {
            // An empty or missing list returns without a toast and leaves the pager with no pages.
            if (bean == null || bean.obj == null || bean.obj.isEmpty()) {
                return;
            }
            clist = bean.obj;
            cateList = new ArrayList<>();
            for (int i = 0; i < clist.size(); i++) {
                cateList.add(clist.get(i).cname);
            }
            // The label starts at the first category, matching page 0, which the pager shows
            // first.
            cateBtn.setText(bean.obj.get(0).cname);

            cateAdapter.addAll(cateList);
            for (int i = 0; i < clist.size(); i++) {
                DistAddProductFragment fragment = new DistAddProductFragment();
                // Fragments get a 1-based number: the category at clist index 0 gets 1.
                fragment.setData(i + 1);
                mTabFragment.add(fragment);
            }
            mTabAdapter.setData(mTabFragment);
            // An offscreen limit equal to the category count keeps every page alive. For example,
            // with 5 categories all 5 fragments stay created while swiping.
            bodyView.setOffscreenPageLimit(clist.size());
            bodyView.setAdapter(mTabAdapter);
            mTabAdapter.notifyDataSetChanged();
            // Runs after the fragments are handed to the adapter and calls the same fragment
            // objects directly.
            initNav();
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    private void initNav() {
        for (int i = 0; i < clist.size(); i++) {
            // Gives each fragment in mTabFragment the flist of the clist entry at the same index.
            mTabFragment.get(i).initNav(clist.get(i).flist);
        }
    }

    public class TabAdapter extends FragmentPagerAdapter {
        private List<DistAddProductFragment> mFragments = new ArrayList<DistAddProductFragment>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * the pager until setData is called again.
         */
        private void setData(List<DistAddProductFragment> fragments) {
            mFragments.clear();
            mFragments.addAll(fragments);
            notifyDataSetChanged();

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments == null || mFragments.isEmpty() ? 0 : mFragments.size();
        }

    }

    @Override
    public void onClick(View v) {
        // The overlay only opens once categories have loaded.
        if (v == rl_more) {
            if (clist != null && clist.size() > 0) {
                cateView.setVisibility(View.VISIBLE);
            }
        }
        if (v == mIvSearch) {
            Intent intent = new Intent(mContext, DistSearchProductActivity.class);
            intent.putExtra(ENTER_ACTION, mEnterAction);
            // Forwards the raw EXTRA_PIDS string from the intent, not the split pids array.
            intent.putExtra(EXTRA_PIDS,getIntent().getStringExtra(EXTRA_PIDS));
            LogUtil.i("DistAddProductActivity pids" + getIntent().getStringExtra(EXTRA_PIDS));
            startActivity(intent);
            cateView.setVisibility(View.GONE);
        } else if (v == backBtn) {
            // Back closes the overlay first if it is open, and finishes the activity only when it
            // is already hidden.
            if (cateView.getVisibility() == View.VISIBLE) {
                cateView.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != bodyView && mTabFragment != null && !mTabFragment.isEmpty()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class CateAdapter extends QuickAdapter<String> {

        public CateAdapter(Context context) {
            super(context, R.layout.dist_add_product_gridview_item);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final String item) {
            helper.setText(R.id.tv_gridviw_itme, item);
            // The number of items in the last row of four, with 0 meaning a full row of 4. For
            // example, with 10 items i is 2; positions 8 and 9 give 11 and 12, both over 10, and
            // hide their separators, while position 7 gives 10 and keeps its separator.
            int i = getCount() % 4;
            if (i == 0) i = 4;
            // 最后一行不显示分隔线
            if (helper.getPosition() + i + 1 > getCount()) {
                helper.setVisible(R.id.sepView, false);
            } else {
                helper.setVisible(R.id.sepView, true);
            }
            // The listener is set on each bind so it captures this item. Selecting a category
            // hides the overlay, updates the label, switches to the page at the same position and
            // calls onResumeView on that fragment.
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cateView.setVisibility(View.GONE);
                    cateBtn.setText(item);
                    bodyView.setCurrentItem(helper.getPosition());
                    if (mTabFragment != null) {
                        mTabFragment.get(helper.getPosition()).onResumeView();
                    }
                }
            });
        }
    }

}
