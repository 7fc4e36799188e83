/*
 * Shows two fragment pages in a ScrollViewPager, with two text tabs above them and an underline
 * image under each tab. Tapping a tab moves the pager to that page and calls the page fragment's
 * onResumeView. It also restyles both tabs, shows the selected tab's underline and hides the
 * other. The draft button is visible only while the second page is chosen. An ENTER_ACTION extra
 * equal to ACTION_ENTER_FROM_EDIT opens the screen on the second page with the same styling.
 */
package com.norvinex.android.distribution.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ScrollViewPager;
import com.norvinex.android.distribution.user.activity.DistDraftActivity;
import com.norvinex.android.distribution.user.fragment.DistMyGeneralizeProductDetailFragment;
import com.norvinex.android.distribution.user.fragment.DistMyGeneralizeTextDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推广
 */
public class DistMyGeneralizeActivity extends ApActivity implements View.OnClickListener,
    ViewPager.OnPageChangeListener {
  /**
   * Value of the ENTER_ACTION extra that makes initView open on the second page and show the draft
   * button.
   */
  public static final String ACTION_ENTER_FROM_EDIT = "ACTION_ENTER_FROM_EDIT";
  public static final String ENTER_ACTION = "ENTER_ACTION";
  private ScrollViewPager bodyView;
  private ImageView mDistYesterdayIMG, mDistSevendaysIMG;
  private TextView mDistYesterdayTV, mDistSevendaysTV;
  /**
   * Screen width in pixels; half of it sets the width of the first underline image.
   */
  private int width;
  private TextView mDraftBtn;
  /**
   * Both fragments are built once in initView; the adapter pages and the onClick refresh calls use
   * these same instances.
   */
  private DistMyGeneralizeProductDetailFragment mDistYesterdayFragment;
  private DistMyGeneralizeTextDetailFragment mDistSevendaysFragment;
  private TabAdapter mTabAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dist_my_generalize);
    initView();
  }

  private void initView() {
    mDraftBtn = (TextView) findViewById(R.id.tv_draft);
    mDraftBtn.setOnClickListener(this);
    // These must exist before the TabAdapter is built, because its field initializer copies the
    // two references into its list; built later, the list would hold nulls.
    mDistYesterdayFragment = new DistMyGeneralizeProductDetailFragment();
    mDistSevendaysFragment = new DistMyGeneralizeTextDetailFragment();
    mDistYesterdayIMG = (ImageView) findViewById(R.id.img1);
    mDistSevendaysIMG = (ImageView) findViewById(R.id.img2);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    width = dm.widthPixels;
    // Half the screen width by the padding_4dp height, so a 1080 px wide screen gives a 540 px
    // bar; only the first image gets these params.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2,
        (int) getResources().getDimension(R.dimen.padding_4dp));
    // RelativeLayout.TRUE pins the bar to the parent's bottom.
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    mDistYesterdayIMG.setLayoutParams(params);
    mDistYesterdayTV = (TextView) findViewById(R.id.yesterdayRB);
    mDistSevendaysTV = (TextView) findViewById(R.id.sevenDayRB);
    bodyView = (ScrollViewPager) findViewById(R.id.bodyView);
    findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DistMyGeneralizeActivity.this.finish();
      }
    });
    mTabAdapter = new TabAdapter(getSupportFragmentManager());
    // Only two pages exist, so a limit of 2 keeps both fragments' views alive while switching.
    bodyView.setOffscreenPageLimit(2);
    bodyView.addOnPageChangeListener(this);
    bodyView.setAdapter(mTabAdapter);
    final String action = getIntent().getStringExtra(ENTER_ACTION);
    // The isEmpty check covers a missing extra, where getStringExtra returns null.
    if (!TextUtils.isEmpty(action) && action.equals(ACTION_ENTER_FROM_EDIT)) {
      mDraftBtn.setVisibility(View.VISIBLE);
      bodyView.setCurrentItem(1);
      // The onResumeView call runs 200 ms later on the UI thread, after setCurrentItem has been
      // requested, rather than right away.
      bodyView.postDelayed(new Runnable() {
        @Override
        public void run() {
          mDistSevendaysFragment.onResumeView();
        }
      }, 200);
      // Same styling as tapping the second tab in onClick.
      mDistSevendaysIMG.setVisibility(View.VISIBLE);
      mDistYesterdayIMG.setVisibility(View.GONE);
      mDistYesterdayTV.setTextSize(14f);
      mDistSevendaysTV.setTextSize(17f);
      mDistYesterdayTV.setTextColor(getResources().getColor(R.color.text_black));
      mDistSevendaysTV.setTextColor(getResources().getColor(R.color.common_brown_new));
    }
    mDistYesterdayTV.setOnClickListener(this);
    mDistSevendaysTV.setOnClickListener(this);
    mDraftBtn = (TextView) findViewById(R.id.tv_draft);
    mDraftBtn.setOnClickListener(this);

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    //do nothing
  }

  /**
   * Inner class, so getTabs can read the activity's fragment fields.
   */
  public class TabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = getTabs();

    public TabAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    private List<Fragment> getTabs() {
      List<Fragment> fragments = new ArrayList<>();
      fragments.add(mDistYesterdayFragment);
      fragments.add(mDistSevendaysFragment);
      return fragments;
    }

    @Override
    public Fragment getItem(int position) {
      return mFragments.get(position);
    }

    @Override
    public int getCount() {
      // With the list built by getTabs this is always 2.
      return mFragments == null || mFragments.isEmpty() ? 0 : mFragments.size();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == mDistYesterdayTV) {
      mDraftBtn.setVisibility(View.GONE);
      bodyView.setCurrentItem(0);
      mDistYesterdayFragment.onResumeView();
      mDistYesterdayIMG.setVisibility(View.VISIBLE);
      mDistSevendaysIMG.setVisibility(View.GONE);
      mDistYesterdayTV.setTextSize(17f);
      mDistSevendaysTV.setTextSize(14f);
      mDistYesterdayTV.setTextColor(getResources().getColor(R.color.common_brown_new));
      mDistSevendaysTV.setTextColor(getResources().getColor(R.color.text_black));

    } else if (v == mDistSevendaysTV) {
      mDraftBtn.setVisibility(View.VISIBLE);
      bodyView.setCurrentItem(1);
      mDistSevendaysFragment.onResumeView();
      mDistSevendaysIMG.setVisibility(View.VISIBLE);
      mDistYesterdayIMG.setVisibility(View.GONE);
      mDistYesterdayTV.setTextSize(14f);
      mDistSevendaysTV.setTextSize(17f);
      mDistYesterdayTV.setTextColor(getResources().getColor(R.color.text_black));
      mDistSevendaysTV.setTextColor(getResources().getColor(R.color.common_brown_new));

    } else if (v == mDraftBtn) {//草稿箱
      Intent intent_draft = new Intent(mContext, DistDraftActivity.class);
      startActivity(intent_draft);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Left empty, so a swipe changes the page without restyling the tabs or toggling the draft
   * button; those follow only tab taps and the entry intent.
   */
  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
