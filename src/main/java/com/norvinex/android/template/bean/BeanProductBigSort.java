/*
 * Holds one top-level category as plain public fields: its name and cid, two banners each paired
 * with a link address, four logo addresses and a sequence value kept as text.
 */
package com.norvinex.android.template.bean;

/**
 * 大分类列表
 */
public class BeanProductBigSort {
    public String banner1;
    public String banner2;
    public String bannerurl1;
    public String bannerurl2;
    public String categName;
    public String cid;
    public String company;
    public String logourl;
    public String logourl2;
    public String logourl3;
    public String logourl4;
    public String sequence;

    @Override
    public String toString() {
        return "BeanProductBitSortList{" +
                "banner1='" + banner1 + '\'' +
                ", banner2='" + banner2 + '\'' +
                ", bannerurl1='" + bannerurl1 + '\'' +
                ", bannerurl2='" + bannerurl2 + '\'' +
                ", categName='" + categName + '\'' +
                ", cid='" + cid + '\'' +
                ", company='" + company + '\'' +
                ", logourl='" + logourl + '\'' +
                ", logourl2='" + logourl2 + '\'' +
                ", logourl3='" + logourl3 + '\'' +
                ", logourl4='" + logourl4 + '\'' +
                ", sequence='" + sequence + '\'' +
                '}';
    }
}
