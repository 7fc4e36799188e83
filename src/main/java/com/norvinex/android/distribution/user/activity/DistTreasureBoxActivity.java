/*
 * Shows the distribution treasure box menu and sends each tap to its screen: the achievement,
 * partner or coupon pages, while back closes the page. onCreate sets the layout and then calls
 * initView, which looks up all four rows and makes this activity their click listener. onClick
 * compares the clicked view with the stored fields by reference.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;

/**
 * 此类是分销模块的百宝箱页面
 */
public class DistTreasureBoxActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout drying_achievement_RL;
    private RelativeLayout drying_acompany_RL;
    private RelativeLayout dispatchCouponTV;
    private RelativeLayout backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_treasure_box_activity);

        initView();
    }

    /**
     * 初始化界面以及绑定事件
     */
    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        drying_achievement_RL = (RelativeLayout) findViewById(R.id.drying_achievement_RL);
        drying_acompany_RL = (RelativeLayout) findViewById(R.id.drying_acompany_RL);
        dispatchCouponTV = (RelativeLayout) findViewById(R.id.dispatchCouponTV);
        backBtn.setOnClickListener(this);
        drying_achievement_RL.setOnClickListener(this);
        drying_acompany_RL.setOnClickListener(this);
        dispatchCouponTV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity, so these fields must still be the ones set in initView. A
        // click from any view not listed falls to the last branch and closes the screen, the same
        // as back.
        if (v == backBtn) {// 返回
            finish();
        } else if (v == drying_achievement_RL) {// 晾干成就
            Intent intent = new Intent(this, DistDryingAchievementActivity.class);
            startActivity(intent);

        } else if (v == drying_acompany_RL) {// 晾干搭档
            Intent intent = new Intent(this, DistDryingCompanyActivity.class);
            startActivity(intent);

        } else if (v == dispatchCouponTV) {// 分销卡券
            Intent intent = new Intent(this, DistDispatchCouponActivity.class);
            startActivity(intent);

        } else {
            finish();
        }
    }
}
