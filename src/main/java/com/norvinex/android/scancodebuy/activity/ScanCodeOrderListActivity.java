/*
 * Hosts the scan-and-buy order list. It sets up the back button and title, then adds one
 * ScanCodeBuyOrderListFragment, with ORDER_TAG set to ALL, into the container.
 */
package com.norvinex.android.scancodebuy.activity;

import android.os.Bundle;
import android.view.View;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.fragment.ScanCodeBuyOrderListFragment;

public class ScanCodeOrderListActivity extends ApActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scancode_order_list);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTextById(R.id.titleTV, getString(R.string.barcode_main_page_title));

        // After a recreation, the fragment manager restores the earlier fragment, so returning
        // here keeps a second copy from being added on top of it.
        if (savedInstanceState != null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ORDER_TAG", "ALL");
        ScanCodeBuyOrderListFragment scanCodeBuyOrderListFragment = new ScanCodeBuyOrderListFragment();
        scanCodeBuyOrderListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, scanCodeBuyOrderListFragment)
                .commit();
    }
}
