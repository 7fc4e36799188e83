/*
 * Response whose data holds a list of UserGrouponsValidItem entries and nothing else.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.UserGrouponsValidItem;

import java.util.List;

public class BeanUserGrouponsValid extends BaseResponse {

    public static class Data {
        public List<UserGrouponsValidItem> list;
    }

    public Data data;
}
