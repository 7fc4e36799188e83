/*
 * Response model for a channel list, where obj holds one ColumnInfo per channel. Every field is a
 * string, as in the sample response.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * {"errcode":"0","msg":"","obj":[{"chanid":"1000","name":"电脑数码","cgroup":"1","status":"0","actlist":"active"},{"chanid":"2000","name":"家电音像","cgroup":"1","status":"0","actlist":"inactive"}]}
 */
public class HomeChannelInfo extends BaseResponse {
    public ArrayList<ColumnInfo> obj;

    public static class ColumnInfo {
        public String chanid;
        public String name;
        public String cgroup;//频道分组ID
        /**
         * Compare it as text, "0" or "1", because it is a String and not an int.
         */
        public String status;//0：可显示 1： 不显示
        public String actlist;
    }
}
