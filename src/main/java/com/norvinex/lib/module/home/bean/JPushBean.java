/*
 * Push message model that Android components can pass to each other as a Parcelable. writeToParcel
 * and the Parcel constructor move the eight fields declared here in one fixed order, and CREATOR
 * rebuilds instances from that stream. Anything inherited from BaseResponse is not written, so it
 * is lost after a parcel round trip. The type field chooses a destination, and its known values
 * are listed in the TYPE_VALUE constants at the end.
 */
package com.norvinex.lib.module.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 推送消息模型
 */
public class JPushBean extends BaseResponse implements Parcelable {

    public String orderid;
    public String url;
    public int type;
    public String title;
    public String rname;
    public String gbid;
    public String pid;
    public String gbpid;//砍价webview页面的gbpId

    /**
     * Leaves every field at its default, so type is 0, which matches none of the TYPE_VALUE
     * constants.
     */
    public JPushBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, one int, then five strings.
     * Adding or reordering a field means changing both methods together, otherwise every later
     * field is misread.
     */
    public JPushBean(Parcel in) {

        orderid = in.readString();
        url = in.readString();
        type = in.readInt();
        title = in.readString();
        rname = in.readString();
        gbid = in.readString();
        pid = in.readString();
        gbpid =in.readString();
    }

    /**
     * Parcelable requires this. newArray only allocates the array and leaves every slot null.
     */
    public static final Creator<JPushBean> CREATOR = new Creator<JPushBean>() {
        @Override
        public JPushBean createFromParcel(Parcel in) {
            return new JPushBean(in);
        }

        @Override
        public JPushBean[] newArray(int size) {
            return new JPushBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(orderid);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(rname);
        dest.writeString(gbid);
        dest.writeString(pid);
        dest.writeString(gbpid);
    }

    /**
     * Prints only orderid, url and type, so the other five fields do not appear in log output.
     */
    @Override
    public String toString() {
        return "JPushBean{" +
                "orderid='" + orderid + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Values 1 to 15 and 101 to 103 are the type codes carried by push messages, and each one
     * selects the screen described in its comment.
     */
    public static final int TYPE_VALUE_1 = 1; //拼团webview页面
    public static final int TYPE_VALUE_2 = 2; //红包
    public static final int TYPE_VALUE_3 = 3; //优惠卷
    public static final int TYPE_VALUE_4 = 4; //补偿
    public static final int TYPE_VALUE_5 = 5;  //普通webview页面转换List页面
    public static final int TYPE_VALUE_6 = 6; //商品专题选项卡webview，切换Type为10页面
    public static final int TYPE_VALUE_7 = 7; //商品专题webview，切换Type为10页面
    public static final int TYPE_VALUE_8 = 8; //跳转到10页面对应商品主页
    public static final int TYPE_VALUE_9 = 9; //商品选项卡webview切换到商品页面
    public static final int TYPE_VALUE_10 = 10; //primary_gradient页面(原生)
    public static final int TYPE_VALUE_11 = 11; //跳转删流量券列表页面(C端) (原生)
    public static final int TYPE_VALUE_12 = 12; //跳转删流量商品量表页面(c端）(原生)
    public static final int TYPE_VALUE_13 = 13; //流量券跳转到可领取流量，(原生)
    public static final int TYPE_VALUE_14 = 14; //专题聚合页(c端)现改为砍价列表页
    public static final int TYPE_VALUE_15 = 15; //专题聚合页详情(c端)
    public static final int TYPE_VALUE_101 = 101; //跳转到拼团下单画面
    public static final int TYPE_VALUE_102 = 102; //跳转到砍价界面
    public static final int TYPE_VALUE_103 = 103; //跳转到砍价下单界面
}
