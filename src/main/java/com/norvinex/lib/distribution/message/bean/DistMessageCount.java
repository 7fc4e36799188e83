/*
 * Reply wrapper for the unread count request; obj holds both counts.
 */
package com.norvinex.lib.distribution.message.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistMessageCount extends BaseResponse{
	public DistMessageCountBean obj;
}
