/*
 * Shows the about screen: a back button closes it, and a text line shows the app's version name,
 * read through AppInfo when the screen is created.
 */
package com.dranerel.commonbusinesslib.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.lib.base.util.AppInfo;

/**
 * CLASS: 关于
 *
 */
public class AboutActivity extends ApActivity {
    private TextView versionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.CommonLayoutRes.about_activity);

        findViewById(AppResources.IdRes.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.versionTextView = (TextView) findViewById(AppResources.IdRes.versionTV);
        // The version name is passed as the single format argument of the about_cur_version
        // string.
        this.versionTextView.setText(getString(AppResources.StringRes.about_cur_version, AppInfo.getVersionName(this)));
    }
}
