/*
 * Shows one system notice, identified by the nid extra of the launching intent. onCreate registers
 * with EventBus, binds the views, shows a progress dialog and asks the DistMessage manager for the
 * detail. The reply arrives later as a DistMessageDetail event, which either fills the views or
 * shows the empty view with a toast, and then closes the progress dialog. onDestroy unregisters so
 * that events stop reaching a finished activity.
 */
package com.norvinex.android.distribution.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.message.bean.DistMessageDetail;
import com.norvinex.lib.distribution.message.manager.DistMessage;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class DistMessageDetailActivity extends ApActivity {
	
	public static final String EXTRA_NID = "nid";
	
	private String mNid = "";
	
	private TextView titleTV;
	private TextView detailMessageNameTV;
	private TextView detailMessageTimeTV;
	private TextView detailMessageContentTV;
	private View emptyView;
	private SimpleDraweeView detailMessageImageSDV;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_message_detail_activity);
		// Registration comes before initData so that the reply to the request has a subscriber to
		// reach.
		EventBus.getDefault().register(this);
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void initView(){
		// getStringExtra returns null when the extra is absent, so the empty default is replaced
		// by null in that case.
		mNid = getIntent().getStringExtra(EXTRA_NID);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(getString(R.string.dist_text_system_notice__detail_title));
		detailMessageNameTV = (TextView) findViewById(R.id.detailMessageNameTV);
		detailMessageTimeTV = (TextView) findViewById(R.id.detailMessageTimeTV);
		detailMessageContentTV = (TextView) findViewById(R.id.detailMessageContentTV);
		emptyView = findViewById(R.id.emptyView);
		detailMessageImageSDV = (SimpleDraweeView) findViewById(R.id.detailMessageImageSDV);
	}
	
	private void initData(){
		show(getString(R.string.common_progress_title));
		DistMessage.getInstance(mContext.getApplicationContext()).getDistMessageDetail(mNid);
	}
	
	/**
	 * Dispatches on errCode: 0 fills the views, Http.ERROR_CODE_FAILURE shows a network-error
	 * toast, and any other code shows the server's errMsg and logs the code. The two error
	 * branches also reveal the empty view. The progress dialog is closed after every non-null
	 * reply.
	 */
	public void onEvent(DistMessageDetail bean) {
		if (bean != null) {
			if (bean.errCode == 0) {
				LogUtil.i(bean.toString());
				if(bean != null && bean.obj != null){
					String crtTime = bean.obj.crt_time;
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// crt_time is parsed to a long, and DateFormat.format treats a Number as epoch
					// milliseconds, so the stored value comes out as local time in the yyyy-MM-dd
					// HH:mm:ss pattern.
					String sendTimeString=dateFormat.format(MatchUtil.parseString2Long(crtTime));
					detailMessageTimeTV.setText(sendTimeString);
					detailMessageNameTV.setText(bean.obj.title);
					detailMessageContentTV.setText(bean.obj.content);
					// Without a title image the view is removed from the layout instead of being
					// left as a blank space.
					if(TextUtils.isEmpty(bean.obj.title_img)){
						detailMessageImageSDV.setVisibility(View.GONE);
					}else{
						FrescoUtils.setUri(detailMessageImageSDV, bean.obj.title_img);
					}
				}
			} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				emptyView.setVisibility(View.VISIBLE);
				ApToast.showShort(this, getString(R.string.text_network_error));
			} else {
				emptyView.setVisibility(View.VISIBLE);
				ApToast.showShort(mContext, bean.errMsg);
				LogUtil.e("get ProductGetActList code = " + bean.errCode);
			}
			dismiss();
		}
	}
	
}
