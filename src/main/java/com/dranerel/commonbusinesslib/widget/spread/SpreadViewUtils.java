package com.dranerel.commonbusinesslib.widget.spread;

import android.widget.TextView;

/** Puts text into text views. */
public class SpreadViewUtils {

    /** Shows the text; null shows nothing. */
    public static void bindText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }
}
