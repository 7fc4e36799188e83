package com.norvinex.android.afudaojia.bean.request;

import com.dranerel.lib.bean.BaseRequest;

/**
 * Unlike UpdateAddressRequest, nothing is filtered here: unset ids and coordinates go out as 0.
 */
public class AddAddressRequest extends BaseRequest {
    public String uin;//用户账号
    public String receiver;//收件人姓名s
    public String receiverPhone;//电话
    public String receiverCity;//地址所属城市
    public String residenceCommunity;//所在小区名
    public String houseNumber;//门牌号
    public String receiverProvince;//省
    public String receiverDistrict;//地区
    public String receiverZip;
    public String receiverAddress;//详细地址
    public String isdefault ="N";
    public String addrType = "TOHOME";//地址类型，默认为TOHOME
    public double latitude;//纬度
    public double longitude;//经度

    public long provinceId;//省份的行政代码
    public long cityId;//城市的行政代码
    public long districtId;//地区的行政代码

}
