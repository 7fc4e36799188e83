/*
 * Handles two login paths that share one exit. Account login stores the name and password, asks
 * User.isExist, and calls login only on a "true" reply; a successful UserLogin saves the sid and
 * account flags and sets the push alias. WeChat login starts in LoginWXManager, hands the
 * WechatLogin code back to it, and stores the sid from GetAccessToken; a UserPersonalInfo reply
 * without a phone opens BingdingPhoneNumberActivity for a result. Once a sid is stored, or a
 * personal-info reply shows a bound phone, the screen leaves by the ENTER_FLAG rule, and it stays
 * registered with EventBus from onCreate to onDestroy.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.manager.LoginWXManager;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.JPushUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.nextlayout.PullToNextLayout;
import com.norvinex.android.base.widget.nextlayout.adapter.PullToNextModelAdapter;
import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;
import com.norvinex.android.module.user.fragment.LoginNorvinex;
import com.norvinex.android.module.user.fragment.LoginHead;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.UserIsExist;
import com.norvinex.lib.module.user.bean.UserLogin;
import com.norvinex.lib.module.user.bean.UserPersonalInfo;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.module.wechat.bean.GetAccessToken;
import com.norvinex.lib.module.wechat.bean.WechatLogin;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen with two pages in a PullToNextLayout: LoginHead at position 0 and LoginNorvinex at
 * position 1. It also offers WeChat login. After login it either opens TemplateActivity or returns
 * RESULT_OK, depending on ENTER_FLAG.
 */
public class LoginActivity extends ApActivity implements View.OnClickListener{

    private View backBtn;
    private ImageView backBtnIV;
    private PullToNextLayout loginNL;

    /**
     * Page models handed to PullToNextModelAdapter; their index is the page position reported by
     * getCurrentPosition().
     */
    private List<PullToNextModel> views = new ArrayList<PullToNextModel>();
    private PullToNextModelAdapter mPullToNextModelAdapter;
    private LoginNorvinex mLoginNorvinex;
    private LoginHead mLoginHead;

