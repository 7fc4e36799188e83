/*
 * Address node that fits the AddrPickerItem contract by backing its text accessors with
 * addressName. The ids here are long, unlike the int ids in AddrCity.
 */
package com.norvinex.android.template.bean.inner;

import com.norvinex.android.template.addr.a.AddrPickerItem;

public class AddrItemInfo extends AddrPickerItem {
    public long addressId;
    public int addressLevel;
    public String addressName;
    public long parentAddressId;
    public String path;
    public String pathCh;
    public String zipCode;

    @Override
    public String toString() {
        return "AddrItemInfo{" +
                "addressId='" + addressId + '\'' +
                ", addressLevel=" + addressLevel +
                ", addressName='" + addressName + '\'' +
                ", parentAddressId='" + parentAddressId + '\'' +
                ", path='" + path + '\'' +
                ", pathCh='" + pathCh + '\'' +
                ", zipCode='" + zipCode + '\'' +
                '}';
    }

    public AddrItemInfo() {

    }

    /**
     * getText and setText share the addressName field, so a rename through setText also changes
     * what toString prints.
     */
    @Override
    public String getText() {
        return addressName;
    }

    @Override
    public void setText(String text) {
        addressName = text;
    }
}
