/*
 * Starts common screens from anywhere in the app. Login goes either straight to LoginNewActivity
 * or first through a confirm dialog, with an ENTER_FLAG extra telling the login screen how it was
 * entered. Activity links open TWebActivity with the link and its title, share, dist and ptag
 * options. The scan-code-buy helpers open the store, scanner, cart, order confirm and pay screens
 * with store or order extras. Each method builds its Intent and starts it at once; no state is
 * kept.
 */
package com.norvinex.android.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;

import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyCartActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyMainActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyOrderConfirmActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyPayActivity;
import com.norvinex.android.scancodebuy.activity.ScancodeBuyZbarCaptureActivity;
import com.norvinex.android.scancodebuy.api.param.ParamOrderConfirm;
import com.norvinex.android.template.bean.inner.HomeMainBodyInfoBean;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.google.gson.Gson;

/**
 * 一些通用的Intent处理
 */
public class IntentHelper {

	/**
	 * Uses request code -1, and startActivityForResult returns no result for a negative code, so
	 * this acts as a plain start.
	 */
	public static void showLogin(final Activity activity) {
		showLoginForResult(activity, "ENTER_FROM_NORMAL", -1);
	}

	/**
	 * Shows the same dialog as showLogin but passes ENTER_FROM_RESULT, so the login screen closes
	 * after a successful login.
	 */
	public static void showLoginFinish(final Activity activity, boolean flag) {
		showLoginForResult(activity, "ENTER_FROM_RESULT", -1);
	}

	/**
	 * 直接调用登录Activity,不弹dialog框
	 * @param context
	 */
	public static void startLogin(Context context){
		// FLAG_ACTIVITY_CLEAR_TOP brings back a LoginNewActivity already in the task and closes
		// the screens above it.
		Intent intent = new Intent(context, LoginNewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startLoginWithFlag(Context context, String enterFlag) {
		Intent intent = new Intent(context, LoginNewActivity.class);
		// Same as startLogin, plus the caller's ENTER_FLAG.
		intent.putExtra("ENTER_FLAG", enterFlag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Asks whether to log in; only a click reported as BUTTON_NEGATIVE opens login with enterFrom
	 * and requestCode, and other clicks do nothing here.
	 */
	public static void showLoginForResult(final Activity activity, final String enterFrom, final int requestCode) {
		final CommonDialog loginDialog = new CommonDialog.Builder().setActivity(activity).setGravity(Gravity.CENTER).setMessage(R.string.login_or_not)
				.setLeftButtonText(R.string.text_cancel).setRightButtonText(R.string.text_confirm).create();
		loginDialog.setButtonListener(new CommonDialog.ButtonListener() {
			@Override
			public void onButtonClick(int tag, int which, Dialog dlg) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Intent intent = new Intent(activity, LoginNewActivity.class);
					intent.putExtra("ENTER_FLAG", enterFrom);
					activity.startActivityForResult(intent, requestCode);
				}
			}
		});
		loginDialog.show();
	}

	/**
	 * Same dialog with request code 0.
	 */
	public static void showCountLogin(final Activity activity, final boolean isForResult) {
		showCountLoginDialog(activity, isForResult, 0);
	}

	/**
	 * resultCode is used as the request code. Confirming opens login with ENTER_FROM_COUNT, for a
	 * result only when isForResult; both BUTTON_NEGATIVE and BUTTON_POSITIVE close the dialog.
	 */
	public static void showCountLoginDialog(final Activity activity, final boolean isForResult, final int resultCode) {
		final CommonDialog loginDialog = new CommonDialog.Builder().setActivity(activity).setGravity(Gravity.CENTER).setMessage(R.string.login_or_not)
				.setLeftButtonText(R.string.text_cancel).setRightButtonText(R.string.text_confirm).create();
		loginDialog.setButtonListener(new CommonDialog.ButtonListener() {
			@Override
			public void onButtonClick(int tag, int which, Dialog dlg) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Intent intent = new Intent();
					intent.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
					intent.setClass(activity, LoginNewActivity.class);
					if (isForResult) {
						activity.startActivityForResult(intent, resultCode);
					} else {
						activity.startActivity(intent);
					}
					loginDialog.dismiss();
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					loginDialog.dismiss();
				}
			}
		});
		loginDialog.show();
	}


