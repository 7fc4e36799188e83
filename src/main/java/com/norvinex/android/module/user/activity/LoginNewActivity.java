/*
 * The login screen signs a user in with phone number and password, with WeChat or with QQ. The
 * click handler starts each flow, and the results come back through the onEvent handlers. The
 * password flow runs in a fixed order: the account-existence check goes first, and only a "true"
 * answer leads to the real login. The handlers only run while the activity is registered with
 * EventBus, which lasts from onCreate to onDestroy. On success the sid is written to the user
 * preferences, and mEnterFlag decides whether the screen reopens TemplateActivity or just returns
 * RESULT_OK.
 */
package com.norvinex.android.module.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.manager.LoginQQManager;
import com.norvinex.android.base.manager.LoginWXManager;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.JPushUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.UserIsExist;
import com.norvinex.lib.module.user.bean.UserLogin;
import com.norvinex.lib.module.user.manager.User;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.module.wechat.bean.GetAccessToken;
import com.norvinex.lib.module.wechat.bean.GetAccessTokenBindBean;
import com.norvinex.lib.module.wechat.bean.GetQQAccessTokenBean;
import com.norvinex.lib.module.wechat.bean.GetQQAccessTokenBindBean;
import com.norvinex.lib.module.wechat.bean.WechatLogin;
import com.norvinex.lib.network.bean.BaseResponse;
import com.norvinex.lib.report.manager.Report;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

public class LoginNewActivity extends ApActivity implements View.OnClickListener {
	/**
	 * Intent extra key whose value decides what happens after a successful login. NORMAL reopens
	 * TemplateActivity, and COUNT and RESULT only set RESULT_OK; the value is also forwarded to
	 * BingdingPhoneNumberActivity.
	 */
	public static final String ENTER_FLAG = "ENTER_FLAG";
	public static final String ENTER_FROM_NORMAL = "ENTER_FROM_NORMAL";
	public static final String ENTER_FROM_COUNT = "ENTER_FROM_COUNT";
	public static final String ENTER_FROM_RESULT = "ENTER_FROM_RESULT";
	/**
	 * Used as both key and value, and only added on the QQ bind-phone path.
	 */
	public static final String ENTER_TAG_FOR_QQ = "ENTER_TAG_FOR_QQ";
	/**
	 * Stays NORMAL unless the starting intent carries ENTER_FLAG.
	 */
	private String mEnterFlag = ENTER_FROM_NORMAL;

	public static final String TAG = LoginNewActivity.class.getSimpleName();

	/** 返回按钮 */
	private RelativeLayout backBtn;
	/** 登录按钮 */
	private TextView loginBtn;
	/** 注册按钮 */
	private TextView registerTV;
	/** 忘记密码按钮 */
	private TextView forgetTV;
	/** 微信登录 */
	private ImageView wxLoginBtn;
	/** QQ登录 */
	private ImageView qqLoginBtn;
	/** 输入框：账号 */
	private EditText inputNameET;
	/** 输入框：密码 */
	private EditText inputPwdET;
	/** 输入框后清空内容的小X */
	private ImageView clearPhoneIV, clearPswIV;

	/** 密码显示控制 */
	private CheckBox hideCB;

	/**
	 * These carry the credentials from the login click to onEvent(UserIsExist), which passes them
	 * to login; each attempt overwrites them.
	 */
	private String mUserName;
	private String mUserPwd;

	private LinearLayout hide_input;

