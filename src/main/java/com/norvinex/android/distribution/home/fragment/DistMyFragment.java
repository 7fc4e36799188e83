/*
 * Shows the distributor's "my" tab: income, points, nickname, avatar and bank binding state, plus
 * links to related screens. The constructor inflates the layout, wires click handling and builds
 * an HttpHandler whose onStart asks the User singleton for user center info. onResumeView
 * registers for EventUtil events and starts that handler, and the reply arrives at
 * onEvent(UserGetUserInfo), which fills the header. That handler also caches the cash type in
 * UserPref, which onResume, the cash account click and logout read or clear. showFillPersonalInfo
 * slides in a tip banner and schedules outAnimRunnable to slide it out again.
 */
package com.norvinex.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.user.activity.DistBindedBankListActivity;
import com.norvinex.android.distribution.user.activity.DistBindingBankListActivity;
import com.norvinex.android.distribution.user.activity.DistDraftActivity;
import com.norvinex.android.distribution.user.activity.DistMyPointActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;
import com.norvinex.android.distribution.user.activity.DistSettingActivity;
import com.norvinex.android.distribution.user.activity.DistTreasureBoxActivity;
import com.norvinex.android.module.home.utils.HttpHandler;
import com.dranerel.commonbusinesslib.user.activity.AboutActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.user.activity.UserContactUsActivity;
import com.norvinex.android.module.user.activity.UserInfoActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.UserGetUserInfo;
import com.norvinex.lib.module.user.bean.UserIsQuickBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

public class DistMyFragment extends ApView implements View.OnClickListener {
	/**
	 * Intent extra key. Its values FROM_MY_FRAGMENT or RESUME_FORM_BINDING_BANK tell a screen
	 * where it was entered from.
	 */
	public static final String ENTER_FLAG = "ENTER_FLAG";
	/**
	 * Static, so one value is shared by every instance for the life of the process;
	 * onEvent(UserIsQuickBean) sets it to true.
	 */
	private static boolean isFirstEnter = true;
	private LinearLayout myPointsView, cashAccountView, myAnnualIncomeView,
			haveProblemsView;

	/**
	 * Holds the last response with errCode 0; failed responses do not replace it.
	 */
	private UserGetUserInfo mUserGetUserInfo;
	private TextView InviteFriendsTV, myAnnualIncomeTV, bindingOfBankCardsTV,
			pointTV, aboutNorvinexTV, contactUsTV, userNameTV,
			logoutBtn;
	private RelativeLayout inviteFriendLl;
	private String ISFROMDIST = "isFromDist";
	private SimpleDraweeView userAvatorDV;
	private ImageView iconSettingIV;
	public static final String FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";
	public static final String RESUME_FORM_BINDING_BANK = "RESUME_FORM_BINDING_BANK";
	private HttpHandler mHttpHandler;
	private View homePageTV;// 我的主页
	private TextView draftsTV;// 草稿箱
	private TextView treasureboxView;
	private RelativeLayout fillInfoNotifyTV;
	private TextView tipTV;
	private ImageView closeIV;

