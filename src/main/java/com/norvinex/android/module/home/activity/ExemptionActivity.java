/*
 * Duty-free screen: it sets the shared layout, adds a MainView of TYPE_EXEMPTION to its container
 * and sets the title. The title comes from EXTRA_TITLE when the key is present, and from the
 * duty_free_shop string otherwise. onResume and onPause first call the activity's super method,
 * then pass the event to the view through both of its resume or pause methods.
 */
package com.norvinex.android.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.module.home.fragment.MainView;
import com.norvinex.lib.base.utils.LogUtil;

public class ExemptionActivity extends ApActivity {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private MainView mExemptionView;
    private FrameLayout containView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike CategoryActivity, this screen uses the shared ap_activity layout and hosts a
        // MainView built with TYPE_EXEMPTION.
        setContentView(R.layout.ap_activity);

        // Runs after setContentView, because showFragment looks up containView in that layout.
        showFragment();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LogUtil.i("ExemptionActivity title" + title);
        // The extra is used whenever its key is present; the string resource is used only when the
        // key is absent.
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        } else {
            setTitleText(getString(R.string.duty_free_shop));
        }
    }

    private void showFragment() {

        containView = (FrameLayout) findViewById(R.id.containView);
        mExemptionView = new MainView(mContext, MainView.TYPE_EXEMPTION);
        containView.addView(mExemptionView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both view methods run after super.onResume, first onResume and then onResumeView.
        mExemptionView.onResume();
        mExemptionView.onResumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mExemptionView.onPause();
        mExemptionView.onPauseView();
    }
}
