/*
 * Wraps a list of ListProduct so it can travel in a Parcel, writing and reading it as a typed list
 * through ListProduct.CREATOR.
 */
package com.norvinex.lib.module.cart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CartProductInfo implements Parcelable {
    public ArrayList<ListProduct> list = new ArrayList<>();

    public CartProductInfo() {
    }

    /**
     * Reads into the list the field initializer already created, so it must mirror writeToParcel
     * exactly.
     */
    public CartProductInfo(Parcel in) {
        in.readTypedList(list, ListProduct.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public static final Creator<CartProductInfo> CREATOR = new Creator<CartProductInfo>() {
        @Override
        public CartProductInfo createFromParcel(Parcel in) {
            return new CartProductInfo(in);
        }

        @Override
        public CartProductInfo[] newArray(int size) {
            return new CartProductInfo[size];
        }
    };
}
