/*
 * Holds one share entry's int icon, title and tag, all set by its only constructor.
 */
package com.norvinex.lib.module.product.bean;

/**
 * 分享的Item
 */
public class ShareItem {
  public int icon;
  public String title;
  public String tag;

  public ShareItem(int icon, String title, String tag) {
    this.icon = icon;
    this.title = title;
    this.tag = tag;
  }
}
