/*
 * Hosts the cart screen. It reads an entry action from the launching Intent, builds a CartView in
 * code, gives it that action and mounts it in the containView frame. The view has no lifecycle of
 * its own, so the activity forwards resume, pause and activity results to it.
 */
package com.norvinex.android.module.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.module.home.fragment.CartView;

public class CartActivity extends ApActivity {

    public static final String ENTER_ACTION = "ENTER_ACTION";
    public static final String ENTER_FROM_PRODUCT_DETAIL = "ENTER_FROM_PRODUCT_DETAIL";
    public static final String ENTER_FROM_NORMAL = "ENTER_FROM_NORMAL";

    private String mAction = ENTER_FROM_NORMAL;

    private CartView mCartView;
    private FrameLayout containView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing or empty ENTER_ACTION extra falls back to ENTER_FROM_NORMAL. This runs before
        // super.onCreate, so mAction is already set when base-class setup runs.
        mAction = getIntent().getStringExtra(ENTER_ACTION);
        mAction = TextUtils.isEmpty(mAction) ? ENTER_FROM_NORMAL : mAction;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity);
        showFragment();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showFragment() {
        containView = (FrameLayout) findViewById(R.id.containView);
        mCartView = new CartView(mContext);
        mCartView.setAction(mAction);
        containView.addView(mCartView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCartView is created in onCreate, which always runs before onResume, so it is non-null
        // here.
        mCartView.onResume();
        mCartView.onResumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCartView.onPause();
        mCartView.onPauseView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCartView.onActivityResult(requestCode, resultCode, data);
    }
}
