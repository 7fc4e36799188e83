/*
 * Response whose data is a list of sub-categories; toString prints each one through its own field
 * dump.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

public class BeanProductSmallSortList extends BaseResponse {
    public List<BeanProductSmallSort> data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
