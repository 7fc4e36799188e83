/*
 * Adapts view clicks to UploadProductInformationActivity.onBackClick, which finishes the activity;
 * the private constructor leaves create as the only way to build one.
 */
package com.norvinex.android.template.product.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final UploadProductInformationActivity activity;
    private BackClickListener(UploadProductInformationActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(UploadProductInformationActivity activity) {
        return new BackClickListener(activity);
    }
    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
