/*
 * Parcelable holder of six strings describing a bought item: count, code, image, title, price and
 * warehouse.
 */
package com.norvinex.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListPro implements Parcelable {

    public String buyCount;
    public String itemCode;
    public String itemImgUrl;
    public String itemTitle;
    public String salePrice;
    public String warehouseCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract. createFromParcel reads the same six strings in this
        // sequence, so a field added here must be read at the same position there.
        dest.writeString(buyCount);
        dest.writeString(itemCode);
        dest.writeString(itemImgUrl);
        dest.writeString(itemTitle);
        dest.writeString(salePrice);
        dest.writeString(warehouseCode);
    }

    public static final Creator<OrderListPro> CREATOR = new Creator<OrderListPro>(){
        @Override
        public OrderListPro createFromParcel(Parcel parcel) {
            // Builds the object through the implicit no-argument constructor and fills the public
            // fields directly, with no Parcel constructor involved.
            OrderListPro bean = new OrderListPro();
            bean.buyCount = parcel.readString();
            bean.itemCode = parcel.readString();
            bean.itemImgUrl = parcel.readString();
            bean.itemTitle = parcel.readString();
            bean.salePrice = parcel.readString();
            bean.warehouseCode = parcel.readString();

            return bean;
        }

        @Override
        public OrderListPro[] newArray(int i) {
            return new OrderListPro[i];
        }
    };
}
