package com.norvinex.android.base.widget.spread;

import android.widget.TextView;

/** Text helpers for views that may be absent. */
public class SpreadUtil {

    /** Sets the text of the view, if there is one; null text shows as empty. */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