    /**
     * The default is ENTER_FROM_NORMAL. The COUNT and RESULT flags make a successful login set
     * RESULT_OK instead of opening TemplateActivity.
     */
    private String mEnterFlag = ENTER_FROM_NORMAL;//登陆页面入口标识
    /**
     * Intent extra key, read once in onCreate into mEnterFlag.
     */
    public static final String ENTER_FLAG = "ENTER_FLAG";
    public static final String ENTER_FROM_NORMAL = "ENTER_FROM_NORMAL";
    public static final String ENTER_FROM_COUNT = "ENTER_FROM_COUNT";
    public static final String ENTER_FROM_RESULT = "ENTER_FROM_RESULT";
    /**
     * Created in onCreate after initView; wxLogin starts a login through it and
     * onEvent(WechatLogin) passes the returned code back to it.
     */
    private LoginWXManager mLoginWXManager;
    /**
     * Set when stepping back from page 1, so the next back press leaves the screen instead of
     * calling previous() again. It is cleared by toLoginNorvinex.
     */
    private boolean mIsPrevious = false;//是否回退

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activity);
        getWindow().setBackgroundDrawable(null); // 清除Activity窗口的背景颜色
        // Without the extra, mEnterFlag keeps ENTER_FROM_NORMAL.
        if (getIntent().hasExtra(ENTER_FLAG)) {
            mEnterFlag = getIntent().getStringExtra(ENTER_FLAG);
        }
        // Registered before the pages are built and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
        initView();

        //第三方登陆
        mLoginWXManager = new LoginWXManager(this);
    }

    private void initView() {
        loginNL = (PullToNextLayout) findViewById(R.id.loginNL);
        backBtnIV = (ImageView) findViewById(R.id.backBtnIV);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        backBtn.setFocusable(false);
        backBtn.setFocusableInTouchMode(false);

        mLoginHead = new LoginHead(this);
        // The order of adds fixes page positions; the position-1 checks in onClick and onKeyDown
        // assume LoginNorvinex is second.
        views.add(mLoginHead);

        mLoginNorvinex = new LoginNorvinex(this);
        views.add(mLoginNorvinex);

        mPullToNextModelAdapter = new PullToNextModelAdapter(this,views);
        loginNL.setAdapter(mPullToNextModelAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://在第二页时回到第一页
                // Only the first press on page 1 steps back; with mIsPrevious set, or on page 0,
                // the press falls through to onBackPressed.
                if (loginNL.getCurrentPosition() == 1 && !mIsPrevious) {
                    mIsPrevious = true;
                    loginNL.previous();
                    // Pauses the second page once it is no longer shown.
                    mLoginNorvinex.pause();
                    // The back icon shows on page 0 and is hidden again by toLoginNorvinex.
                    backBtnIV.setVisibility(View.VISIBLE);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Moves forward to the LoginNorvinex page and re-arms the single step back for both the back
     * button and the Back key.
     */
    public void toLoginNorvinex(){
        backBtnIV.setVisibility(View.GONE);
        mIsPrevious = false;
        loginNL.next();
    }

    public void wxLogin(){
        ApStatisticalUtil.i().onEvent(this, "Event_Login_Wechat");
        // The dialog stays up once the WeChat request starts; it is cleared later by onResume or
        // the WechatLogin reply, or at once if loginWithWeixin returns false.
        show(getString(R.string.common_progress_title));
        boolean flag = mLoginWXManager.loginWithWeixin();

        if (!flag) {
            dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Clears any progress dialog still showing when the screen returns to the front.
        dismiss();
        super.onResume();
    }

    /**
     * Only sends the existence check; the password waits in mUserPwd until onEvent(UserIsExist)
     * calls login with it.
     */
    public void norvinexLogin(String userName,String pwd){
        // 用户登录
        mUserName = userName;
        mUserPwd = pwd;
        User.getInstance(mContext.getApplicationContext()).isExist(userName);
        show(getString(R.string.common_progress_title));
    }

    public void onEvent(WechatLogin bean) {
        dismiss();
        // Any code other than the cancel string, null included, is handed to the manager; a cancel
        // only shows the failure message.
        if (!"ERR_USER_CANCEL".equals(bean.code)) {
            mLoginWXManager.OnWechatLogin(bean.code);
        } else if("ERR_USER_CANCEL".equals(bean.code)){
            ApToast.showShort(mContext, getString(R.string.user_setting_login_fail));
        }
    }

    public void onEvent(UserPersonalInfo bean) {
        dismiss();
        // A null bean or obj does nothing beyond closing the dialog.
        if(bean != null && bean.obj != null){
            if(bean.errCode == 0){
                if(!TextUtils.isEmpty(bean.obj.phone)){//判断是否绑定了手机，如果绑定了手机，就登录成功
                    if (mEnterFlag.equals(ENTER_FROM_NORMAL)) {// 转到主界面
                        Intent i = new Intent();
                        i.setClass(mContext, TemplateActivity.class);
                        i.putExtra("enterAction", "enterFromLogin");
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else if (mEnterFlag.equals(ENTER_FROM_COUNT)) {
                        setResult(RESULT_OK);
                    } else if (mEnterFlag.equals(ENTER_FROM_RESULT)) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }else{//如果没有绑定电话号码，就绑定电话号码
                    Intent intent = new Intent(mContext, BingdingPhoneNumberActivity.class);
                    // Request code 1000; onActivityResult reacts to the result code only.
                    startActivityForResult(intent, 1000);
                }
            }else if(bean.errCode == Http.ERROR_CODE_FAILURE){
                ApToast.showShort(mContext,getString(R.string.network_error));
            }else{
                ApToast.showShort(mContext,bean.errMsg);
            }
        }
    }

    public void onEvent(GetAccessToken bean) {
        LogUtil.i("GetAccessToken返回，errCode：" + bean.errCode);
        if (bean.errCode == 0) {
            if (bean != null && bean.obj != null) {
                // bean.obj itself is saved as the sid.
                UserPref.intent(mContext).setSid(bean.obj);
                UserPref.intent(mContext).setIsRebate(false); // 重置返利标记
                // The push alias is set only after the sid is stored, as in the account-login
                // path.
                JPushUtil.i(getApplicationContext()).setAlias(true, false);
                if (mEnterFlag.equals(ENTER_FROM_NORMAL)) {// 转到主界面
                    Intent i = new Intent();
                    i.setClass(mContext, TemplateActivity.class);
                    i.putExtra("enterAction", "enterFromLogin");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (mEnterFlag.equals(ENTER_FROM_COUNT)) {
                    setResult(RESULT_OK);
                } else if (mEnterFlag.equals(ENTER_FROM_RESULT)) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }else{
            // Nonzero codes other than 10086 show the server message.
            if(bean.errCode == Http.ERROR_CODE_FAILURE){
                ApToast.showShort(mContext,getString(R.string.text_network_error));
            }else{
                ApToast.showShort(mContext,bean.errMsg);
            }
        }
    }

    /**
     * Filled by norvinexLogin and read in onEvent(UserIsExist), so that reply must follow the call
     * that set them.
     */
    private String mUserName;
    private String mUserPwd;

    /**判断用户是否存在，如果存在，就登录*/
    public void onEvent(UserIsExist bean) {
        if (bean.errCode == 0) {
            // obj is compared as text; a value other than "true" or "false" shows nothing and just
            // closes the dialog.
            if (bean.obj.equals("false")) { // 用户未注册
                ApToast.showShort(mContext, getString(R.string.user_login_not_register));
            }
            if (bean.obj.equals("true")) { // 点击登录按钮，已注册
                User.getInstance(mContext.getApplicationContext()).login(mUserName, mUserPwd);
                // Returning skips dismiss, so the progress dialog stays up until
                // onEvent(UserLogin) closes it.
                return;
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) { // 网络错误
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
        // Every path that does not send the login request closes the dialog here.
        dismiss();
    }

    public void onEvent(UserLogin bean) {
        dismiss();
        if (bean.errCode == 0) { // 登录成功
            // errCode 0 with an empty sid stores nothing and leaves the screen open without a
            // message.
            if (!TextUtils.isEmpty(bean.obj.sid)) { // 登录成功，sid不为空
                UserPref.intent(mContext).setSid(bean.obj.sid);
                UserPref.intent(mContext).setResigerUser(true);
                UserPref.intent(mContext).setIsRebate(bean.obj.isRebate);
                UserPref.intent(mContext).setIsBindWechat(bean.obj.bindWechat);// 是否绑定微信登录
                // Example: a rebate user whose isLogined flag is false gets both flags set, so a
                // later login, with isLogined now true, skips this block.
                if (bean.obj.isRebate && !UserPref.intent(mContext).isLogined()) {// 如果是返利用户并且是第一次使用此功能
                    UserPref.intent(mContext).setIsFirstLogin(true);// 设置弹窗标记
                    UserPref.intent(mContext).setIsLogined(true);// 设置已经登录过的标记,，用来区分不是第一次登录
                }

                ApToast.showShort(mContext, getString(R.string.user_setting_login_success));
                JPushUtil.i(getApplicationContext()).setAlias(true, false);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing TemplateActivity in
                // the task, which includes this screen when it was opened from there.
                if (mEnterFlag.equals(ENTER_FROM_NORMAL)) {// 转到主界面
                    Intent i = new Intent();
                    i.setClass(mContext, TemplateActivity.class);
                    i.putExtra("enterAction", "enterFromLogin");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    // Each flag branch finishes on its own; an ENTER_FLAG value outside the three
                    // constants keeps the screen open.
                    finish();

                } else if (mEnterFlag.equals(ENTER_FROM_COUNT)) {
                    setResult(RESULT_OK);
                    finish();
                } else if (mEnterFlag.equals(ENTER_FROM_RESULT)) {
                    setResult(RESULT_OK);
                    finish();
                }

            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) { // 网络错误
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            // Any other error shows the fixed password-error text rather than bean.errMsg.
            ApToast.showShort(mContext, getString(R.string.user_login_pwd_err));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode: 1001 clears the stored sid and rebate flag
        // and keeps this screen, 1002 closes it.
        if (resultCode == 1001) {
            UserPref.intent(mContext).setSid("");

            UserPref.intent(mContext).setIsRebate(false);
        } else if (resultCode == 1002) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the handled Back press consumes it, so the activity is not closed;
        // this matches the back button in onClick.
        boolean isEnterPre = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && loginNL.getCurrentPosition() == 1 && !mIsPrevious) {
            mIsPrevious = true;
            loginNL.previous();
            mLoginNorvinex.pause();
        } else {
            isEnterPre = super.onKeyDown(keyCode, event);
        }
        return isEnterPre;
    }
}
