/*
 * Adapts view clicks to UploadProductInformationActivity.onCommitClick, which submits the typed
 * message and the uploaded image URLs as feedback; instances come only from create.
 */
package com.norvinex.android.template.product.activity;

import android.view.View;

final class CommitClickListener implements View.OnClickListener {
    private final UploadProductInformationActivity activity;
    private CommitClickListener(UploadProductInformationActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(UploadProductInformationActivity activity) {
        return new CommitClickListener(activity);
    }
    @Override
    public void onClick(View view) {
        activity.onCommitClick(view);
    }
}
