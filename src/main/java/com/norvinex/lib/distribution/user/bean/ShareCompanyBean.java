/*
 * Response for sharing the company, where obj wraps a plain list of strings.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 分享公司的返回体
 */
public class ShareCompanyBean extends BaseResponse {

    public CompanyInfo obj;

    public static class CompanyInfo {
        public ArrayList<String> list;
    }
}
