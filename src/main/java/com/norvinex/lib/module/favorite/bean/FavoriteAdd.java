/*
 * Response bean for adding a favorite; obj carries the returned favorite flag alongside the
 * inherited error fields.
 */
package com.norvinex.lib.module.favorite.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class FavoriteAdd extends BaseResponse {

	public IsAdd obj;

	public class IsAdd {
		boolean favorite;

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
		}
	}
}
