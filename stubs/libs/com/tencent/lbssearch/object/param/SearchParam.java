// Stand-in for the Tencent location search web service SDK (com.tencent.lbssearch), which Maven
// Central does not serve.
package com.tencent.lbssearch.object.param;

/** A keyword search for places, optionally bounded to a region (a city). */
public class SearchParam {
    public String keyword;
    public Region boundary;
    public int pageSize = 10;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region region) {
        this.boundary = region;
        return this;
    }

    public SearchParam page_size(int size) {
        this.pageSize = size;
        return this;
    }

    public static class Region {
        public String poi;
        public boolean autoExtend;

        public Region poi(String city) {
            this.poi = city;
            return this;
        }

        public Region autoExtend(boolean extend) {
            this.autoExtend = extend;
            return this;
        }
    }
}
