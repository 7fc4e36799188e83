/*
 * Forwards every click on the view it is attached to, the dialog's confirm button here, to
 * MoneyFeedbackDialog.onKnowClick; instances come only from create.
 */
package com.norvinex.android.template.order.widget;

import android.view.View;

final class KnowClickListener implements View.OnClickListener {

    private final MoneyFeedbackDialog dialog;

    private KnowClickListener(MoneyFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MoneyFeedbackDialog dialog) {
        return new KnowClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onKnowClick(view);
    }
}
