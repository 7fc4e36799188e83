/*
 * Privilege task list response: obj is a list of tasks, each with text fields plus int status and
 * type codes.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class PrivilegeTaskBean extends BaseResponse {
  public List<PrivilegeTaskInfo> obj;

  @Override public String toString() {
    return "PrivilegeTaskBean{" + "obj=" + obj + '}';
  }

  public static class PrivilegeTaskInfo {
    public String description;
    public String title;
    public String tips;
    public int status;
    public int type;

    /**
     * Includes every field; null strings appear as null inside the quotes.
     */
    @Override public String toString() {
      return "PrivilegeTaskInfo{" + "description='" + description + '\'' + ", title='" + title + '\'' + ", tips='" + tips + '\'' + ", status=" + status + ", type=" + type + '}';
    }
  }
}
