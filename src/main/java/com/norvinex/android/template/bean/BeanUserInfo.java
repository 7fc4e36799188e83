/*
 * Response whose data is the user's profile as a UserInfo; toString includes whatever UserInfo's
 * own toString yields.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.UserInfo;

/**
 * 获取个人信息
 */
public class BeanUserInfo extends BaseResponse{
    public UserInfo data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
