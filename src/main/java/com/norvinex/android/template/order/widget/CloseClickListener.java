/*
 * Forwards every click on the view it is attached to to MoneyFeedbackDialog.onCloseClick; the
 * private constructor means instances come only from create.
 */
package com.norvinex.android.template.order.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final MoneyFeedbackDialog dialog;

    private CloseClickListener(MoneyFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MoneyFeedbackDialog dialog) {
        return new CloseClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClick(view);
    }
}
