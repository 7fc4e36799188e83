/*
 * Reply wrapper for the single notice request; obj is one notice.
 */
package com.norvinex.lib.distribution.message.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistMessageDetail extends BaseResponse{
	public DistMessageBean obj;
}
