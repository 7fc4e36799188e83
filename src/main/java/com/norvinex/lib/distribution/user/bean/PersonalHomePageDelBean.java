package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 主页文章或者商品删除
 */
public class PersonalHomePageDelBean extends BaseResponse {

    /**
     * obj : true
     */
    public boolean obj;
}
