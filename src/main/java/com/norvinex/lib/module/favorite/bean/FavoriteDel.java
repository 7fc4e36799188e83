/*
 * Response bean for removing a favorite; obj carries the returned delFavorite flag alongside the
 * inherited error fields.
 */
package com.norvinex.lib.module.favorite.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class FavoriteDel extends BaseResponse {

	public IsDel obj;

	public class IsDel {
		boolean delFavorite;

		public void setDelFavorite(boolean delFavorite) {
			this.delFavorite = delFavorite;
		}
	}
}
