/*
 * One system notice, used by the detail and list replies; every field is text.
 */
package com.norvinex.lib.distribution.message.bean;

public class DistMessageBean {
	public String nid;
	public String title;
	public String content;
	public String title_img;
	public String send_time;
	public String crt_time;
	public String isRead;
}
