/*
 * Response whose data is a plain string array of hot search terms.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanProductSearchHotSearch extends BaseResponse {
    public String[] data;
}
