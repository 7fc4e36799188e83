/*
 * Logistics check response whose obj string is package-private, so only same-package code can read
 * it.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class LogisticsCheckBean extends BaseResponse {

    String obj; // url

}
