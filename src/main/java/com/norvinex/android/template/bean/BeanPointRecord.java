/*
 * Carries one page of member-points records, and makes each record Parcelable so it can be passed
 * between Android components. A record is written to a Parcel by writeToParcel and rebuilt by the
 * Parcel constructor through CREATOR, so both must handle the same fields in the same order.
 */
package com.norvinex.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of one page of member-points records; startNum is where the next page starts. */
public class BeanPointRecord extends BaseResponse {

    /**
     * One record: points gained or spent ("-" leading) at a store or online order. isExchangePoint
     * and canJumpOrder are "Y"/"N"; the ids pick the record's detail.
     */
    public static class ListBean implements Parcelable {
        public String id;
        public String hyId;
        public String shopId;
        public String shopName;
        public String sktNo;
        public String orderid;
        public String createTime;
        public String score;
        public String isExchangePoint;
        public String canJumpOrder;

        public ListBean() {
        }

        /**
         * Reads the ten strings in exactly the order writeToParcel writes them; adding, removing
         * or reordering a field on only one side shifts every later value into the wrong field.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            hyId = in.readString();
            shopId = in.readString();
            shopName = in.readString();
            sktNo = in.readString();
            orderid = in.readString();
            createTime = in.readString();
            score = in.readString();
            isExchangePoint = in.readString();
            canJumpOrder = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(hyId);
            dest.writeString(shopId);
            dest.writeString(shopName);
            dest.writeString(sktNo);
            dest.writeString(orderid);
            dest.writeString(createTime);
            dest.writeString(score);
            dest.writeString(isExchangePoint);
            dest.writeString(canJumpOrder);
        }

        @Override
        public int describeContents() {
            // Zero means the record holds no file descriptors, only strings.
            return 0;
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild records from a Parcel;
         * newArray only allocates, so its slots start as null.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    public static class Data {
        public int startNum;
        public List<ListBean> list;
    }

    public Data data;
}
