/*
 * Message centre response: obj is a plain ArrayList with no paging fields.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class MessageCentreBean extends BaseResponse {

  public ArrayList<MessageItem> obj;

  public static class MessageItem {
    public String content;
    public int notify_num;
    public String notify_time;
    /**
     * A String here, unlike the int notify_type in LogisticsListBean.NotifyMessage.
     */
    public String notify_type;
    public String title;
  }
}
