/*
 * Holds one page of records with its paging totals; hasMore, nextPage and isFirstPage derive
 * paging state from totalNum, pageNo and pageSize.
 */
package com.norvinex.android.scancodebuy.api.bean.data;

import java.util.List;

public class BaseData<T> {

    public static final int DEFAULT_PAGE_SIZE = 15;

    public static final int INIT_PAGE_NO = 1;

    public int totalNum;

    public int pageNo;

    public int pageSize;

    public List<T> record;

    public boolean hasMore() {
        // For example, totalNum 31, pageNo 2 and pageSize 15 gives 31 > 30, so another page
        // exists.
        return totalNum > pageNo * pageSize;
    }

    public int nextPage() {
        return pageNo + 1;
    }

    public boolean isFirstPage() {
        return pageNo == INIT_PAGE_NO;
    }
}
