package com.norvinex.android.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.dranerel.commonbusinesslib.widget.view.ScrollViewPager;
import com.dranerel.lib.net.client.ad.CartListApi;
import com.dranerel.lib.net.client.ad.ProductService;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.template.bean.BeanCartCount;
import com.norvinex.android.template.bean.BeanCartNum;
import com.norvinex.android.template.bean.BeanThemeSkin;
import com.norvinex.android.template.bean.BeanThemeTopSkin;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.home.fragment.MineView;
import com.norvinex.android.template.home.view.OptimizeMainView;
import com.norvinex.android.template.home.view.SortPageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The main screen: four tabs, 0 home, 1 sort, 2 cart and 3 mine, in the pattern of
 * DistributionActivity. Callers choose the tab with the enterAction extra; they start this screen
 * with SINGLE_TOP and CLEAR_TOP, so the extra is read in onCreate and in onNewIntent.
 */
public class TemplateActivity extends ApActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String ACTION_ENTER_HOME = "ACTION_ENTER_HOME";
    public static final String ACTION_ENTER_SORT = "ACTION_ENTER_SORT";
    public static final String ACTION_ENTER_CARTVIEW = "ACTION_ENTER_CARTVIEW";
    public static final String ACTION_ENTER_MYVIEW = "ACTION_ENTER_MYVIEW";

    /** The tab each action opens, in pager order. */
    private static final String[] TAB_ACTIONS = {ACTION_ENTER_HOME, ACTION_ENTER_SORT, ACTION_ENTER_CARTVIEW, ACTION_ENTER_MYVIEW};

    private final int[] normalIconRes = {R.drawable.tab_home_normal, R.drawable.tab_sort_normal,
            R.drawable.tab_cart_normal, R.drawable.tab_mine_normal};
    private final int[] activeIconRes = {R.drawable.tab_home_active, R.drawable.tab_sort_active,
            R.drawable.tab_cart_active, R.drawable.tab_mine_active};
    private final int[] tabButtons = {R.id.homeBtn, R.id.sortBtn, R.id.cartBtn, R.id.myBtn};
    private final int[] tabIconViews = {R.id.homeIV, R.id.sortIV, R.id.cartIV, R.id.myIV};
    private final int[] tabTextViews = {R.id.homeTV, R.id.sortTV, R.id.cartTV, R.id.myTV};

    /** The kind of skin asked of HomeApi.getSkin: the home page's. */
    private static final int SKIN_TYPE = 1;

    private ScrollViewPager bodyPager;
    private final List<ApView> pages = new ArrayList<ApView>();
    private TemplateStartup startup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity);
        startup = new TemplateStartup(this);
        initViews();
        handleIntent(getIntent());
        EventBus.getDefault().register(this);
        CartListApi.getInstance().getSkin(SKIN_TYPE);
        startup.start();
    }

    /**
     * The theme skin: stores its version, decodes its top icons off the main thread and posts them
     * on the main thread as a BeanThemeTopSkin, which the home tab applies (it needs all six icons
     * and a version other than 0). An icon that can't be fetched is left out. The tab bar's
     * BeanThemeBottonSkin has no consumer, so it is not posted.
     */
    public void onEventBackgroundThread(BeanThemeSkin skin) {
        if (!skin.isSuccessCode() || skin.data == null || skin.data.content == null) {
            return;
        }
        UserPrefs.setThemeVersion(skin.data.version);
        BeanThemeSkin.Content content = skin.data.content;
        BeanThemeTopSkin topSkin = new BeanThemeTopSkin();
        topSkin.topBackGround = content.topBackGround;
        topSkin.botBackGround = content.botBackGround;
        topSkin.selectWordColor = content.selectWordColor;
        topSkin.bitmapList = new ArrayList<Bitmap>();
        if (content.topIcons != null) {
            for (BeanThemeSkin.Item item : content.topIcons) {
                try (InputStream in = new URL(item.icon).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) topSkin.bitmapList.add(bitmap);
                } catch (Exception e) {
                    // left out
                }
            }
        }
        runOnUiThread(() -> EventBus.getDefault().post(topSkin));
    }

    /** The cart tab's badge: the cart's count, hidden at zero. */
    public void onEvent(BeanCartCount bean) {
        if (!bean.isSuccessCode() || bean.data == null) {
            return;
        }
        TextView badge = (TextView) findViewById(R.id.cartNumTV);
        badge.setVisibility(bean.data.count == 0 ? View.GONE : View.VISIBLE);
        badge.setText(String.valueOf(bean.data.count));
    }

    /** A count changed or a line deleted in the cart tab: the badge asks for the count again. */
    public void onEvent(BeanCartNum bean) {
        if (bean.isSuccessCode()) {
            ProductService.getInstance().getCartCount();
        }
    }

    private void initViews() {
        pages.add(new OptimizeMainView(context));
        pages.add(new SortPageView(context));
        pages.add(new FakeCartView(context));
        pages.add(new MineView(context));
        bodyPager = (ScrollViewPager) findViewById(R.id.bodyView);
        bodyPager.setOffscreenPageLimit(TAB_ACTIONS.length);
        bodyPager.addOnPageChangeListener(this);
        bodyPager.setAdapter(new TabPagerAdapter());
        for (int id : tabButtons) {
            findViewById(id).setOnClickListener(this);
        }
        updateTabs(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /** Switches to the tab that the intent's enterAction names; any other action keeps the tab.
     *  An opened push message goes to its screen. */
    private void handleIntent(Intent intent) {
        setIntent(intent);
        startup.handlePush(intent);
        String action = intent.getStringExtra(SplashActivity.ENTER_ACTION);
        for (int i = 0; i < TAB_ACTIONS.length; i++) {
            if (TAB_ACTIONS[i].equals(action)) {
                selectTab(i);
            }
        }
    }

    public int getCurrentTab() {
        return bodyPager.getCurrentItem();
    }

    private void selectTab(int index) {
        bodyPager.setCurrentItem(index, false);
        updateTabs(index);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabButtons.length; i++) {
            if (v.getId() == tabButtons[i]) {
                selectTab(i);
            }
        }
    }

    private void updateTabs(int index) {
        for (int i = 0; i < tabButtons.length; i++) {
            boolean active = i == index;
            ((ImageView) findViewById(tabIconViews[i])).setImageResource(active ? activeIconRes[i] : normalIconRes[i]);
            ((TextView) findViewById(tabTextViews[i])).setTextColor(getResources().getColor(
                    active ? R.color.tab_text_active : R.color.tab_text_normal));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ApView page : pages) {
            page.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ApView page : pages) {
            page.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ApView page : pages) {
            page.onResume();
        }
        ProductService.getInstance().getCartCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ApView page : pages) {
            page.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        startup.stop();
        for (ApView page : pages) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ApView page : pages) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
