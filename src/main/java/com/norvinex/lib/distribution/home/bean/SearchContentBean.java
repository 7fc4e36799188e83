/*
 * Plain holder for one search text. It does not extend BaseResponse, so it carries no errCode or
 * errMsg.
 */
package com.norvinex.lib.distribution.home.bean;

public class SearchContentBean {
    public String searchContent;

}
