/*
 * Response whose data is the list of all provinces, each as an AddrItemInfo.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.AddrItemInfo;

import java.util.ArrayList;

/**
 * 获取所有省份信息
 */
public class BeanProvince extends BaseResponse {
    public ArrayList<AddrItemInfo> data;
}
