/*
 * Response for the invite page, paged by page number rather than a start position. Data holds
 * pageNo, pageSize, the page count, the total count and the list of invited users.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.UserInvited;

import java.util.List;

/**
 * 邀请页面返回json数据
 */
public class BeanUserInvitedList extends BaseResponse {
    public Data data;

    public static class Data {
        public int pageNo;
        public int pageSize;
        public int pages;
        public int totalNum;
        public List<UserInvited> list;
        @Override
        public String toString() {
            return "data{" +
                    "pageNo=" + pageNo +
                    ",pageSize=" +pageSize +
                    ",pages=" +pages +
                    ",totalNum=" +totalNum +
                    ",usersList=" +list +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
