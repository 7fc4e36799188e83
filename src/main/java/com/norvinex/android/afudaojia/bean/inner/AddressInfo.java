/*
 * Holds one delivery address with its coordinates and can pass it between Android components as a
 * Parcelable. writeToParcel and CREATOR must handle the fields in the same order and with the same
 * types, and formatAddress builds the display line.
 */
package com.norvinex.android.afudaojia.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressInfo implements Parcelable {
    public String receiver;//收件人姓名s
    public String receiverPhone;//电话
    public String receiverCity;//地址所属城市
    public String residenceCommunity;//所在小区名
    public String houseNumber;//门牌号
    public String isdefault;//是否为默认地址
    public double latitude;//纬度
    public double longitude;//经度

    public long aid;//地址id，更新和删除地址时用到它

    public boolean inner;

    @Override
    public String toString() {
        return "AddressInfo{" +
                "receiver='" + receiver + '\'' +
                ", receiverPhone='" + receiverPhone + '\'' +
                ", receiverCity='" + receiverCity + '\'' +
                ", residenceCommunity='" + residenceCommunity + '\'' +
                ", houseNumber='" + houseNumber + '\'' +
                ", isdefault='" + isdefault + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", aid=" + aid +
                ", inner=" + inner +
                '}';
    }

    /**
     * Joins community and house number with a space and puts the city in front unless it already
     * appears, e.g. "A", "3" and city "C" give "CA 3", with no space after the city. receiverCity
     * must not be null, since String.contains throws NullPointerException on a null argument.
     */
    public String formatAddress() {
        String address;
        address = this.residenceCommunity + " " + this.houseNumber;
        if (!address.contains(receiverCity)) {
            address = this.receiverCity + address;
        }
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that createFromParcel reads back one for one, so
        // adding or reordering a field means changing both.
        dest.writeString(receiver);
        dest.writeString(receiverPhone);
        dest.writeString(receiverCity);
        dest.writeString(residenceCommunity);
        dest.writeString(houseNumber);
        dest.writeString(isdefault);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(aid);
        // The flag travels as an int, 1 for true and 0 for false, and createFromParcel reads any
        // non-zero value as true.
        dest.writeInt(inner ? 1 : 0);
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            AddressInfo item = new AddressInfo();
            item.receiver = source.readString();
            item.receiverPhone = source.readString();
            item.receiverCity = source.readString();
            item.residenceCommunity = source.readString();
            item.houseNumber = source.readString();
            item.isdefault = source.readString();
            item.latitude = source.readDouble();
            item.longitude = source.readDouble();
            item.aid = source.readLong();
            item.inner = source.readInt() == 0 ? false : true;
            return item;
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
