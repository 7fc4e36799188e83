/*
 * Response model holding sid, token and aToken strings beside BaseResponse.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ATokenBean extends BaseResponse {
    public String sid;
    public String token;
    public String aToken;
}
