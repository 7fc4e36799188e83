package com.norvinex.android.afudaojia.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the cities that home delivery serves. */
public class AffoBeanCityList extends BaseResponse {

    public static class DataBean {
        public String cityCode;
        public String cityName;
    }

    public List<DataBean> data;
}
