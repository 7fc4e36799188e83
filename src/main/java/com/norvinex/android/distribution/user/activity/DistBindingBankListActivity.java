/*
 * Menu of three binding targets: bank card, ZFB and WX. Each opens its own activity and forwards
 * the ENTER_FLAG value this screen was started with, so the chosen screen can route correctly
 * after a save.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;

/**
 * 绑定帐号界面
 */
public class DistBindingBankListActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private TextView titleTV;
    
    private LinearLayout BindingOfBankView;
    private LinearLayout BindingOfZFBView;
    private LinearLayout BindingOfWXView;
    private String mActivityFrom = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_binding_bank_list_activity);
        // May be null when the caller set no flag; it is forwarded as-is.
        mActivityFrom = getIntent().getStringExtra(DistBindingBankActivity.ENTER_FLAG);
        titleTV = (TextView)findViewById(R.id.titleTV);
        titleTV.setText(getString(R.string.dist_text_my_bind_accou_title));
        backBtn = (RelativeLayout)findViewById(R.id.backBtn);
        BindingOfBankView = (LinearLayout)findViewById(R.id.BindingOfBankView);
        BindingOfZFBView = (LinearLayout)findViewById(R.id.BindingOfZFBView);
        BindingOfWXView = (LinearLayout)findViewById(R.id.BindingOfWXView);
        BindingOfBankView.setOnClickListener(this);
        BindingOfZFBView.setOnClickListener(this);
        BindingOfWXView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == BindingOfBankView){
            Intent intent = new Intent(mContext, DistBindingBankActivity.class);
            intent.putExtra(DistBindingBankActivity.ENTER_FLAG, mActivityFrom);
            startActivity(intent);
        }else if(v == BindingOfZFBView){
            Intent intent = new Intent(mContext, DistBindingZfbActivity.class);
            intent.putExtra(DistBindingBankActivity.ENTER_FLAG, mActivityFrom);
            startActivity(intent);
        }else if(v == BindingOfWXView){
            Intent intent = new Intent(mContext, DistBindingWXActivity.class);
            intent.putExtra(DistBindingBankActivity.ENTER_FLAG, mActivityFrom);
            startActivity(intent);
        }
        // A separate if rather than another else-if; since each listener view is distinct, at most
        // one branch runs per click.
        if(v == backBtn){
            finish();
        }
    }

}
