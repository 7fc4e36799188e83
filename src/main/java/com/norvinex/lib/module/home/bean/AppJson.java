/*
 * Response model with an int type, a raw obj string, a ptag string and an extra map of custom
 * parameters.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AppJson extends BaseResponse {
    public int type;
    public String obj;//必有字段：ptag（飞鹰的父标记，冗余）
    public Map<String, String> extra = new HashMap<>();//自定义字段需要传递的参数
    public String ptag;


}
