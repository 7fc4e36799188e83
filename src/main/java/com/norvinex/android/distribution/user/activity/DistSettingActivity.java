/*
 * Shows the distribution settings screen and routes taps on its rows: back closes it, the about,
 * contact-us and help rows each open another screen, and logout ends the session and hands over to
 * the login screen. onCreate inflates the layout, then initView looks up each row and registers
 * this activity as the one click listener for all of them. onClick therefore tells the rows apart
 * by view id.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.JPushUtil;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.dranerel.commonbusinesslib.user.activity.AboutActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.user.activity.UserContactUsActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;

/**
 * 此类是分销的设置页面
 */
public class DistSettingActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private View contactUsView;
    private View aboutView;
    private View useHelpView;
    private TextView logoutView;

    /**
     * Extra key under which the contact-us screen receives a marker that it was opened from these
     * settings; the value sent is the same text as the key.
     */
    private String ISFROMDIST = "isFromDist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_user_setting_activity);
        // initView has to follow setContentView, because findViewById finds nothing until the
        // layout is inflated.
        initView();

    }

    /**
     * 初始化界面以及绑定事件
     */
    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        contactUsView = findViewById(R.id.contactUsView);
        aboutView = findViewById(R.id.aboutView);
        useHelpView = findViewById(R.id.useHelpView);
        logoutView = (TextView) findViewById(R.id.logoutView);

        contactUsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        useHelpView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A single listener serves every row, so the clicked view's id picks the branch; any other
        // id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            /**
             * 关于我们
             */
            case R.id.aboutView:
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.contactUsView:
                intent = new Intent(mContext, UserContactUsActivity.class);
                intent.putExtra(ISFROMDIST, "isFromDist");
                startActivity(intent);
                break;
            case R.id.useHelpView:
                // The help page opens in a web screen that gets the help address under "url" and a
                // localized title under "EXTRA_TITLE"; it is started through mContext rather than
                // through this activity directly.
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.HELP_URL);
                intent.putExtra("EXTRA_TITLE",
                        mContext.getString(R.string.dist_text_my_help));
                mContext.startActivity(intent);

                break;
            /**
             * 退出登录
             */
            case R.id.logoutView:
                // Ends the session at the backend, whose answer clears the stored session; the
                // login state ends at once, and three more UserPref fields are reset.
                UserRequest.getInstance().logout();
                UserPrefs.setLogined(false);
                UserPref.intent(mContext).setNickName("");
                UserPref.intent(mContext).setCashType("");
                UserPref.intent(mContext).setIsRebate(false);

                // The login screen is started before this one finishes, so login ends up on top
                // once settings is gone.
                Intent intent_logout = new Intent(mContext, LoginNewActivity.class);
                startActivity(intent_logout);
                // Updates the push alias through JPushUtil with the flags true and false, passing
                // the application context, which outlives this activity that finishes on the next
                // line.
                JPushUtil.i(getApplicationContext()).setAlias(true, false);
                finish();
                break;
            default:
                break;
        }
    }
}
