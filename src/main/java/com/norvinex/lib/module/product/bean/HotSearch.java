package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 热搜Model类
 */
public class HotSearch extends BaseResponse {
    /**
     * Hot search keywords as plain strings; null when the response has no obj.
     */
    public String[] obj;// ["GNC", "Humfy", "海牛奶粉"]
}
