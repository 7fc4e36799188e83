/*
 * Holds one delivery place the user can pick and carries it between screens as a Parcelable, while
 * formatAddress builds its display text. The Parcel constructor and writeToParcel must handle the
 * five fields in the same order and with the same types, or values land in the wrong fields.
 */
package com.norvinex.android.afudaojia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A place the user can pick as delivery location: its name, street address, city and coordinates. */
public class AffoBeanSelectLocationItem implements Parcelable {
    public String address;
    public String name;
    public double latitude;
    public double longitude;
    public String city;

    public AffoBeanSelectLocationItem(String address, String name, double latitude, double longitude, String city) {
        this.address = address;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /** The address for display, led by the city unless the address already starts with it. */
    public String formatAddress() {
        String street = address == null ? "" : address;
        if (city == null || city.length() == 0 || street.startsWith(city)) {
            return street;
        }
        return city + street;
    }

    /**
     * Reads in exactly the order writeToParcel writes: address, name, latitude, longitude, city.
     */
    protected AffoBeanSelectLocationItem(Parcel in) {
        address = in.readString();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        city = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no special contents are reported.
        return 0;
    }

    public static final Creator<AffoBeanSelectLocationItem> CREATOR = new Creator<AffoBeanSelectLocationItem>() {
        @Override
        public AffoBeanSelectLocationItem createFromParcel(Parcel in) {
            return new AffoBeanSelectLocationItem(in);
        }

        @Override
        public AffoBeanSelectLocationItem[] newArray(int size) {
            return new AffoBeanSelectLocationItem[size];
        }
    };
}
