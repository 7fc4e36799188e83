/*
 * Runs the launch screen: it records the install channel for analytics, then shows either a
 * three-page guide (on first access or after a version upgrade) or a loading image. Every exit
 * path (the one-second timer, the skip button, a tap on the last guide image or a left swipe on
 * it) goes through navigateToTemplate, which cancels the pending timer, starts TemplateActivity
 * and finishes. It also sends login-status and system-version requests and listens on EventBus for
 * the BeanGetSystem reply, which sets changeSystemEnabled. The EventBus registration in onCreate
 * is paired with unregistering in onDestroy.
 */
package com.norvinex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.AppVersionRequest;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.BeanGetSystem;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.AnalyticsConfig;

import de.greenrobot.event.EventBus;

public class SplashActivity extends ApActivity {

    public static final String ENTER_ACTION = "enterAction";

    private static final String CHANNEL_HUAWEI = "ANDhuawei";
    private static final String CHANNEL_360 = "AND360";
    private static final String CHANNEL_BAIDU = "ANDbaidu";
    private static final String CHANNEL_TENCENT = "ANDtencent";

    /**
     * Delay before the automatic move to the template screen; it is posted only when this is not
     * the first access.
     */
    private static final int SPLASH_DELAY_MS = 1000;

    private ViewPager guidePager;
    private ImageView loadingImage;
    private boolean isFirstAccess;

    private boolean changeSystemEnabled;
    /**
     * One drawable per guide page; its length sets the page count and which index is the last
     * page, here 2.
     */
    private int[] guideImages = new int[]{R.mipmap.ic_home_guild1, R.mipmap.ic_home_guild2, R.mipmap.ic_home_guild3};
    View skipView;
    int currentPage;
    int pendingPosition;
    /**
     * Runs navigationRunnable on the main thread; navigateToTemplate removes it, so a manual exit
     * does not navigate a second time.
     */
    private final Handler navigationHandler = new Handler();
    private final Runnable navigationRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d("mess", "6");
            navigateToTemplate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When an existing task is brought to front, this splash instance is finished instead of
        // restarting the flow; navigateToTemplate checks the same flag and does nothing in that
        // case.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.splash_activity);

        // Read once here because both initViews and scheduleNavigation depend on it; the stored
        // flag is cleared only when the user leaves the guide.
        isFirstAccess = UserPrefs.isFirstAccess();

        String channel = WalleChannelReader.getChannel(getApplicationContext());
        Logger.d("-----------channel-------:" + channel);
        AnalyticsConfig.setChannel(channel);

        initViews();
        scheduleNavigation();
    }

    private void initViews() {
        Logger.d("mess", "1");
        loadingImage = (ImageView) findViewById(R.id.loadingIV);
        loadingImage.setVisibility(View.GONE);
        skipView = findViewById(R.id.tv_skip);
        int versionCodeCurrent = AppInfo.getVersionCode(this);
        int versionCodePre = UserPrefs.getVersionCode();

        Logger.d("mess", "flagFirstAccess:" + isFirstAccess);
        guidePager = (ViewPager) findViewById(R.id.view_pager);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick(v);
            }
        });
        skipView.setVisibility(View.INVISIBLE);
        // The guide shows when either condition holds, e.g. a stored version code of 29 and a
        // current one of 30. The new code is saved at once, so the guide appears only once per
        // upgrade.
        if (isFirstAccess || versionCodeCurrent > versionCodePre) {
            Logger.d("mess", "3");
            skipView.setVisibility(View.VISIBLE);
            UserPrefs.setVersionCode(versionCodeCurrent);
        } else {
            // Returning users see only the loading image, and the guide's adapter and listeners
            // are never set up.
            Logger.d("mess", "2");
            loadingImage.setVisibility(View.VISIBLE);
            guidePager.setVisibility(View.GONE);
            return;
        }

        loadingImage.setVisibility(View.GONE);
        guidePager.setVisibility(View.VISIBLE);
        guidePager.setAdapter(new GuideAdapter(this));
        guidePager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Tracked so the touch listener knows when the user is on the last page.
                        currentPage = position;
                        Logger.d("mess", "4");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        guidePager.setOnTouchListener(new View.OnTouchListener() {
            float downX, upX, downY, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        upX = event.getX();
                        upY = event.getY();
                        int width = AppInfo.getScreenWidth(SplashActivity.this);

                        // A left swipe of at least a sixth of the screen on the last page leaves the guide
                        if (currentPage == guideImages.length - 1) {
                            // On a 1080 px wide screen width / 6 is 180, so a finger moving from
                            // x=900 to x=700 (200 px left) exits, while a 150 px move does not.
                            // Right swipes give a negative difference and are ignored.
                            if (downX - upX > 0 && downX - upX >= width / 6) {
                                UserPrefs.setFirstAccess(false);
                                navigateToTemplate();
                            }
                        }
                        break;

                }
                // Returning false leaves the event to the ViewPager, so normal paging still works.
                return false;
            }
        });
    }

    private void onSkipClick(View v) {
        Logger.d("mess", "9");
        UserPrefs.setFirstAccess(false);
        navigateToTemplate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void scheduleNavigation() {
        UserRequest.getInstance().getLoginStatus();
        AppVersionRequest.getInstance().getSystemVersion();

        // On first access no timer is posted, so the user must leave by skip, tap or swipe.
        // Otherwise navigation follows after SPLASH_DELAY_MS, even when the guide is showing after
        // an upgrade.
        if (!isFirstAccess) {
            navigationHandler.postDelayed(navigationRunnable, SPLASH_DELAY_MS);
        }
    }

    /**
     * Shared exit for every path. It removes the pending timer so TemplateActivity is started only
     * once, and it does nothing when the intent was brought to front.
     */
    private void navigateToTemplate() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            navigationHandler.removeCallbacks(navigationRunnable);
            Logger.d("mess", "8");
            changeSystemEnabled = true;
            startActivity(new Intent(this, TemplateActivity.class));
            finish();
        }
    }

    public class GuideAdapter extends PagerAdapter {
        private Context context;

        public GuideAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            ImageView image = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(guideImages[position]);
            // Only the last page is tappable, and a tap there ends the guide the same way the skip
            // button does.
            if (position == guideImages.length - 1) {
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.d("mess", "9");
                        UserPrefs.setFirstAccess(false);
                        navigateToTemplate();
                    }
                });
            }
            collection.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // instantiateItem returns the ImageView itself as the page key, so it can be removed
            // directly here and isViewFromObject can compare by identity.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * EventBus callback for the system-version reply. changeSystemEnabled becomes true only for a
     * success code with non-null data whose changeSystem is exactly "Y"; a null bean, a failure
     * code or missing data all set it to false.
     */
    public void onEvent(BeanGetSystem bean) {
        if (bean == null) {
            changeSystemEnabled = false;
            return;
        }
        if (bean.isSuccessCode()) {
            if (bean.data == null) {
                changeSystemEnabled = false;
                return;
            }
            String changeSystem = bean.data.changeSystem;
            if ("Y".equals(changeSystem)) {
                changeSystemEnabled = true;
            } else {
                changeSystemEnabled = false;
            }
        } else {
            changeSystemEnabled = false;
        }
    }
}
