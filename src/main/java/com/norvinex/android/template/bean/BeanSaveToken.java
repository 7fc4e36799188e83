package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * 保存 token
 */
public class BeanSaveToken extends BaseResponse {
    /**
     * token
     */
    public String data;
}
