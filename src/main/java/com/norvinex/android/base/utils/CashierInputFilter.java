/*
 * Builds the text as it would look after each edit, then refuses the edit by returning "" or keeps
 * it by returning null.
 */
package com.norvinex.android.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only an amount of money be typed: digits, one point, at most two decimals. */
public class CashierInputFilter implements InputFilter {

    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest "12.3" with "45" typed at the end gives "12.345", which has three
        // decimals, so the edit is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + DECIMALS + "})?")) {
            return "";
        }
        // A point typed first is kept as "0."; any other edit that leaves a leading point, such as
        // deleting the "0" of "0.5", is refused.
        if (result.startsWith(".")) {
            return dstart == 0 && source.toString().startsWith(".") ? "0" + source.subSequence(start, end) : "";
        }
        return null;
    }
}