	private ScrollView scrollView;
	private LinearLayout rootView;
	private LoginQQManager loginQQManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_head_new);

		if (getIntent().hasExtra(ENTER_FLAG)) {
			mEnterFlag = getIntent().getStringExtra(ENTER_FLAG);
		}
		// Registration must happen before any request is sent, otherwise none of the onEvent
		// handlers receive results; onDestroy undoes it.
		EventBus.getDefault().register(this);
		initView();
		mLoginWXManager = new LoginWXManager(this);
		loginQQManager = LoginQQManager.getInstance(mContext);
	}

	@Override
	protected void onResume() {
		// Dismissing on every resume stops a spinner shown by wxLogin from staying on screen when
		// the activity returns to the foreground.
		dismiss();
		super.onResume();
	}

	private void initView() {
		//绑定各项视图
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		inputNameET = (EditText) findViewById(R.id.inputNameET);
		inputPwdET = (EditText) findViewById(R.id.inputPwdET);
		forgetTV = (TextView) findViewById(R.id.forgetTV);
		loginBtn = (TextView) findViewById(R.id.loginBtn);
		registerTV = (TextView) findViewById(R.id.registerTV);
		wxLoginBtn = (ImageView) findViewById(R.id.wxLoginBtn);
		hideCB = (CheckBox) findViewById(R.id.hideCB);
		hide_input = (LinearLayout) findViewById(R.id.hide_input);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		rootView = (LinearLayout) findViewById(R.id.rootView);
		// This must come after scrollView and rootView are bound, because the layout listener
		// captures both.
		getSoftKeyBoardIsHiden(rootView, scrollView);
		qqLoginBtn = (ImageView) findViewById(R.id.qqLoginBtn);
		qqLoginBtn.setOnClickListener(this);
		
		//按钮监听
		backBtn.setOnClickListener(this);
		forgetTV.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerTV.setOnClickListener(this);
		//点击微信登陆
		wxLoginBtn.setOnClickListener(this);
		//点击打开或者隐藏密码框
		hideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// A checked box means show the password: b=true calls setInputtMethod(false),
				// which switches the field to plain text.
				setInputtMethod(!b);
			}
		});
		//点击退出键盘
		hide_input.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Its boolean result becomes the touch listener's return value, which tells the
				// view whether the touch was consumed.
				return imm.hideSoftInputFromWindow(hide_input.getWindowToken(), 0);
			}
		});
		//删除手机号清空按钮
		clearPhoneIV = (ImageView) findViewById(R.id.clearPhoneIV);
		//删除密码按钮
		clearPswIV = (ImageView) findViewById(R.id.clearPswIV);
		//手机号输入
		inputNameET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The text is trimmed, so whitespace-only input such as "  " also hides the clear
				// icon.
				if (TextUtils.isEmpty(inputNameET.getText().toString().trim())) {
					clearPhoneIV.setVisibility(View.GONE);
				} else if (inputNameET.getText().toString().trim().length() > 0) {
					clearPhoneIV.setVisibility(View.VISIBLE);
					// A fresh listener is set on each non-empty edit; clearing the text also fires
					// this watcher again with empty text.
					clearPhoneIV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							inputNameET.setText("");
							clearPhoneIV.setVisibility(View.GONE);
						}
					});
				} else
					clearPhoneIV.setVisibility(View.GONE);
			}
		});
		//密码输入
		inputPwdET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void afterTextChanged(Editable editable) {
				// Same rule as the account field: the icon shows only for non-blank input, and
				// tapping it clears the field.
				if (TextUtils.isEmpty(inputPwdET.getText().toString().trim())) {
					clearPswIV.setVisibility(View.GONE);
				} else if (inputPwdET.getText().toString().trim().length() > 0) {
					clearPswIV.setVisibility(View.VISIBLE);
					clearPswIV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							inputPwdET.setText("");
							clearPswIV.setVisibility(View.GONE);
						}
					});
				} else
					clearPswIV.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view == backBtn) {
			finish();
		} else if (view == loginBtn) {
            //获取手机号和密码
			mUserName = inputNameET.getText().toString().trim();
			mUserPwd = inputPwdET.getText().toString().trim();
            //判断手机号和密码是否为空
            if (TextUtils.isEmpty(mUserName.trim())) {
				// The account is checked before the password, so only one error toast appears, and
				// no request is sent while either field is blank.
				ApToast.showError((Activity) mContext,
						getString(R.string.user_login_please_input_account_num));
			} else if (TextUtils.isEmpty(mUserPwd.trim())) {
				ApToast.showError((Activity) mContext,
						mContext.getString(R.string.user_login_not_null_pwd));
			} else {
				// The format call yields "11004.1.1"; the register click uses 2 and WeChat uses 3
				// in the same slot.
				Report.getInstance(this).reportClick(this, String.format("11004.%d.1", 1));
				ApStatisticalUtil.i().onEvent(mContext, "Event_Login_Mobile");
				//开始登陆
				norvinexLogin(mUserName, mUserPwd);
			}
		} else if (view == registerTV) {
			Report.getInstance(this).reportClick(this, String.format("11004.%d.1", 2));
			//点击跳入注册页面
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterActivity.class);
			mContext.startActivity(intent);
			//统计相关代码
			ApStatisticalUtil.i().onEvent(mContext, "Event_Login_ImmediatelyRegister");
		} else if (view == forgetTV) {
			//点击跳入忘记密码页面
			Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
			mContext.startActivity(intent);
		} else if (view == wxLoginBtn) {
			wxLogin();
		} else if (view == qqLoginBtn) {
			// Unlike wxLogin, the QQ path shows no spinner and reports no click here.
			loginQQManager.loginWithQQ();
		}
	}

	private LoginWXManager mLoginWXManager;

	/**
	 * 微信授权登录
	 */
	public void wxLogin() {
		ApStatisticalUtil.i().onEvent(this, "Event_Login_Wechat");
		//显示等待登陆框
		show(getString(R.string.common_progress_title));
		Report.getInstance(this).reportClick(this, String.format("11004.%d.1", 3));
		//开始登陆
		boolean flag = mLoginWXManager.loginWithWeixin();
		if(!flag) {
			dismiss();
		}
	}

	/**
	 * 账号密码登录，先检查账号是否存在
	 */
	public void norvinexLogin(String mUserName, String mUserPwd) {
		// The fields are stored so that onEvent(UserIsExist) can call login with them; the spinner
		// shown next is dismissed by that handler or by onEvent(UserLogin).
		this.mUserName = mUserName;
		this.mUserPwd = mUserPwd;
		User.getInstance(mContext.getApplicationContext()).isExist(mUserName);
		show(getString(R.string.common_progress_title));
	}

	/**
	 * 设置第三方登录成功后的登录信息
	 */
	public void setLoginInfo(String sid) {
		// Third-party logins always clear the rebate flag, whereas password login takes isRebate
		// from the server.
		UserPref.intent(mContext).setSid(sid);
		UserPrefs.setLogined(true);
		UserPref.intent(mContext).setIsRebate(false);
		JPushUtil.i(getApplicationContext()).setAlias(true, false);

		// For COUNT and RESULT only the result is set; each caller calls finish afterwards. NORMAL
		// relies on CLEAR_TOP to remove this screen.
		if (mEnterFlag.equals(ENTER_FROM_NORMAL)) {
			Intent i = new Intent();
			i.setClass(mContext, TemplateActivity.class);
			i.putExtra("enterAction", "enterFromLogin");
			// CLEAR_TOP removes every activity above an existing TemplateActivity, this one included.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else if (mEnterFlag.equals(ENTER_FROM_COUNT)) {
			setResult(RESULT_OK);
		} else if (mEnterFlag.equals(ENTER_FROM_RESULT)) {
			setResult(RESULT_OK);
		}
	}

	public void onEvent(WechatLogin bean) {
		dismiss();
		// Any code other than ERR_USER_CANCEL is handed to OnWechatLogin to continue; a cancel
		// shows the login-failed toast.
		if(!"ERR_USER_CANCEL".equals(bean.code)) {
			mLoginWXManager.OnWechatLogin(bean.code);
		} else {
			if("ERR_USER_CANCEL".equals(bean.code)) {
				ApToast.showShort(mContext, getString(R.string.user_setting_login_fail));
			}
		}
	}

	public void onEvent(BaseResponse bean) {
		LogUtil.i("BaseResponse:" + bean);
		// One handler receives every BaseResponse and dispatches on its concrete type; events of
		// any other type are only logged.
		if (bean instanceof GetAccessToken) {
			GetAccessToken mGetAccessToken = (GetAccessToken)bean;
			LogUtil.i("mGetAccessToken bean:" + mGetAccessToken);

			// For this type, obj is the sid string itself. Code 0 with a non-null obj logs in, a
			// network failure shows a generic toast, and any other code shows the server message
			// if one is present.
			if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(mContext, getString(R.string.text_network_error));
			} else if (bean.errCode == 0) {
				if (mGetAccessToken.obj != null) {
					setLoginInfo(mGetAccessToken.obj);
					finish();
				}
			} else {
				if (!TextUtils.isEmpty(mGetAccessToken.errMsg)) {
					ApToast.showShort(mContext, mGetAccessToken.errMsg);
				}
			}
		} else if (bean instanceof GetAccessTokenBindBean) {
			GetAccessTokenBindBean mGetAccessTokenBindBean = (GetAccessTokenBindBean)bean;
			LogUtil.i("mGetAccessTokenBindBean bean:" + mGetAccessTokenBindBean);

			if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(mContext, getString(R.string.text_network_error));
			} else if(bean.errCode == 1011) {
				if (!mGetAccessTokenBindBean.obj.isBind) {
					LogUtil.e("loginflow", "执行到微信这里");
					UserPref.intent(mContext).setLoginSid(mGetAccessTokenBindBean.obj.sid);
					Intent intent = new Intent(mContext, BingdingPhoneNumberActivity.class);
					intent.putExtra(ENTER_FLAG, mEnterFlag);
					mContext.startActivity(intent);
				} else {
					setLoginInfo(mGetAccessTokenBindBean.obj.sid);
					finish();
				}
			} else if (bean.errCode == 0) {
				if (mGetAccessTokenBindBean.obj != null) {
					setLoginInfo(mGetAccessTokenBindBean.obj.sid);
					finish();
				}
			} else {
				if (!TextUtils.isEmpty(mGetAccessTokenBindBean.errMsg)) {
					ApToast.showShort(mContext, mGetAccessTokenBindBean.errMsg);
				}
			}
		} else if (bean instanceof GetQQAccessTokenBean) {
			GetQQAccessTokenBean mbean=(GetQQAccessTokenBean)bean;
			// For QQ the checks run in the order 0, then 1011, then network failure; a 1011 with
			// isBind true does nothing.
			if (bean.errCode == 0) {
				if (mbean.obj != null) {
					setLoginInfo(mbean.obj.sid);
					finish();
				}
			}	else if (bean.errCode == 1011) {
				if (mbean.obj != null && !mbean.obj.isBind) {
					UserPref.intent(mContext).setLoginSid(mbean.obj.sid);
					Intent intent = new Intent(mContext, BingdingPhoneNumberActivity.class);
					intent.putExtra(ENTER_FLAG, mEnterFlag);
					// This extra marks the bind-phone request as coming from QQ, unlike the WeChat
					// path.
					intent.putExtra(ENTER_TAG_FOR_QQ, ENTER_TAG_FOR_QQ);
					mContext.startActivity(intent);
				}
			}else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(mContext, getString(R.string.text_network_error));
			} else if (!TextUtils.isEmpty(bean.errMsg)) {
				ApToast.showShort(mContext, bean.errMsg);
			}
		}else if (bean instanceof GetQQAccessTokenBindBean) {

			// Here both 0 and 1011 count as success, and obj is the sid string; an empty sid is
			// ignored.
			if (bean.errCode == 0 || bean.errCode == 1011) {
				GetQQAccessTokenBindBean mbean = (GetQQAccessTokenBindBean) bean;
				if (mbean.obj != null && !TextUtils.isEmpty(mbean.obj)) {
					setLoginInfo(mbean.obj);
					finish();
				}
			} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
				ApToast.showShort(mContext, getString(R.string.text_network_error));
			} else if (!TextUtils.isEmpty(bean.errMsg)) {
				ApToast.showShort(mContext, bean.errMsg);
			}
		}
	}

	public void onEvent(UserIsExist bean) {
		if (bean.errCode == 0) {
			// obj is compared as text. "true" goes on to login and returns early, so the spinner
			// stays up through the login request; "false" or any other value falls through to
			// dismiss.
			if (bean.obj.equals("false")) {
				ApToast.showShort(mContext, getString(R.string.user_login_not_register));
			}
			if (bean.obj.equals("true")) {
				User.getInstance(mContext.getApplicationContext()).login(mUserName, mUserPwd);
				return;
			}
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext, getString(R.string.text_network_error));
		} else {
			ApToast.showShort(mContext, bean.errMsg);
		}
		dismiss();
	}

	public void onEvent(UserLogin bean) {
		// Dismissing first covers success and every error branch.
		dismiss();
		if (bean.errCode == 0) {
			// 记录登陆成功后sid
			if (!TextUtils.isEmpty(bean.obj.sid)) {
				UserPref.intent(mContext).setSid(bean.obj.sid);
				UserPref.intent(mContext).setResigerUser(true);
				UserPref.intent(mContext).setIsRebate(bean.obj.isRebate);
				UserPref.intent(mContext).setIsBindWechat(bean.obj.bindWechat);
				//返利用户首次登录时记录首次登录标记
				if (bean.obj.isRebate && !UserPref.intent(mContext).isLogined()) {
					UserPref.intent(mContext).setIsFirstLogin(true);
					UserPref.intent(mContext).setIsLogined(true);
				}
				// The session is the user's from now on (the mine tab and every login check read it).
				UserPrefs.setLogined(true);
				ApToast.showShort(mContext, getString(R.string.user_setting_login_success));
				JPushUtil.i(getApplicationContext()).setAlias(true, false);

				// No finish call here: CLEAR_TOP removes this activity along with everything above
				// TemplateActivity.
				if (mEnterFlag.equals(ENTER_FROM_NORMAL)) {
					Intent i = new Intent();
					i.setClass(mContext, TemplateActivity.class);
					i.putExtra("enterAction", "enterFromLogin");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (mEnterFlag.equals(ENTER_FROM_COUNT)) {
					setResult(RESULT_OK);
					finish();
				} else if (mEnterFlag.equals(ENTER_FROM_RESULT)) {
					setResult(RESULT_OK);
					finish();
				}
			}
		} else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
			ApToast.showShort(mContext, getString(R.string.text_network_error));
		} else {
			// Every other errCode shows the wrong-password text, and the server's errMsg is
			// ignored.
			ApToast.showShort(mContext, getString(R.string.user_login_pwd_err));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this no further results reach the onEvent handlers.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. Result 1001 clears the sid and the rebate flag, 1002 closes
		// this screen as well, and any other result is ignored.
		if (resultCode == 1001) {
			UserPref.intent(mContext).setSid("");
			UserPref.intent(mContext).setIsRebate(false);
		} else if (resultCode == 1002) {
			finish();
		}
	}

	/**
	 * 设置密码框是否隐藏显示，true 为密文，false 为明文
	 */
	private void setInputtMethod(boolean b) {
		inputPwdET.setTransformationMethod(b ? PasswordTransformationMethod.getInstance() :
				HideReturnsTransformationMethod.getInstance());
		// Changing the transformation method moves the cursor, so it is put back at the end; for
		// example, an 8-character password puts the cursor at 8.
		inputPwdET.setSelection(inputPwdET.length());
	}

	/**
	 * 检测软键盘是否隐藏
	 */
	public void getSoftKeyBoardIsHiden(final View root, final ScrollView sv) {

		// With a null root no listener is attached, so the scroll view never adjusts for the
		// keyboard.
		if (root == null) {
			return;
		}

		// The callback runs on every layout pass, so the scroll is reapplied each time and not
		// only when the keyboard changes state.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
				.OnGlobalLayoutListener() {
			/**
			 * 全局布局变化时回调
			 */
			@Override
			public void onGlobalLayout() {
				//获取根视图的高度
				int rootHeight = root.getRootView().getHeight();
				//获取parent控件的高度
				int parentHeight = root.getHeight();
				//根据rootHeight-parentHeight判断键盘是弹起还是隐藏状态
				if (rootHeight - parentHeight > 100) {
					LogUtil.e(TAG, "keyboard pop");
					// Scrolls to the fixed offset (60, 60) whenever the keyboard is judged
					// visible, and back to (0, 0) otherwise.
					sv.smoothScrollTo(60, 60);
				} else {
					LogUtil.e(TAG, "keyboard hide");
					sv.smoothScrollTo(0, 0);
				}
			}

		});
	}

}
