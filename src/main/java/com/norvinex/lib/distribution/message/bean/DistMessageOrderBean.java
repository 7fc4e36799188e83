/*
 * One order notice entry; its amounts, times and ids all arrive as text.
 */
package com.norvinex.lib.distribution.message.bean;

public class DistMessageOrderBean {
	public String commission;//分成
	public String commissionTime;
	public String contentId;//内容id
	public String contentName;
	public String orderId;
	public String orderSource;
	public String payfee;//支付金额
	public String isRead;
}
