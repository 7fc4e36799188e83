/*
 * Forwards a view click to the confirm activity: create wraps the activity in a listener, and
 * onClick passes the clicked view to openPrepayCardManage.
 */
package com.norvinex.android.scancodebuy.activity;

import android.view.View;

final class OrderConfirmClickListener implements View.OnClickListener {
	private final ScanCodeBuyOrderConfirmActivity activity;

	private OrderConfirmClickListener(ScanCodeBuyOrderConfirmActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(ScanCodeBuyOrderConfirmActivity activity) {
		return new OrderConfirmClickListener(activity);
	}

	@Override
	public void onClick(View view) {
		activity.openPrepayCardManage(view);
	}
}
