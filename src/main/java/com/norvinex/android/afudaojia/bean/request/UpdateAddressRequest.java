/*
 * Update-address request in which fields left unchanged are kept out of the serialized body: the
 * ids and coordinates start at -1, and apply drops them while they still hold it.
 */
package com.norvinex.android.afudaojia.bean.request;

import com.dranerel.lib.bean.BaseRequest;

public class UpdateAddressRequest extends BaseRequest {
    public long aid;//地址aid
    public String uin;
    public String receiver;//收件人姓名s
    public String receiverPhone;//电话
    public String receiverCity;//地址所属城市
    public String residenceCommunity;//所在小区名
    public String houseNumber;//门牌号
    public String receiverProvince;//省
    public String receiverDistrict;//地区
    public String receiverZip;
    public String receiverAddress;
    public long provinceId = -1;
    public long cityId = -1;
    public long districtId = -1;
    public String isdefault = "N";
    public double longitude = -1;//经度
    public double latitude = -1;//纬度
    public String addrType = "TOHOME";

    public UpdateAddressRequest(long aid) {
        this.aid = aid;
    }

    /**
     * 重写此方法，过滤初始属性，避免在request生成json字符串的时候添加默认的值。
     *
     * @param name    要过滤的属性
     */
    @Override
    public boolean apply(Object element, String name, Object value) {
        // Example: if only the receiver is set, provinceId stays -1, apply returns false for it,
        // and it is omitted; every other property and value goes to the base apply, including
        // isdefault and addrType.
        if (value != null) {
            if ("provinceId".equals(name) || "cityId".equals(name) || "districtId".equals(name)) {
                if ((long) value == -1) return false;
            } else if ("longitude".equals(name) || "latitude".equals(name)) {
                if ((double) value == -1) return false;
            }
        }
        return super.apply(element, name, value);
    }
}