	public DistMyFragment(Context context) {
		super(context);
		setContentView(R.layout.dist_user_center_activity);
		initView();

		// The handler is built on the host activity. Its onStart callback is what actually
		// requests user center info, and it runs whenever onResumeView calls start.
		mHttpHandler = new HttpHandler(getActivity());
		mHttpHandler.setOnUpdateListener(new HttpHandler.OnUpdateListener() {

			@Override
			public void onStart() {
				// The mContext check guards against a missing context, and the singleton is given
				// the application context rather than the activity.
				if (mContext != null) {
					User.getInstance(mContext.getApplicationContext())
							.getUserCenterInfo();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads the host activity's own launching intent. Only when that intent carries
		// RESUME_FORM_BINDING_BANK is the bank label refreshed, and it comes from the cached cash
		// type without waiting for a server reply.
		if (RESUME_FORM_BINDING_BANK.equals(this.getActivity().getIntent()
				.getStringExtra(ENTER_FLAG))) {
			String mCashType = UserPref.intent(mContext).getCashType();
			// Both a null and an empty cash type show the "no bank bound" text.
			if (mCashType == null || "".equals(mCashType)) {
				bindingOfBankCardsTV.setText(mContext
						.getString(R.string.dist_user_text_no_bind_bank));
			} else {
				bindingOfBankCardsTV.setText(mCashType);
			}
		}
	}

	private void initView() {
		userAvatorDV = (SimpleDraweeView) findViewById(R.id.userAvatorDV);
		myAnnualIncomeView = (LinearLayout) findViewById(R.id.myAnnualIncomeView);
		cashAccountView = (LinearLayout) findViewById(R.id.cashAccountView);
		myPointsView = (LinearLayout) findViewById(R.id.myPointsView);
		haveProblemsView = (LinearLayout) findViewById(R.id.haveProblemsView);

		inviteFriendLl = (RelativeLayout) findViewById(R.id.inviteFriendLl);
		homePageTV = (View) findViewById(R.id.homePageTV);

		myAnnualIncomeTV = (TextView) findViewById(R.id.myAnnualIncomeTV);
		bindingOfBankCardsTV = (TextView) findViewById(R.id.bindingOfBankCardsTV);
		pointTV = (TextView) findViewById(R.id.pointTV);

		aboutNorvinexTV = (TextView) findViewById(R.id.aboutNorvinexTV);
		contactUsTV = (TextView) findViewById(R.id.contactUsTV);
		InviteFriendsTV = (TextView) findViewById(R.id.InviteFriendsTV);
		userNameTV = (TextView) findViewById(R.id.userNameTV);
		logoutBtn = (TextView) findViewById(R.id.logoutTV);
		iconSettingIV = (ImageView) findViewById(R.id.iconSettingIV);

		userAvatorDV.setOnClickListener(this);
		contactUsTV.setOnClickListener(this);
		aboutNorvinexTV.setOnClickListener(this);
		cashAccountView.setOnClickListener(this);
		myPointsView.setOnClickListener(this);
		myAnnualIncomeView.setOnClickListener(this);
		haveProblemsView.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		inviteFriendLl.setOnClickListener(this);
		iconSettingIV.setOnClickListener(this);
		homePageTV.setOnClickListener(this);

		treasureboxView = (TextView) findViewById(R.id.treasureboxView);
		treasureboxView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DistMyFragment.this.getActivity(),
						DistTreasureBoxActivity.class);
				DistMyFragment.this.getActivity().startActivity(intent);
			}
		});

		// The banner stays out of sight until showFillPersonalInfo makes it visible.
		fillInfoNotifyTV = (RelativeLayout) findViewById(R.id.fillInfoNotifyTV);
		tipTV = (TextView) findViewById(R.id.tipTV);
		closeIV = (ImageView) findViewById(R.id.closeIV);

		fillInfoNotifyTV.setOnClickListener(this);

		draftsTV = (TextView) findViewById(R.id.draftsTV);
		draftsTV.setOnClickListener(this);
	}

