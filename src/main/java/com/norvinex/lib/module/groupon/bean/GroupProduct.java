/*
 * Group-buy product entity that can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * exactly that order, so the two lists must change together: adding, removing or reordering a
 * field on one side shifts every later value. CREATOR rebuilds instances through the Parcel
 * constructor, and the no-argument constructor serves code that fills the public fields directly.
 */
package com.norvinex.lib.module.groupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 团购商品实体
 */
public class GroupProduct implements Parcelable {

    /**
     * referancePrice is the one field neither written nor read, so it is null after a parcel round
     * trip; referance_price is the one carried.
     */
    public String referancePrice;
    public int sequence;
    public int issingle;
    public int ptype;
    public String picture;
    public int status;
    public int isBigGroup;
    /**
     * Raw ArrayList sent with writeSerializable, so every element must itself be Serializable or
     * writing the parcel fails.
     */
    public ArrayList imgexplain;
    public String logourl;
    public String subTitle;
    public String pid;
    public String origin;
    public String blogourl;
    public String depotName;
    public String attribute;
    public ArrayList detailpics;
    public String title;


    public String gbpid;
    /**
     * Boxed, so it can be null; writeToParcel folds null into false.
     */
    public Boolean isFinished;
    public String groupBuyDesc;
    public String price;
    public String gbid;
    public String beginTime;
    public String endTime;
    public String groupBuyPrice;
    public String saleRate;
    public String referance_price;
    public String soldQuantity;
    public String joinLimitTime;
    public int maxbuy;


    public int joinLimitNum;
    public int depotQuantity;
    public int buyQuantity;
    public int isJoin;


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<GroupProduct> CREATOR = new Creator<GroupProduct>() {
        @Override
        public GroupProduct createFromParcel(Parcel in) {
            return new GroupProduct(in);
        }

        @Override
        public GroupProduct[] newArray(int size) {
            return new GroupProduct[size];
        }
    };

    //序列化
    public GroupProduct(){}
    /**
     * Reads must mirror writeToParcel one for one, from gbpid first to gbid last, with each
     * readInt matching a writeInt in the same position.
     */
    public GroupProduct(Parcel in) {
        gbpid = in.readString();
        title = in.readString();
        subTitle = in.readString();
        pid = in.readString();
        joinLimitNum = in.readInt();
        endTime = in.readString();
        beginTime = in.readString();
        groupBuyDesc = in.readString();
        saleRate = in.readString();
        origin = in.readString();
        depotName = in.readString();
        blogourl = in.readString();
        price = in.readString();
        // The cast holds because writeToParcel writes this field from an ArrayList or null.
        detailpics = (ArrayList) in.readSerializable();
        referance_price = in.readString();
        groupBuyPrice = in.readString();
        // Any non-zero byte reads as true; a null isFinished was written as 0, so it comes back as
        // false, not null.
        isFinished = in.readByte() != 0;
        logourl = in.readString();
        attribute = in.readString();
        status = in.readInt();
        imgexplain = (ArrayList) in.readSerializable();
        joinLimitTime = in.readString();
        picture = in.readString();
        soldQuantity = in.readString();
        sequence = in.readInt();
        depotQuantity = in.readInt();
        buyQuantity = in.readInt();
        ptype = in.readInt();
        maxbuy = in.readInt();
        issingle = in.readInt();
        isBigGroup = in.readInt();
        isJoin = in.readInt();
        gbid = in.readString();
    }

    /**
     * 写出成序列化（parcelable）对象
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gbpid);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(pid);
        dest.writeInt(joinLimitNum);
        dest.writeString(endTime);
        dest.writeString(beginTime);
        dest.writeString(groupBuyDesc);
        dest.writeString(saleRate);
        dest.writeString(origin);
        dest.writeString(depotName);
        dest.writeString(blogourl);
        dest.writeString(price);
        dest.writeSerializable(detailpics);
        dest.writeString(referance_price);
        dest.writeString(groupBuyPrice);
        // Null and false both write 0: with isFinished == null, 0 is written and Boolean false is
        // read back.
        dest.writeByte((byte) (isFinished != null && isFinished ? 1 : 0));
        dest.writeString(logourl);
        dest.writeString(attribute);
        dest.writeInt(status);
        dest.writeSerializable(imgexplain);
        dest.writeString(joinLimitTime);
        dest.writeString(picture);
        dest.writeString(soldQuantity);
        dest.writeInt(sequence);
        dest.writeInt(depotQuantity);
        dest.writeInt(buyQuantity);
        dest.writeInt(ptype);
        dest.writeInt(maxbuy);
        dest.writeInt(issingle);
        dest.writeInt(isBigGroup);
        dest.writeInt(isJoin);
        dest.writeString(gbid);
    }
}
