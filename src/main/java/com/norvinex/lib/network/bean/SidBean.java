/*
 * Event posted by Http.handleHeader carrying one A-SID response header value.
 */
package com.norvinex.lib.network.bean;

public class SidBean {
    public String sid;
}
