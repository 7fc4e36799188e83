/*
 * Turns a push payload into a screen launch: onJPushEvent switches on the bean's numeric type and
 * starts one activity from the given Activity, using a single Intent built per call. Types 1, 14
 * and 15 first offer the URL to AppJsonRouter and fall back to a product page or a web page only
 * when it declines. Types not listed in the switch start nothing.
 */
package com.norvinex.android.Jpush;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dranerel.distribution.DistributionActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.UrlUtils;
import com.norvinex.android.Jpush.bean.JPushBean;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;

/**
 * Jpush路由
 */
public class JPushRouter {

	public static void onJPushEvent(JPushBean bean, Activity activity) {
		Intent intent = new Intent();
		switch (bean.type) {
			case 1://打开H5页面
			case 14:
			case 15:
				// A true return means AppJsonRouter has handled the URL itself, so returning here
				// avoids opening a second screen.
				if (AppJsonRouter.openUrl(activity, bean.url)) {
					return;
				}
				// When the URL yields an item code, the native product page is opened; otherwise
				// the raw URL goes to TWebActivity.
				String itemCode = UrlUtils.getItemCode(bean.url);
				if (!TextUtils.isEmpty(itemCode)) {
					intent.putExtra("EXTRA_PID", itemCode);
					intent.setClass(activity, ProductDetailActivity.class);
				} else {
					intent.putExtra("url", bean.url);
					intent.setClass(activity, TWebActivity.class);
				}
				activity.startActivity(intent);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				// Types 2 to 5 all open the same order details screen, keyed by orderNo.
				intent.setClass(activity, OrderDetailsNewActivity.class);
				intent.putExtra(OrderDetailsNewActivity.EXTRA_ORDERID, bean.orderNo);
				activity.startActivity(intent);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
				intent.setClass(activity, UserCouponMainActivity.class);
				activity.startActivity(intent);
				break;
			case 10:
				//10．	首页模板APP首页
				intent.setClass(activity, TemplateActivity.class);
				activity.startActivity(intent);
				break;
			case 11:
				//11.路由商品详情
				intent.putExtra("EXTRA_PID", bean.itemCode);
				intent.setClass(activity, ProductDetailActivity.class);
				activity.startActivity(intent);
				break;
			case 12:
				intent.setClass(activity, GrouponOrderActivity.class);
				activity.startActivity(intent);
				break;
			case 13:
				// Type 13 opens the product page keyed by the groupon id with EXTRA_ORDER set,
				// unlike type 11, which keys it by item code.
				intent.putExtra("EXTRA_GBPID", bean.gouponId);
				intent.putExtra("EXTRA_ORDER", true);
				intent.setClass(activity, ProductDetailActivity.class);
				activity.startActivity(intent);
				break;
			case 101:
			case 102:
			case 103:
				// Types 101 to 103 open only for rebate users; otherwise the push is dropped
				// without any screen. Type 101 opens the default entry, while 102 and 103 add
				// ENTER_ACTION.
				if (UserPrefs.isRebate()) {
					intent.setClass(activity, DistributionActivity.class);
					if (bean.type != 101) {
						intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
					}
					activity.startActivity(intent);
				}
				break;
			case 500:
				// Type 500 goes straight to the web view, skipping the AppJsonRouter and item code
				// checks used for type 1.
				intent.setClass(activity, TWebActivity.class);
				intent.putExtra("url", bean.url);
				activity.startActivity(intent);
				break;
		}
	}
}
