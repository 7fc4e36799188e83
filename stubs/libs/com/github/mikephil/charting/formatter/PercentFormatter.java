/*
 * Stand-in for MPAndroidChart (v2 API), which Maven Central does not serve: writes a value as a
 * percentage with one decimal, e.g. 12.5 as "12.5 %".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
