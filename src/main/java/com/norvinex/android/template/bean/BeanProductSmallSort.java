/*
 * Holds one sub-category: name, logo address, scid, the parentCategId it sits under, and a
 * sequence value.
 */
package com.norvinex.android.template.bean;

/**
 * 小分类列表
 */
public class BeanProductSmallSort {
    public String categName;
    public String logourl;
    public String parentCategId;
    public String scid;
    public String sequence; // 排序

    @Override
    public String toString() {
        return "BeanProductSmallSort{" +
                "categName='" + categName + '\'' +
                ", logourl='" + logourl + '\'' +
                ", parentCategId='" + parentCategId + '\'' +
                ", scid='" + scid + '\'' +
                ", sequence=" + sequence +
                '}';
    }
}
