package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseRequest;
import com.dranerel.lib.bean.BaseResponse;

/** Response of finding the store that delivers to a place: the store's id and display name. */
public class AffoBeanFindStore extends BaseResponse {

    public static class Data {
        public String storeId;
        public String displayName;
    }

    public Data data;

    /** The find-store request body: where to deliver; cityCode is left out when unknown. */
    public static class Param extends BaseRequest {
        public double longitude;
        public double latitude;
        public String cityCode;
    }

    public static BaseRequest buildParam(double longitude, double latitude, String cityCode) {
        Param param = new Param();
        param.longitude = longitude;
        param.latitude = latitude;
        param.cityCode = cityCode;
        return param;
    }
}
