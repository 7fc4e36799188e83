/*
 * Shows the ID-card update layout, and its OrderUpdateId handler logs a successful result's
 * toString text.
 */
package com.norvinex.android.module.order.activity;

import android.os.Bundle;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.order.bean.OrderUpdateId;

public class UpdateIdCardActivity extends ApActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateidcardactivity);
		getIntent().getStringExtra("orderid");
	}

	//修改身份证结果的事件回调
	public void onEvent(OrderUpdateId bean) {
		if (bean.errCode == 0) {
			String errMsg = bean.toString();
			LogUtil.e("修改身份证",errMsg);
		}
	}
}
