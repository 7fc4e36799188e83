/*
 * Holds the parsed reply of the finance notice request: obj carries one page of FinanceInfo
 * entries with the total count, page number, page size and page count.
 */
package com.norvinex.lib.distribution.message.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class DistFinanceBean extends BaseResponse{
	public DistMessageInfo obj;
	public static class DistMessageInfo{
		public ArrayList<FinanceInfo> list;
		public int totalNum;
		public int pageNo;
		public int pageSize;
		public int pages;
	}
	public static class FinanceInfo{
		public String content;
		public String content_id;
		public int notify_num;
		public String notify_time;
		public int notify_type;
		public String title;
		public int is_read;
		public long real_time; //时间戳，毫秒数
	}
}
