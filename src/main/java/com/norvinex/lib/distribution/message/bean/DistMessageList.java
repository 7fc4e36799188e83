/*
 * Reply for the system notice list; obj holds one page of notices in noticeList, with total, page
 * number and page size.
 */
package com.norvinex.lib.distribution.message.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class DistMessageList extends BaseResponse{
	
	public DistMessageInfo obj;

	public static class DistMessageInfo{
		public ArrayList<DistMessageBean> noticeList;
		public int totalNum;
		public int pageNo;
		public int pageSize;
	}
	
}
