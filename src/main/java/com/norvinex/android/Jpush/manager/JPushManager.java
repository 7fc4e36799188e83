package com.norvinex.android.Jpush.manager;

import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dranerel.commonbusinesslib.utils.DeviceUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;

import java.util.Set;

public class JPushManager {
	private static final String TAG = "JPushManager";
	private static JPushManager instance;
	private static Context appContext;
	private AliasListener listener;

	private JPushManager() {
	}

	/**
	 * Every call replaces the stored context with its application context, so holding the
	 * singleton never keeps an activity alive.
	 */
	public static JPushManager getInstance(Context context) {
		appContext = context.getApplicationContext();
		if (instance == null) {
			instance = new JPushManager();
		}
		return instance;
	}

	public void setListener(AliasListener listener) {
		this.listener = listener;
	}

	public void bindAlias() {
		String sUin = UserPrefs.getUin();
		String imei = DeviceUtils.getImei(appContext);
		// The input to AppInfo.digest is the IMEI followed by the uin, so the alias changes
		// whenever the stored uin changes on the same device.
		String uuid = imei + sUin;
		String jpushToken = AppInfo.digest(uuid);
		Logger.log("jpush token:" + jpushToken);
		String token = UserPrefs.getAToken();
		setAlias(jpushToken, token);
	}

	private void setAlias(final String token, final String sessionToken) {
		JPushInterface.setAlias(appContext.getApplicationContext(), token, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Only a zero code counts as success. In that case the listener hears the alias
				// first and it is then saved as the push token (the aToken that bindAlias reads, as
				// the older JPushUtil keeps it). On failure nothing is saved and no one is notified.
				if (code == 0) {
					Logger.log("NORVINEX", "s = " + alias);
					if (listener != null) {
						listener.onAliasResult(alias);
					}
					UserPrefs.setAToken(alias);
					Logger.log("jpush setAlias goResult success");
				} else {
					Logger.log("jpush setAlias goResult failure");
				}
			}
		});

	}

	public void initPush() {
		JPushInterface.init(appContext);
		JPushInterface.setDebugMode(false);
		JPushInterface.requestPermission(appContext);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(appContext);
		builder.statusBarDrawable = R.drawable.ic_jpush_status_bar;
		// sound, vibration and lights
		builder.notificationDefaults = 7;
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}

	public interface AliasListener {
		public void onAliasResult(String alias);
	}
}
