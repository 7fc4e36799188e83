/*
 * Supplies the top page of a pull-to-next login layout, inflating user_login_head and routing taps
 * on its two login buttons back to the hosting LoginActivity through onClick, once onBindView has
 * attached the listeners.
 */
package com.norvinex.android.module.user.fragment;

import android.content.Context;
import android.view.View;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.nextlayout.PullToNextView;
import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;
import com.norvinex.android.module.user.activity.LoginActivity;

public class LoginHead extends PullToNextModel implements View.OnClickListener {

	private LoginActivity mContext;
	public LoginHead(Context context) {
		super();
		// The cast means the constructor throws ClassCastException for any Context that is not a
		// LoginActivity.
		mContext = (LoginActivity) context;
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.user_login_head;
	}


	@Override
	public View getScrollView() {
		return null;
	}

	@Override
	public void onBindView(int position, View parentView, PullToNextView pullToNextView) {

		parentView.findViewById(R.id.wxLoginBtn).setOnClickListener(this);
		parentView.findViewById(R.id.norvinexLoginBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two button ids bound in onBindView reach this switch, so there is no default
		// branch.
		switch ( v.getId()){
			case R.id.wxLoginBtn:
				mContext.wxLogin();
				break;
			case R.id.norvinexLoginBtn:
				mContext.toLoginNorvinex();
				break;
		}
	}
}
