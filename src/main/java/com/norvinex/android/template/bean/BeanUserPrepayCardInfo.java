/*
 * Response type whose data carries a startNum, a sumBalance string and a list of card items. Each
 * PrepayCardItem can be written to an Android Parcel and rebuilt from it, so a single item can be
 * put into an Intent or Bundle.
 */
package com.norvinex.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

public class BeanUserPrepayCardInfo extends BaseResponse {
    public Data data;

    public static class Data {
        public int startNum;
        public String sumBalance;
        public List<PrepayCardItem> list;
    }

    public static class PrepayCardItem implements Parcelable{
        public String balance; //卡余额
        public String bindTime;
        public String cardCode; // 卡号
        public String cardId;
        public String status; // 卡状态

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.balance);
            dest.writeString(this.bindTime);
            dest.writeString(this.cardCode);
            dest.writeString(this.cardId);
            dest.writeString(this.status);
        }

        public PrepayCardItem() {
        }

        /**
         * Reads in write order: balance, bindTime, cardCode, cardId, status. A null written by
         * writeString comes back as null.
         */
        protected PrepayCardItem(Parcel in) {
            this.balance = in.readString();
            this.bindTime = in.readString();
            this.cardCode = in.readString();
            this.cardId = in.readString();
            this.status = in.readString();
        }

        public static final Parcelable.Creator<PrepayCardItem> CREATOR = new Parcelable.Creator<PrepayCardItem>() {
            @Override
            public PrepayCardItem createFromParcel(Parcel source) {
                return new PrepayCardItem(source);
            }

            @Override
            public PrepayCardItem[] newArray(int size) {
                return new PrepayCardItem[size];
            }
        };
    }
}
