/*
 * Response whose data is a list of top-level categories; toString relies on each element's own
 * field dump.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

public class BeanProductBigSortList extends BaseResponse {
    public List<BeanProductBigSort> data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
