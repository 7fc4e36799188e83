/*
 * Plain data holder for one group-buy list entry; nothing here parses or checks values, and pid is
 * an int while prices stay strings.
 */
package com.norvinex.lib.module.groupon.bean;

public class GrouponListItem {
    public String groupBuyId;
    public String groupUser;
    public String desc;
    public String price;
    public String subTitle;
    public String mainTitle;
    public String marketPirce;
    public int joinNum;
    public String saleRate;
    public int num;
    public String[] imageUrl;
    public int pid;
    public String status;
}
