/*
 * Plain holder for one page of ActivityInfo entries with its paging counters.
 */
package com.norvinex.lib.module.product.bean;

import java.util.List;

public class ActivityList {
    public int pageNo;//": 1,
    public int totalNum;//": 4,
    public int pageSize;//": 8,
    public List<ActivityInfo> activityList;
}
