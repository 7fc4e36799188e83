/*
 * Shows the message centre rows for logistics, property, recommendations and feedback, each with
 * its latest title, content, time and an unread marker taken from MessageCentreBean events. On
 * each resume the activity registers through EventUtil and requests the summary from User, and
 * onEvent spreads the returned items over the rows by notify_type. Tapping a row opens its
 * activity. The feedback row opens a dialog instead: when the WeChat app is installed and supports
 * the API, the dialog copies a text to the clipboard and launches that app.
 */
package com.norvinex.android.module.user.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.activity.QualityRecommendActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.module.user.bean.MessageCentreBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 消息中心
 * 
 */
public class MessageCentreActivity extends ApActivity implements
		View.OnClickListener {

	private TextView titleTV;
	private RelativeLayout backBtn,logisticsRL,propertyRL,recommendRL,feedbackRL;


	// 物流小助手
	private TextView logisticsContentTV,logisticsTimeTV,logisticsTitleTV;
	private ImageView logisticsTagIV;
	private TextView propertyContentTV,propertyTimeTV,propertyTitleTV;
	private ImageView propertyTagIV;
	// 意见反馈
	private TextView feedbackTitleTV,feedbackContentTV;
	private ApDialog tipDialog;

	/**
	 * This holds the result of the most recent install-and-support check.
	 */
	private boolean sIsWXAppInstalledAndSupported;

	private IWXAPI api ;
	/**
	 * The id is passed to createWXAPI in onCreate, and api is used only for the install and
	 * support check.
	 */
	private String WX_APP_ID = "YOUR_WX_APP_ID";


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_centre);
		initview();
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventUtil.register(this);
		// The activity registers before requesting, so the response reaches onEvent.
		User.getInstance(mContext).getMessageCentreInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventUtil.unregister(this);
	}

	private void initview() {
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(getString(R.string.message_centre_title));
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		logisticsRL = (RelativeLayout)findViewById(R.id.logisticsRL);
		propertyRL = (RelativeLayout)findViewById(R.id.propertyRL);
		recommendRL = (RelativeLayout)findViewById(R.id.recommendRL);
		feedbackRL = (RelativeLayout)findViewById(R.id.feedbackRL);

		logisticsContentTV = (TextView)findViewById(R.id.logisticsContentTV);
		logisticsTimeTV = (TextView)findViewById(R.id.logisticsTimeTV);
		propertyContentTV = (TextView)findViewById(R.id.propertyContentTV);
		propertyTimeTV = (TextView)findViewById(R.id.propertyTimeTV);
		logisticsTitleTV = (TextView)findViewById(R.id.logisticsTitleTV);
		propertyTitleTV = (TextView)findViewById(R.id.propertyTitleTV);
		feedbackTitleTV = (TextView)findViewById(R.id.feedbackTitleTV);
		feedbackContentTV = (TextView)findViewById(R.id.feedbackContentTV);
		logisticsTagIV = (ImageView)findViewById(R.id.logisticsTagIV);
		propertyTagIV = (ImageView)findViewById(R.id.propertyTagIV);



		backBtn.setOnClickListener(this);
		logisticsRL.setOnClickListener(this);
		propertyRL.setOnClickListener(this);
		recommendRL.setOnClickListener(this);
		feedbackRL.setOnClickListener(this);

	}

	public void onEvent(MessageCentreBean bean) {
		// A null bean or a null obj is dropped before errCode is checked, so such replies show no
		// toast either.
		if (bean == null || bean.obj == null) {
			return;
		}
		if (Http.ERROR_CODE_FAILURE == bean.errCode) {
			ApToast.showShort(mContext, getString(R.string.network_error));
		} else if (bean.errCode == 0) {
			// Items of type "1" fill the logistics row, "2" the property row and "3" the feedback
			// row, and other types are skipped. If a type appears twice, the later item overwrites
			// the earlier one.
			if (bean.obj != null && bean.obj.size() > 0) {
				int length = bean.obj.size();
				for (int i = 0; i < length; i++) {
					if ("1".equals(bean.obj.get(i).notify_type)){
						logisticsContentTV.setText(bean.obj.get(i).content);
						// Time and title are replaced only when they are non-empty, so the values
						// shown before stay in place. Content is always set.
						if (!TextUtils.isEmpty(bean.obj.get(i).notify_time)) {
							logisticsTimeTV.setText(bean.obj.get(i).notify_time);
						}
						if (!TextUtils.isEmpty(bean.obj.get(i).title)) {
							logisticsTitleTV.setText(bean.obj.get(i).title);
						}
						// notify_num above 0 shows the unread marker. INVISIBLE hides it but keeps
						// its space, so the row layout does not shift.
						if(bean.obj.get(i).notify_num>0){
							logisticsTagIV.setVisibility(View.VISIBLE);
						} else {
							logisticsTagIV.setVisibility(View.INVISIBLE);
						}

					}else if ("2".equals(bean.obj.get(i).notify_type)){
						propertyContentTV.setText(bean.obj.get(i).content);
						if (!TextUtils.isEmpty(bean.obj.get(i).notify_time)) {
							propertyTimeTV.setText(bean.obj.get(i).notify_time);
						}
						if (!TextUtils.isEmpty(bean.obj.get(i).title)) {
							propertyTitleTV.setText(bean.obj.get(i).title);
						}
						if(bean.obj.get(i).notify_num>0){
							propertyTagIV.setVisibility(View.VISIBLE);
						} else {
							propertyTagIV.setVisibility(View.INVISIBLE);
						}

					}else if ("3".equals(bean.obj.get(i).notify_type)){
						// The feedback row has no time or marker, so only the content and title
						// are updated.
						feedbackContentTV.setText(bean.obj.get(i).content);
						if (!TextUtils.isEmpty(bean.obj.get(i).title)) {
							feedbackTitleTV.setText(bean.obj.get(i).title);
						}
					}
				}
			}
		} else {
			ApToast.showShort(mContext, bean.errMsg);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		}else if (v == logisticsRL) {
			Intent intent_logistics = new Intent(mContext, LogisticsAssistantActivity.class);
			startActivity(intent_logistics);
		}else if (v == propertyRL) {
			Intent intent_property = new Intent(mContext, PropertyMessageActivity.class);
			startActivity(intent_property);
		}else if (v == recommendRL) {
			Intent intent_recommend = new Intent(mContext, QualityRecommendActivity.class);
            startActivity(intent_recommend);
		}else if (v == feedbackRL) {
			showDialog();
		}
	}


	private void showDialog(){
		// The dialog is built on the first tap and reused after that, together with its click
		// listener.
		if(tipDialog == null){
			tipDialog = new ApDialog.Builder().setContext(mContext).setMessage(getString(R .string.user_contact_us_wx_title))
					.setPositiveButton(getString(R.string.user_contact_us_wx_go)).setNegativeButton(getString(R.string.text_cancel)).create();

			tipDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onDialogClick(int tag, int which, Dialog dlg) {
					if(which == DialogInterface.BUTTON_POSITIVE) {
						// This check shows its own toast and returns false when the app is missing
						// or unsupported, which leaves the dialog open.
						if(isWXAppInstalledAndSupported(mContext, api) == true){
							/***
							 * 利用ClipboardManager，唤起对应的APP。使用户不需要再次输入
							 */
							ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(getString(R.string.dist_about_norvinex_titile).trim());
							Intent intent = new Intent();
							// The app's launcher activity is started explicitly by package and
							// class name, as a new task and a launcher-category main intent.
							ComponentName cmp = new ComponentName("com.tencent.mm",
									"com.tencent.mm.ui.LauncherUI");
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setComponent(cmp);
							startActivityForResult(intent, 0);
						}

					}else if(which == DialogInterface.BUTTON_NEGATIVE){
						tipDialog.dismiss();
					}
				}
			});
		}
		tipDialog.show();
	}
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		// Both conditions must hold: the app is installed and it supports the API.
		sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			ApToast.showShort(mContext, getString(R.string.user_contact_us_wx_no_install));
		}
		return sIsWXAppInstalledAndSupported;
	}



}
