/*
 * Order-search criteria: page number and size, plus optional status, type and keyword; three
 * constructors set progressively more fields, and any left unset stay null.
 */
package com.norvinex.android.scancodebuy.api.param;

public class EgoParamOrdersSearch {

    ///初始页数
    public int pageNo;

    ///默认分页条数
    public int pageSize;

    /**
     * 0-待付款
     * 1-待发货
     * 2-已完成
     */
    public Number status;

    ///类型 1:姆指/2:扫码购
    public Number type;

    public String keyWord;

    /**
     * Only paging is set here; status, type and keyWord remain null.
     */
    public EgoParamOrdersSearch(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public EgoParamOrdersSearch(int pageNo, int pageSize, Number status, String keyWord) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.status = status;
        this.keyWord = keyWord;
    }

    /**
     * Fullest form; the four-argument constructor differs only by leaving type null.
     */
    public EgoParamOrdersSearch(int pageNo, int pageSize, Number status, Number type, String keyWord) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.status = status;
        this.type = type;
        this.keyWord = keyWord;
    }
}
