/*
 * Holder of a title, an activity name and a BigDecimal freeMoney amount.
 */
package com.norvinex.android.template.bean.inner;

import java.math.BigDecimal;

public class ActivityCutDetail {
    public String title; // 标题
    public String activityName; // 正文
    public BigDecimal freeMoney;
}
