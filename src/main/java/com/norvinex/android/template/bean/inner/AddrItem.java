/*
 * Holder for one receiving address. It stores the receiver name, phone and ID card number and
 * images, the province, city and district both as numeric ids and as names, free-text address
 * parts, a default marker and map coordinates.
 */
package com.norvinex.android.template.bean.inner;

public class AddrItem {
    /**
     * aid and the three region ids are long, while uin is an int, so uin can hold nothing beyond
     * 2147483647.
     */
    public long aid;
    public long cityId;
    public String createTime;
    public long districtId;
    public String idcardBackSide;
    public String idcardFrontSide;
    /**
     * isdefault is a string, not a boolean, and this class does not fix which values it accepts.
     */
    public String isdefault;
    public long provinceId;
    public String receiver;
    public String receiverAddress;
    public String receiverCity;
    public String receiverDistrict;
    public String receiverIdcard;
    public String receiverPhone;
    public String receiverProvince;
    public String receiverZip;
    public String regionpath;
    public int uin;
    public String houseNumber;
    public String residenceCommunity;
    /**
     * Coordinates are primitive doubles, so an unset location reads as 0.0, 0.0 rather than null.
     */
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "{" +
                "aid=" + aid + "" +
                "cityId=" + cityId + "" +
                "createTime=" + createTime + "" +
                "districtId=" + districtId + "" +
                "idcardBackSide=" + idcardBackSide + "" +
                "idcardFrontSide=" + idcardFrontSide + "" +
                "isdefault=" + isdefault + "" +
                "provinceId=" + provinceId + "" +
                "receiver=" + receiver + "" +
                "receiverAddress=" + receiverAddress + "" +
                "receiverCity=" + receiverCity + "" +
                "receiverDistrict=" + receiverDistrict + "" +
                "receiverIdcard=" + receiverIdcard + "" +
                "receiverPhone=" + receiverPhone + "" +
                "receiverProvince=" + receiverProvince + "" +
                "receiverZip=" + receiverZip + "" +
                "regionpath=" + regionpath + "" +
                "uin=" + uin + "" +
                "}";
    }
}
