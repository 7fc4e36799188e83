/*
 * Response whose data is a plain string array of link words for search.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanProductSearchLinkWord extends BaseResponse {
    public String[] data;
}
