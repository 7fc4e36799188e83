/*
 * Unread system and order notice counts, read into DistMessageCount.obj.
 */
package com.norvinex.lib.distribution.message.bean;

public class DistMessageCountBean {
	public int notify;//未读系统通知数量
	public int orderNotify;//未读订单数量通知
}
