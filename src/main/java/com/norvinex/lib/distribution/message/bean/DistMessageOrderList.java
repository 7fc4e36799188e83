/*
 * Reply for the order notice list; obj holds one page of order notices in orderNotifyList, with
 * total count, page number and page size.
 */
package com.norvinex.lib.distribution.message.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class DistMessageOrderList extends BaseResponse{
	
	public DistMessageOrderInfo obj;

	public static class DistMessageOrderInfo{
		public ArrayList<DistMessageOrderBean> orderNotifyList;
		public int totalNum = 0;
		public int pageNo;
		public int pageSize;
	}
	
}
