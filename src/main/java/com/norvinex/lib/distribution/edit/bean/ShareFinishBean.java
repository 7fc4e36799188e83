/*
 * Share-finish reply: a boolean obj plus the caller's type tag.
 */
package com.norvinex.lib.distribution.edit.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ShareFinishBean extends BaseResponse {

    public boolean obj;
    //为了标识，当前做操作
    public String type;
}
