/*
 * Response bean for the paged favorites list: obj holds the paging counters, kept as strings, and
 * the product rows.
 */
package com.norvinex.lib.module.favorite.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class FavoriteList extends BaseResponse {
	public FavoriteListBody obj;

	public static class FavoriteListBody {
		public String pageNo;
		public String pageSize;
		public String totalNum;
		public List<FavoriteBean> productList;
	}

	/**
	 * One favorited product row; prices, activity fields and dates all arrive as unconverted
	 * strings.
	 */
	public static class FavoriteBean {
		public String pid;
		public String name;
		public String logourl;
		public String isAct;
		public String act_price;
		public String act_end_time;
		public String referance_price;
		public String price;
		public String depotName;
		public String origin;
	}
}