	/**
	 * bean and, on success, bean.obj are dereferenced directly, so both must be non-null. On
	 * errCode 0 the header is filled. On Http.ERROR_CODE_FAILURE a generic network error toast is
	 * shown, and any other code shows the server's errMsg.
	 */
	public void onEvent(UserGetUserInfo bean) {
		if (bean.errCode == 0) {
			mUserGetUserInfo = bean;
			// Income goes through MatchUtil.transPrice for display, while coin and nickname are
			// shown as received.
			myAnnualIncomeTV.setText(MatchUtil.transPrice(bean.obj.income));
			pointTV.setText(bean.obj.coin);
			userNameTV.setText(bean.obj.nickname);

			String mCashType = bean.obj.cashType;
			// Caching the cash type lets onResume and the cash account click decide without a new
			// request. An empty value is stored as "" so an earlier binding does not linger in the
			// preference.
			if (TextUtils.isEmpty(mCashType)) {
				// 用户没有绑定银行卡
				UserPref.intent(mContext).setCashType("");
				bindingOfBankCardsTV.setText(mContext
						.getString(R.string.dist_user_text_no_bind_bank));
			} else {
				// 用户绑定了银行卡
				UserPref.intent(mContext).setCashType(bean.obj.cashType);
				bindingOfBankCardsTV.setText(bean.obj.cashType);
			}
			String img = bean.obj.headImg;
			FrescoUtils.setUri(userAvatorDV,img);
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext,
					getActivity().getString(R.string.text_network_error));
		} else {
			ApToast.showShort(mContext, bean.errMsg);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields. treasureboxView has its own listener,
		// and closeIV is only routed here after showFillPersonalInfo has attached this listener.
		if (v == aboutNorvinexTV) {

			Intent intent = new Intent(mContext, AboutActivity.class);
			getActivity().startActivity(intent);
		} else if (v == contactUsTV) {

			Intent intent = new Intent(mContext, UserContactUsActivity.class);
			intent.putExtra(ISFROMDIST, "isFromDist");
			getActivity().startActivity(intent);
		} else if (v == myPointsView) {

			Intent intent = new Intent(mContext, DistMyPointActivity.class);
			getActivity().startActivity(intent);
		} else if (v == cashAccountView) {

			// Chooses by the cached cash type. When it is empty, the binding list opens tagged
			// FROM_MY_FRAGMENT; otherwise the bound bank list opens. onEvent keeps the value
			// current and logout clears it.
			String mCashType = UserPref.intent(mContext).getCashType();
			if (TextUtils.isEmpty(mCashType)) {
				Intent intent = new Intent(mContext,
						DistBindingBankListActivity.class);
				intent.putExtra(ENTER_FLAG, FROM_MY_FRAGMENT);
				getActivity().startActivity(intent);
			} else {
				Intent intent = new Intent(mContext,
						DistBindedBankListActivity.class);
				getActivity().startActivity(intent);
			}
		} else if (v == haveProblemsView) {
			Intent intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("url", Http.HELP_URL);
			intent.putExtra("EXTRA_TITLE",
					mContext.getString(R.string.dist_text_my_help));
			getActivity().startActivity(intent);
		} else if (v == myAnnualIncomeView) {
			Intent intent = new Intent(mContext, DistMyCommissionActivity.class);
			intent.putExtra(ENTER_FLAG, FROM_MY_FRAGMENT);
			getActivity().startActivity(intent);
		} else if (v == logoutBtn) {
			// The session ends at the backend, whose answer clears the stored session; the login
			// state, nickname, cash type and the rebate flag are cleared before login opens.
			// The host activity is then finished so Back does not return to this tab.
			UserRequest.getInstance().logout();
			UserPrefs.setLogined(false);
			UserPref.intent(mContext).setNickName("");
			UserPref.intent(mContext).setCashType("");
			UserPref.intent(mContext).setIsRebate(false);
			getActivity()
					.startActivity(
							new Intent(getActivity(), LoginNewActivity.class));
			getActivity().finish();
		} else if (v == inviteFriendLl) {
			Intent intent_invite = new Intent(mContext, WebActivity.class);
			intent_invite.putExtra("url", Http.INVITE_FRIED);
			intent_invite.putExtra("EXTRA_TITLE",
					mContext.getString(R.string.dist_my_invist_fried));
			mContext.startActivity(intent_invite);
		} else if (v == userAvatorDV) {
			getActivity().startActivity(
					new Intent(getActivity(), UserInfoActivity.class));
		} else if (v == iconSettingIV) {
			Intent intent_setting = new Intent(mContext,
					DistSettingActivity.class);
			mContext.startActivity(intent_setting);
		} else if (v == homePageTV) {
			mContext.startActivity(new Intent(mContext,
					DistPersonalHomePageActivity2.class));
		} else if (v == fillInfoNotifyTV) {
			Intent intent_fill_personal_info = new Intent(mContext,
					UserInfoActivity.class);
			mContext.startActivity(intent_fill_personal_info);
		} else if (v == closeIV) {
			// Hides the banner at once, with no slide-out animation.
			fillInfoNotifyTV.setVisibility(View.GONE);
		} else if (v == draftsTV) {
			Intent intentDrafts = new Intent(mContext, DistDraftActivity.class);
			mContext.startActivity(intentDrafts);
		}
	}

	@Override
	public void onResumeView() {
		super.onResumeView();
		EventUtil.register(this);
		// Registration comes before start, so the UserGetUserInfo event produced by the handler's
		// onStart request can reach onEvent.
		mHttpHandler.start();
	}

	@Override
	public void onPauseView() {
		super.onPauseView();
		// Pairs with onResumeView, so user info replies arriving while paused do not touch the
		// views.
		EventUtil.unregister(this);
	}

	/**
	 * Shows the tip banner with a slide-in animation and hides it again after duration
	 * milliseconds. This is also the point where closeIV gets its click listener.
	 */
	public void showFillPersonalInfo(String tip, int duration) {
		fillInfoNotifyTV.setVisibility(View.VISIBLE);
		closeIV.setOnClickListener(this);

		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.in_from_top_short);
		// Cancelling any pending slide-out first makes repeated calls restart the timer. For
		// example, a call with 3000 followed by another 1000 ms later hides the banner 3000 ms
		// after the second call, not 2000.
		fillInfoNotifyTV.removeCallbacks(outAnimRunnable);
		fillInfoNotifyTV.startAnimation(animation);
		tipTV.setText(tip);

		// postDelayed takes milliseconds, so duration is in milliseconds.
		fillInfoNotifyTV.postDelayed(outAnimRunnable, duration);
	}

	/**
	 * Slides the banner out and, through the listener, removes it from the layout once the
	 * animation ends.
	 */
	Runnable outAnimRunnable = new Runnable() {

		@Override
		public void run() {
			Animation animation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.out_from_top_short);
			Log.e("dade", "already appeared");
			fillInfoNotifyTV.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Setting GONE only at the end lets the exit animation play fully before the
					// banner stops taking space and clicks.
					fillInfoNotifyTV.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	};

	/**
	 * A null bean or an isQuick of false changes nothing; this handler only ever sets the flag to
	 * true.
	 */
	public void onEvent(UserIsQuickBean bean) {
		if (bean != null && bean.isQuick) {
			isFirstEnter = true;
		}
	}
}