	/**
	 * 复制到粘贴板上
	 *
	 * @param activity
	 * @param text
	 */
	public static void showClipboardDialog(final Activity activity, final String text) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.text_notify);
		dialog.setMessage(R.string.is_copy_to_clipboard);
		dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Above HONEYCOMB, from API 12 up, the android.content clipboard is used,
				// otherwise the older android.text one; both setText calls are deprecated, hence
				// the suppression.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager c = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(text);

				} else {
					android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(text);
				}
			}
		});
		dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 活动详情
	 *
	 * @param bean
	 */
	public static void openActivityLink(Context context, HomeMainBodyInfoBean bean, String ptag) {
		openActivityLinkWithOptions(context, bean, false, false, ptag);
	}

	/**
	 * A null bean returns at once. TWebActivity gets actLink as url, the name as EXTRA_TITLE, the
	 * share flag as EXTRA_ACTION, plus EXTRA_DIST and EXTRA_PTAG; any exception while starting is
	 * swallowed.
	 */
	public static void openActivityLinkWithOptions(Context context, HomeMainBodyInfoBean bean, boolean isShowShare, boolean isDist, String ptag) {
		com.dranerel.lib.base.util.Logger.debug("------>>>>handleActivity:");
		if (bean == null)
			return;
		try {
			String actlink;
			Intent intent = new Intent();
			actlink = bean.actLink;
			com.dranerel.lib.base.util.Logger.debug("------>>>>actlink:" + actlink);
			intent.putExtra("url", actlink);
			intent.putExtra("EXTRA_TITLE", bean.activityName);
			intent.putExtra("EXTRA_ACTION", isShowShare);
			intent.putExtra("EXTRA_DIST", isDist);
			intent.putExtra("EXTRA_PTAG", ptag);
			intent.setClass(context, TWebActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 分销自动查询用到的活动详情
	 *
	 * @param context
	 * @param bean
	 * @param isShowShare
	 * @param isDist
	 */
	public static void openQueryActivity(Context context, DistBeanHomeQueryAct.HomeQueryActInfo bean, boolean isShowShare, boolean isDist) {
		com.dranerel.lib.base.util.Logger.debug("------>>>>handleActivity:");
		// Same extras as openActivityLinkWithOptions but with no EXTRA_PTAG, and an exception is
		// printed instead of dropped.
		if (bean == null) {
			com.dranerel.lib.base.util.Logger.debug("------>>>>handleActivity:null");
			return;
		}
		try {
			String actlink;
			Intent intent = new Intent();
			actlink = bean.actLink;
			intent.putExtra("url", actlink);
			intent.putExtra("EXTRA_TITLE", bean.activityName);
			intent.putExtra("EXTRA_ACTION", isShowShare);
			intent.putExtra("EXTRA_DIST", isDist);
			intent.setClass(context, TWebActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 到扫码购首页
	 */
	public static void startScanCodeBuy(Context context) {
		Intent intent = new Intent(context, ScanCodeBuyMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 到扫码页
	 * @param context
	 * @param storeCode（门店编号）
	 */
	public static void startScanCapture(Context context, String storeCode){
		// The store code is logged only when Logger.enabled is set.
		if (Logger.enabled)
			Logger.info("storeCode: " + storeCode);
		Intent intent = new Intent(context, ScancodeBuyZbarCaptureActivity.class);
		intent.putExtra("EXTRA_STORE_CODE", storeCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 到扫码购购物车页
	 * @param context
	 * @param storeCode
	 */
	public static void startScanCodeCart(Context context, String storeCode, String storeName) {
		if (Logger.enabled)
			Logger.info("storeCode: " + storeCode);
		Intent intent = new Intent(context, ScanCodeBuyCartActivity.class);
		intent.putExtra("EXTRA_STORE_CODE", storeCode);
		intent.putExtra("EXTRA_STORE_NAME", storeName);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 去订单确认页
	 * @param context
	 */
	public static void startOrderConfirm(Context context, ParamOrderConfirm orders){
		Intent intent = new Intent(context, ScanCodeBuyOrderConfirmActivity.class);
		// The order travels as a Gson JSON string rather than as an object.
		intent.putExtra("EXTRA_ORDER_PARAM", new Gson().toJson(orders));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 进入扫码购支付页面
	 * @param context
	 * @param orderCode
	 * @param total
	 */
	public static void startScanCodePay(Context context, String orderCode, String total) {
		// The pay screen gets a fixed enter_tag "3" and extra_type "ToHome" plus the amount and
		// order number; no CLEAR_TOP flag here.
		Intent intent = new Intent(context, ScanCodeBuyPayActivity.class);
		intent.putExtra("enter_tag", "3");
		intent.putExtra("extra_type", "ToHome");
		intent.putExtra("extra_orderAmount", total);
		intent.putExtra("extra_orderno", orderCode);
		context.startActivity(intent);
	}

	/**
	 * 扫码购主页
	 * @param context
	 * @param storeCode
	 * @param storeName
	 */
	public static void startScanCodeMain(Context context, String storeCode, String storeName) {
		if (Logger.enabled)
			Logger.info("storeCode: " + storeCode + " , storeName: " + storeName);
		Intent intent = new Intent(context, ScanCodeBuyMainActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; CLEAR_TOP closes
		// screens above an existing main screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_STORE_CODE", storeCode);
		intent.putExtra("EXTRA_STORE_NAME", storeName);
		context.startActivity(intent);
	}
}
