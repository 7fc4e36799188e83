/*
 * Runs the account-security screen. After the layout is inflated, initView registers this activity
 * as click listener on three views, and onClick switches on the clicked view's id to close the
 * screen, open ChangePasswordActivity with a title extra, or open DistBindingBankListActivity. No
 * state is kept beyond the view references set in initView.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.distribution.user.activity.DistBindingBankListActivity;

public class AccountSafeActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private View updatePwdView;
    private TextView bingdingTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_safe_activity);
        // initView must follow setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();
    }

    private void initView() {
        backBtn = (RelativeLayout) this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        this.updatePwdView = this.findViewById(R.id.updatePwdView);
        this.bingdingTV = (TextView) this.findViewById(R.id.bingdingTV);
        this.updatePwdView.setOnClickListener(this);
        this.bingdingTV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 返回点击事件
            case R.id.backBtn:
                finish();
                break;
            // 修改密码的点击事件
            case R.id.updatePwdView:
                intent = new Intent(mContext, ChangePasswordActivity.class);
                // The title text is read from resources here and passed as an extra under the
                // literal key "TITLE_EXTRA".
                intent.putExtra("TITLE_EXTRA", getString(R.string.update_password));
                startActivity(intent);
                break;
            // 绑定账号点击事件
            case R.id.bingdingTV:
                intent = new Intent(mContext, DistBindingBankListActivity.class);
                startActivity(intent);
                break;

        }
    }

}
