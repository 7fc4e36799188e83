/*
 * Group-buy detail response whose obj wraps a single GroupProduct, making the whole response
 * Parcelable. Parceling nests: writeToParcel writes obj, which writes its GroupProduct, and the
 * Parcel constructors read them back with each class's own class loader. Only obj crosses the
 * parcel; the inherited response fields are not written.
 */
package com.norvinex.lib.module.groupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 团购详情
 */
public class GroupProductDetail extends BaseResponse implements Parcelable {

    public GroupProductList obj;


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupProductDetail> CREATOR = new Parcelable.Creator<GroupProductDetail>() {
        @Override
        public GroupProductDetail createFromParcel(Parcel in) {
            return new GroupProductDetail(in);
        }

        @Override
        public GroupProductDetail[] newArray(int size) {
            return new GroupProductDetail[size];
        }
    };

    //序列化
    public GroupProductDetail(){}
    public GroupProductDetail(Parcel in) {
        // The GroupProductList class loader lets the Parcel find its CREATOR; a null obj written
        // as null reads back as null.
        obj = in.readParcelable(GroupProductList.class.getClassLoader());
    }

    /**
     * 写出成序列化（parcelable）对象
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(obj, flags);
    }


    public static class GroupProductList implements Parcelable {
        public GroupProduct groupProduct;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupProductList> CREATOR = new Creator<GroupProductList>() {
            @Override
            public GroupProductList createFromParcel(Parcel in) {
                return new GroupProductList(in);
            }

            @Override
            public GroupProductList[] newArray(int size) {
                return new GroupProductList[size];
            }
        };

        //序列化
        public GroupProductList(){}

        public GroupProductList(Parcel in) {
            // groupProduct is the only field; GroupProduct's own CREATOR rebuilds it using the
            // field order defined there.
            groupProduct = in.readParcelable(GroupProduct.class.getClassLoader());
        }

        /**
         * 写出成序列化（parcelable）对象
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(groupProduct, flags);
        }
    }
}
