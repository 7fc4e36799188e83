/*
 * Builds an AlertDialog with a title and one confirm button, whose body is a WebView loading the
 * Http.COMMISSION_RULES address.
 */
package com.norvinex.android.distribution.home.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.norvinex.android.R;
import com.norvinex.lib.network.config.Http;

/** Tip of the my-commission screen: the commission rules page in a dialog. */
public class MyCommissionTipDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A new WebView is made each time the dialog is created, so the page loads again every
        // time.
        webView.loadUrl(Http.COMMISSION_RULES);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dist_text_commission_rules)
                .setView(webView)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
