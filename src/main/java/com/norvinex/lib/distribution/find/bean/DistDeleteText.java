/*
 * Response for deleting a shared article; its parsed obj carries only an eid.
 */
package com.norvinex.lib.distribution.find.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 功能： 删除分享（文章）
 */
public class DistDeleteText extends BaseResponse {
    DistDeleteTextInfo obj;

    public class DistDeleteTextInfo {
        String eid;
    }
}
