/*
 * Membership privilege response: obj describes the current level, the next level, the gap to reach
 * it, and two lists of privileges, owned and still locked. Both lists hold PrivDetailInfo entries.
 * The outer toString delegates to MyPrivilegeInfoBean.toString, which prints both ArrayLists
 * through each element's own toString.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class PrivilegeInfoBean extends BaseResponse {

  public MyPrivilegeInfoBean obj;

  @Override public String toString() {
    return "PrivilegeInfoBean{" + "obj=" + obj + '}';
  }

  public static class MyPrivilegeInfoBean {

    /**
     * currentLV : 当前的等级
     * nextLV : 下阶级别
     * blankValue : 距离下阶还差的数字
     * nextPriv : 下阶的待解锁权益
     */
    public String currentLV;
    public String nextLV;
    public String blankValue;
    public ArrayList<PrivDetailInfo> nextPriv;
    public String logo;
    public String growUpValue;
    public String title;
    /**
     * currentPriv : 当前已拥有的权益
     */
    public ArrayList<PrivDetailInfo> currentPriv;

    public String growUpTips;
    public String ratio;


    /**
     * Numeric form of the level, held apart from the string currentLV; nothing here keeps the two
     * in step.
     */
    public int currentLevel;  //当前等级
    public int nextLevel; // 下一等级

    /**
     * Prints every field except currentLevel and nextLevel; null fields print as null inside the
     * quotes.
     */
    @Override public String toString() {
      return "MyPrivilegeInfoBean{"
          + "currentLV='"
          + currentLV
          + '\''
          + ", nextLV='"
          + nextLV
          + '\''
          + ", blankValue='"
          + blankValue
          + '\''
          + ", nextPriv="
          + nextPriv
          + ", logo='"
          + logo
          + '\''
          + ", growUpValue='"
          + growUpValue
          + '\''
          + ", title='"
          + title
          + '\''
          + ", currentPriv="
          + currentPriv
          + ", growUpTips='"
          + growUpTips
          + '\''
          + ", ratio='"
          + ratio
          + '\''
          + '}';
    }
  }

  /**
   * title : 权益标题 description : 权益描述
   */
  public static class PrivDetailInfo {
    public String title;
    public String logo;
    public String description;
    public int index;

    /**
     * Leaves out index, so two entries that differ only in index print the same.
     */
    @Override public String toString() {
      return "PrivDetailInfo{"
          + "title='"
          + title
          + '\''
          + ", logo='"
          + logo
          + '\''
          + ", description='"
          + description
          + '\''
          + '}';
    }
  }
}
