/*
 * Response to changing the avatar; data.isChanged comes back as a string, not a boolean.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * 修改用户头像信息
 */
public class BeanUserHeadImage extends BaseResponse{

    public Data data;

    public static class Data{
        public String isChanged ;
    }
}
