package com.norvinex.android.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;

/**
 * Entry point for incoming URLs. A URL containing "id-" opens product detail; an empty URL, or any
 * other URL, goes to TemplateActivity.
 */
public class BrowseActivity extends ApActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNewIntent();
    }

    private void handleNewIntent() {
        Intent newIntent = getIntent();
        if (newIntent != null) {
            String url = newIntent.getDataString();
            if (TextUtils.isEmpty(url)) {
                enterMain();
            } else {
                Intent intent = new Intent();
                if (url.contains("id-")) {
                    // Takes the text after the last "-". For example, ".../id-123" gives pid
                    // "123".
                    String pid = url.substring(url.lastIndexOf("-") + 1);
                    intent.setClass(mContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", pid);
                    startActivity(intent);
                } else {
                    enterMain();
                }
            }
        }
    }

    private void enterMain() {
        Intent intent = new Intent();
        intent.setClass(mContext, TemplateActivity.class);
        // CLEAR_TOP brings an existing TemplateActivity to the top. This activity finishes only on
        // this path, not after opening product detail.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
