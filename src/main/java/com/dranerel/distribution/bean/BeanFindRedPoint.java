package com.dranerel.distribution.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of DistMainService.getFindRedPoint: result 0 means nothing new on the find tab. */
public class BeanFindRedPoint extends BaseResponse {

    public static class Data {
        public int result;
    }

    public Data data;
}
