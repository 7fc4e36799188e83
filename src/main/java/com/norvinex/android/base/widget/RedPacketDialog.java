/*
 * Shows a full-screen dialog over the given activity. Its detail button opens the registration
 * screen with a marker extra and then closes the dialog. The skip button, the back key or a touch
 * outside only close it. onCreate sets the layout, sizes the window and then wires the buttons
 * through initView.
 */
package com.norvinex.android.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.RegisterActivity;

/**
 * 红包提示dialog
 */
public class RedPacketDialog extends Dialog {
	
	/**
	 * Used as both the key and the value of the extra put on the registration intent.
	 */
	private static final String FROMREDPACKET = "fromredpacket";
	/**
	 * 上下文
	 */
	private Activity mActivity;
	public RedPacketDialog(Activity context) {
		super(context, R.style.dialog_with_fullscreen);
		this.setOwnerActivity(context);
		mActivity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_home_red_packet);

		// The activity's default display gives the pixel size that the dialog window is stretched
		// to.
		final DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = metric.widthPixels; // 屏幕宽度
		p.height = metric.heightPixels; // 屏幕高度
		Window window = getWindow();
		window.setAttributes(p);
		setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// Must follow setContentView, since findViewById only finds the buttons once the layout is
		// inflated.
		initView();
	}

	public void initView(){
		findViewById(R.id.btnDetailTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentfromred = new Intent(mActivity,RegisterActivity.class);
				intentfromred.putExtra(FROMREDPACKET,FROMREDPACKET);
				mActivity.startActivity(intentfromred);
				dismiss();
			}
		});
		
		findViewById(R.id.skipIV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
