package com.norvinex.lib.base.utils;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the given style showing the given layout. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
