/*
 * Response type whose data is a list of coupons. Each Coupon is Parcelable, so it can be put into
 * an Intent or Bundle and rebuilt on the other side. couponFee is the only non-string field and
 * goes through Java serialization. The other fifteen fields travel as strings in one fixed
 * sequence that writeToParcel and the Parcel constructor share.
 */
package com.norvinex.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

public class CouponData extends BaseResponse{
    /**
     * The payload is the list itself, not a wrapper object.
     */
    public List<Coupon> data;

    public static class Coupon implements Parcelable {

        /**
         * BigDecimal keeps exact decimal digits: 0.1 plus 0.2 sums to exactly 0.3, where double
         * arithmetic gives 0.30000000000000004.
         */
        public BigDecimal couponFee;
        public String couponId;
        public String couponType;
        public String endTime;
        public String grantReason;
        public String isEnable;
        public String isShowItem;
        public String maxBuyFee;
        public String offline;
        public String remark;
        public String startTime;
        public String subTitle;
        public String title;
        public String useScene;
        public String desc;//	券的描述
        public String dateType;//	时间类型

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel has no dedicated BigDecimal method, so the fee goes through
            // writeSerializable. The constructor casts readSerializable back to BigDecimal, which
            // holds only while both sides keep it in the same slot.
            dest.writeSerializable(this.couponFee);
            dest.writeString(this.couponId);
            dest.writeString(this.couponType);
            dest.writeString(this.endTime);
            dest.writeString(this.grantReason);
            dest.writeString(this.isEnable);
            dest.writeString(this.isShowItem);
            dest.writeString(this.maxBuyFee);
            dest.writeString(this.offline);
            dest.writeString(this.remark);
            dest.writeString(this.startTime);
            dest.writeString(this.subTitle);
            dest.writeString(this.title);
            dest.writeString(this.useScene);
            dest.writeString(this.desc);
            dest.writeString(this.dateType);
        }

        public Coupon() {
        }

        /**
         * Reads fields in the exact order writeToParcel wrote them. If the isEnable read were
         * dropped, isShowItem would receive the isEnable value and every later field would receive
         * the value written just before its own.
         */
        protected Coupon(Parcel in) {
            this.couponFee = (BigDecimal) in.readSerializable();
            this.couponId = in.readString();
            this.couponType = in.readString();
            this.endTime = in.readString();
            this.grantReason = in.readString();
            this.isEnable = in.readString();
            this.isShowItem = in.readString();
            this.maxBuyFee = in.readString();
            this.offline = in.readString();
            this.remark = in.readString();
            this.startTime = in.readString();
            this.subTitle = in.readString();
            this.title = in.readString();
            this.useScene = in.readString();
            this.desc = in.readString();
            this.dateType = in.readString();
        }

        /**
         * Creator the Parcel framework uses to rebuild coupons one by one and to size arrays.
         * newArray returns slots filled with null.
         */
        public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
            @Override
            public Coupon createFromParcel(Parcel source) {
                return new Coupon(source);
            }

            @Override
            public Coupon[] newArray(int size) {
                return new Coupon[size];
            }
        };
    }
}
