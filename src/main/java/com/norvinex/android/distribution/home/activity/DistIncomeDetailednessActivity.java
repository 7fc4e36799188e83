/*
 * Shows income details on three pages of a ScrollViewPager, each a DistIncomeDetailFragment given
 * list type 1, 2 or 3, with three tab labels above them. initview creates the fragments before the
 * TabAdapter, because the adapter copies those fragment fields into its list while it is being
 * constructed. All taps go through the single onClick. A tab tap moves the pager and shows only
 * that tab's underline image and highlight color, back closes the activity, and the right button
 * opens the commission rules in WebActivity. An intent extra can make the page open on the third
 * tab.
 */
package com.norvinex.android.distribution.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ScrollViewPager;
import com.norvinex.android.distribution.home.fragment.DistIncomeDetailFragment;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.network.config.Http;

import java.util.ArrayList;
import java.util.List;

public class DistIncomeDetailednessActivity extends ApActivity implements View.OnClickListener{
    /**
     * Used both as the intent extra key and as the value that extra must hold for the page to open
     * on the third tab, as checked in initview.
     */
    public static String FROMREDPACKET ="fromRedPacket";
        private int width;
        private TextView rightBtn;
        private TextView btn1;
        private TextView btn2;
        private TextView btn3;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private TabAdapter mTabAdapter;
        private ScrollViewPager bodyView;
        private RelativeLayout backBtn;
        private TextView titleTV;
        private DistIncomeDetailFragment mDistIncomeDetailedProduuct;
        private DistIncomeDetailFragment mDistIncomeDetailednessCopywriting;
        private DistIncomeDetailFragment mDistIncomeOther;
        /**
         * Null when the launching intent carries no such extra; the check in initview tests for
         * null before comparing.
         */
        private String comeFrom;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dist_income_detailed);
            comeFrom= getIntent().getStringExtra(FROMREDPACKET);
            initview();
        }

        /**
         * Must run after setContentView, since every findViewById here resolves against the
         * dist_income_detailed layout.
         */
        private void initview() {
            // The fragments are created first because the TabAdapter built below reads these
            // fields during its own construction.
            mDistIncomeDetailedProduuct=new DistIncomeDetailFragment();
            mDistIncomeDetailedProduuct.setListType(1);
            mDistIncomeDetailednessCopywriting=new DistIncomeDetailFragment();
            mDistIncomeDetailednessCopywriting.setListType(2);
            mDistIncomeOther=new DistIncomeDetailFragment();
            mDistIncomeOther.setListType(3);
            img1=(ImageView)findViewById(R.id.img1);
            img2=(ImageView)findViewById(R.id.img2);
            img3=(ImageView)findViewById(R.id.img3);
            btn1=(TextView)findViewById(R.id.yesterdayRB);
            btn2=(TextView)findViewById(R.id.sevenDayRB);
            btn3=(TextView)findViewById(R.id.oneMonthRB);
            backBtn=(RelativeLayout)findViewById(R.id.backBtn);
            bodyView=(ScrollViewPager)findViewById(R.id.bodyView);
            rightBtn=(TextView)findViewById(R.id.rightBtn);


            backBtn.setOnClickListener(this);
            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
            btn3.setOnClickListener(this);
            rightBtn.setOnClickListener(this);

            // The TabAdapter field initializer calls getTabs, which reads the three fragment
            // fields; if the adapter were built before them, its list would hold three nulls.
            mTabAdapter =new TabAdapter(getSupportFragmentManager());
            // A limit of 3 is more than the two other pages there are, so the pager keeps all
            // three fragments alive instead of recreating them as tabs change.
            bodyView.setOffscreenPageLimit(3);
            bodyView.setAdapter(mTabAdapter);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The screen width in pixels sizes the underline to one third of the screen, one per
            // tab; for example, a 1080 px wide display gives a 360 px underline.
            width = dm.widthPixels;
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(width /3, (int) getResources().getDimension(R.dimen.radioBtn_line_height));
            // RelativeLayout.TRUE pins the underline to the parent's bottom edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            // Only img1 receives these computed params; img2 and img3 keep whatever their layout
            // declares.
            img1.setLayoutParams(params);
            // The third tab is preselected only when the extra equals FROMREDPACKET itself; a
            // missing extra leaves the pager on its first page.
            if(comeFrom!=null&&comeFrom.equals(FROMREDPACKET)){
                bodyView.setCurrentItem(2);
                img3.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                btn1.setTextColor(getResources().getColor(R.color.text_black));
                btn2.setTextColor(getResources().getColor(R.color.text_black));
                btn3.setTextColor(getResources().getColor(R.color.norvinex_c2));
            }
            rightBtn.setText(R.string.dist_text_commission_rules);
            rightBtn.setVisibility(View.VISIBLE);
        }


        /**
         * Adapts the three prebuilt fragments to the pager by position: 0 is list type 1, 1 is
         * type 2, 2 is type 3.
         */
        public class TabAdapter extends FragmentPagerAdapter {
            /**
             * Filled once, while the adapter is constructed, from the activity's fragment fields
             * at that moment.
             */
            private final List<Fragment> mFragments =getTabs();

            public TabAdapter(FragmentManager fm) {
                super(fm);
            }
            private List<Fragment> getTabs() {
                List<Fragment> fragments = new ArrayList<Fragment>();
                fragments.add(mDistIncomeDetailedProduuct);
                fragments.add(mDistIncomeDetailednessCopywriting);
                fragments.add(mDistIncomeOther);
                return fragments;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // The list is final and always gets three entries, so this returns 3.
                return mFragments != null && !mFragments.isEmpty() ? mFragments.size() : 0;
            }
        }
        @Override
        public void onClick(View v) {
            // Each tab branch sets the pager page, shows only the matching underline and colors
            // only that label with the highlight color. Swapping the order of these steps changes
            // nothing, but each branch must set all three images and all three labels.
            if(v==btn1){
                bodyView.setCurrentItem(0);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                btn1.setTextColor(getResources().getColor(R.color.norvinex_c2));
                btn2.setTextColor(getResources().getColor(R.color.text_black));
                btn3.setTextColor(getResources().getColor(R.color.text_black));
            }else if (v==btn2){
                bodyView.setCurrentItem(1);
                img2.setVisibility(View.VISIBLE);
                img1.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                btn1.setTextColor(getResources().getColor(R.color.text_black));
                btn2.setTextColor(getResources().getColor(R.color.norvinex_c2));
                btn3.setTextColor(getResources().getColor(R.color.text_black));
            }else if(v==btn3){
                bodyView.setCurrentItem(2);
                img3.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                btn1.setTextColor(getResources().getColor(R.color.text_black));
                btn2.setTextColor(getResources().getColor(R.color.text_black));
                btn3.setTextColor(getResources().getColor(R.color.norvinex_c2));
            }else if(v==backBtn){
                finish();
            }else if(v==rightBtn){
                // Opens WebActivity with the commission rules URL and a title taken from the same
                // string shown on the right button.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.COMMISSION_RULES);
                intent.putExtra("EXTRA_TITLE",mContext.getString(R.string.dist_text_commission_rules));
                mContext.startActivity(intent);
            }
        }

}
