/*
 * Response for a page of the user's coupons, where each CouponItem can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and CREATOR rebuilds items through that constructor.
 */
package com.norvinex.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

public class BeanUserCoupon extends BaseResponse {
    public static class CouponItem implements Parcelable {
        public String offline; // 1： 可在线上使用(分享); 0： 可在线下使用
        public String isShare; // 1：可以分享
        public String shareMsg; // 分享内容
        public String couponType; // 优惠券类型
        public String startTime;
        public String endTime;
        public String title; // 标题
        public boolean isValid; // true: 可用， false： 不可用(过期)
        public String couponCode; // 贝券code
        public BigDecimal couponFee; // 优惠券金额
        public String content; // 描述内容
        public String desc; // 内容描述
        /** Where the coupon may be used ("all" coupons combine); not parcelled. */
        public String useScene;
        /** Whether the user ticked it on the red-packet screen; not parcelled. */
        public boolean isCheck;

        @Override
        public int describeContents() {
            // Zero means no special contents such as file descriptors are flagged.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(offline);
            dest.writeString(couponType);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(title);
            // Booleans travel as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (isValid ? 1 : 0));
            dest.writeString(couponCode);
            // Written as a Serializable because Parcel has no BigDecimal writer; a null fee comes
            // back as null.
            dest.writeSerializable(couponFee);
            dest.writeString(content);
            dest.writeString(desc);
            dest.writeString(isShare);
            dest.writeString(shareMsg);
        }

        public CouponItem() {}

        protected CouponItem(Parcel in) {
            offline = in.readString();
            couponType = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            title = in.readString();
            // Any nonzero byte reads back as true.
            isValid = in.readByte() != 0;
            couponCode = in.readString();
            couponFee = (BigDecimal) in.readSerializable();
            content = in.readString();
            desc = in.readString();
            isShare = in.readString();
            shareMsg = in.readString();
        }

        public static final Creator<CouponItem> CREATOR = new Creator<CouponItem>() {
            @Override
            public CouponItem createFromParcel(Parcel in) {
                return new CouponItem(in);
            }

            @Override
            public CouponItem[] newArray(int size) {
                return new CouponItem[size];
            }
        };
    }

    public static class Data {
        public int startNum;
        public List<CouponItem> list;
    }

    public Data data;
}
