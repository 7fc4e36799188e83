/*
 * Overseas-shopping screen: it sets the shared layout, adds a MainView of TYPE_OVERSEAS to its
 * container and sets the title. The title comes from EXTRA_TITLE when the key is present, and from
 * the product_search_scope_oversea string otherwise. onResume and onPause call the activity's
 * super method, then pass the event to the view through both its resume or pause methods.
 */
package com.norvinex.android.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.module.home.fragment.MainView;
import com.norvinex.lib.base.utils.LogUtil;

public class OverseasActivity extends ApActivity {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private MainView mOverseasView;
    private FrameLayout containView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Same structure as ExemptionActivity, except that MainView is built with TYPE_OVERSEAS.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ap_activity);

        // containView must already be in the layout set just above, since showFragment looks it up
        // there.
        showFragment();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LogUtil.i("OverseasActivity title:" + title);
        // The key's presence decides which title is used, not whether its value is empty.
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        } else {
            setTitleText(getString(R.string.product_search_scope_oversea));
        }
    }

    private void showFragment() {
        containView = (FrameLayout) findViewById(R.id.containView);
        mOverseasView = new MainView(mContext, MainView.TYPE_OVERSEAS);
        containView.addView(mOverseasView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOverseasView.onResume();
        mOverseasView.onResumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing follows the same order as resuming: super first, then the view's onPause, then
        // its onPauseView.
        mOverseasView.onPause();
        mOverseasView.onPauseView();
    }
}
