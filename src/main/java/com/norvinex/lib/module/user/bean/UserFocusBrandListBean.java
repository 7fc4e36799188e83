/*
 * Paged list of focused brands: obj holds BrandInfo entries, paging counters and an actlink
 * string. Each BrandInfo carries an id, a name and an ename, two image strings, and the int switch
 * isshow.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class UserFocusBrandListBean  extends BaseResponse {


    public FocusBrandInfo obj;

    public static class FocusBrandInfo{
        public ArrayList<BrandInfo> list;
        public int pageSize;
        public int pageNo;
        public int totalNum;
        public int pages;
        public String actlink;
    }

    public static class BrandInfo{
        public int isshow;  // 开关
        public String logourl;
        public String id;
        public String name;
        public String ename;
        public String detailsImg;
    }



}
