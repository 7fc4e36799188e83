package com.norvinex.android.scancodebuy.widget.scancode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvinex.android.R;

/** Asks the user to confirm cancelling a scan-code-buy order; the listener hears the confirmation. */
public class ScanCodeDialog {

    public interface OnScanCodeListener {
        void onConfirm();
    }

    private final AlertDialog dialog;
    private OnScanCodeListener listener;

    public ScanCodeDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.text_notify)
                .setMessage(R.string.user_order_cancel_prompt_content)
                .setNegativeButton(R.string.text_cancel, null)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void setOnScanCodeListener(OnScanCodeListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
