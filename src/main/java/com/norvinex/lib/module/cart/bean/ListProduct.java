/*
 * Carries one product between screens as a Parcelable. Every field is a string, price and quantity
 * included. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.norvinex.lib.module.cart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A product handed to checkout: id, name, logo, price (fen) and quantity. */
public class ListProduct implements Parcelable {
    public String pid;
    public String name;
    public String logourl;
    public String price;
    public String num;

    public ListProduct() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. A new field must be added at the
     * same place in both methods, or the values after it shift.
     */
    protected ListProduct(Parcel in) {
        pid = in.readString();
        name = in.readString();
        logourl = in.readString();
        price = in.readString();
        num = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(logourl);
        dest.writeString(price);
        dest.writeString(num);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a ListProduct, or an array of them,
     * from a Parcel.
     */
    public static final Creator<ListProduct> CREATOR = new Creator<ListProduct>() {
        @Override
        public ListProduct createFromParcel(Parcel in) {
            return new ListProduct(in);
        }

        @Override
        public ListProduct[] newArray(int size) {
            return new ListProduct[size];
        }
    };
}
