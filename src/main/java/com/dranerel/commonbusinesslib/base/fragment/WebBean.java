/*
 * Carries the settings for one web page between components as a Parcelable: the URL, a title, a
 * ptag and three flags (showShare, dist, showTitle). The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.dranerel.commonbusinesslib.base.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class WebBean implements Parcelable {
    private String url;
    private String title;
    private String ptag;
    /**
     * Each flag defaults to false. A flag is written as byte 1 or 0 and read back as true for any
     * nonzero byte.
     */
    private boolean showShare = false;
    private boolean dist = false;
    private boolean showTitle = false;

    public WebBean() {
    }

    protected WebBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        ptag = in.readString();
        showShare = in.readByte() != 0;
        dist = in.readByte() != 0;
        showTitle = in.readByte() != 0;
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getPtag() {
        return ptag;
    }

    public void setPtag(String ptag) {
        this.ptag = ptag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getDist() {
        return dist;
    }

    public void setDist(boolean dist) {
        this.dist = dist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /**
     * Android uses CREATOR to rebuild instances through the protected parcel constructor.
     */
    public static final Creator<WebBean> CREATOR = new Creator<WebBean>() {
        @Override
        public WebBean createFromParcel(Parcel in) {
            return new WebBean(in);
        }

        @Override
        public WebBean[] newArray(int size) {
            return new WebBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(ptag);
        dest.writeByte((byte) (showShare ? 1 : 0));
        dest.writeByte((byte) (dist ? 1 : 0));
        dest.writeByte((byte) (showTitle ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and bytes, with no file descriptors.
        return 0;
    }
}
