/*
 * Shows a menu screen with four tappable rows that are looked up once after the layout is
 * inflated. A tap on the back row closes the screen, and a tap on each of the other three starts
 * its own activity. The activity is its own click listener, and onClick tells the rows apart by
 * comparing the clicked view with the stored fields.
 */
package com.dranerel.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.distribution.DistResources;
import com.norvinex.android.distribution.user.activity.DistDispatchCouponActivity;
import com.norvinex.android.distribution.user.activity.DistDryingAchievementActivity;
import com.norvinex.android.distribution.user.activity.DistDryingCompanyActivity;

public class TemplateDistTreasureBoxActivity extends ApActivity implements View.OnClickListener{
    private RelativeLayout backButton;
    private RelativeLayout achievementLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout couponLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DistResources.LayoutRes.dist_my_treasure_box_activity);
        // Must come after setContentView, because the lookups below search the layout inflated
        // there.
        initViews();
    }

    private void initViews() {
        // Each lookup is cast to RelativeLayout, so every id must name a RelativeLayout in this
        // layout or the cast throws.
        backButton = (RelativeLayout) findViewById(DistResources.IdRes.backBtn);
        achievementLayout = (RelativeLayout) findViewById(DistResources.IdRes.drying_achievement_RL);
        companyLayout = (RelativeLayout) findViewById(DistResources.IdRes.drying_acompany_RL);
        couponLayout = (RelativeLayout) findViewById(DistResources.IdRes.dispatchCouponTV);

        backButton.setOnClickListener(this);
        achievementLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference; a clicked view that matches none of the four fields
        // also finishes the activity.
        if (v == backButton) {
            finish();
        } else if(v == achievementLayout){
            Intent intent = new Intent(TemplateDistTreasureBoxActivity.this,DistDryingAchievementActivity.class);
            startActivity(intent);
        } else if(v == companyLayout){
            Intent intent = new Intent(TemplateDistTreasureBoxActivity.this,DistDryingCompanyActivity.class);
            startActivity(intent);
        } else if(v == couponLayout){
            Intent intent = new Intent(TemplateDistTreasureBoxActivity.this,DistDispatchCouponActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
