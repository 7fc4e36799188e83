/*
 * Builds the user settings screen. It shows or hides the password, login and logout controls from
 * stored user state, opens related screens on click and clears the cache. A spinner and a toggle
 * write the server environment to UserPref. onCreate fills the views and sets their visibility
 * once, then registers with EventBus so that a successful UserGetUserInfo event refreshes the
 * login buttons. Logout clears local profile fields, posts a UserIsQuickBean, opens the login
 * screen and finishes.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dranerel.commonbusinesslib.user.activity.AboutActivity;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.utils.JPushUtil;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.tool.activity.WifiActivity;
import com.norvinex.lib.base.utils.DataCleanManager;
import com.norvinex.lib.module.user.bean.UserGetUserInfo;
import com.norvinex.lib.module.user.bean.UserIsQuickBean;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.lib.module.user.pref.UserPref;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends ApActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private TextView WifiBtnTV;
    private TextView tagTV;
    private ToggleButton tagTB;

    private RelativeLayout backBtn;
    private TextView updatePayPwdView;
    private View updatePwdView;
    private View gapView;
    private View serviceView;
    private View contactUsView;
    private View aboutView;
    private TextView clearCacheView;

    private Button logoutView;
    private Button loginView;

    private Spinner selectSP;

    private TextView selectTitleTV;

    /**
     * Spinner labels in a fixed order. Positions 0, 1 and 2 are the indices the restore block at
     * the end of initView passes to setSelection, so reordering the adds means changing both
     * places.
     */
    private List list = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_activity);
        initView();
        updateView();
        // Registration comes after initView and updateView, so events reach this activity only
        // once its views exist; updateView still checks logoutView for null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate; without it EventBus keeps a reference to this
        // destroyed activity and keeps calling onEvent on it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        backBtn =  (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        updatePayPwdView = (TextView) findViewById(R.id.updatePayPwdView);
        updatePwdView =  findViewById(R.id.updatePwdView);
        gapView =  findViewById(R.id.gapView);
        //注册用户且已登录时显示修改密码
        if (UserPref.intent(mContext).getResigerUser()&&IntentUtil.isLogin(mContext)) {
            // The divider and both password entries always share one visibility, so the gap never
            // shows on its own.
            updatePwdView.setVisibility(View.VISIBLE);
            gapView.setVisibility(View.VISIBLE);
            updatePayPwdView.setVisibility(View.VISIBLE);
        } else {
            updatePwdView.setVisibility(View.GONE);
            updatePayPwdView.setVisibility(View.GONE);
            gapView.setVisibility(View.GONE);
        }
        serviceView =  findViewById(R.id.serviceView);
        contactUsView =  findViewById(R.id.contactUsView);
        aboutView = findViewById(R.id.aboutView);
        WifiBtnTV = (TextView) findViewById(R.id.WifiBtnTV);
        clearCacheView = (TextView) findViewById(R.id.clearCacheView);
        logoutView =  (Button) findViewById(R.id.logoutView);
        loginView = (Button) findViewById(R.id.loginView);
        selectSP = (Spinner) findViewById(R.id.selectSP);
        selectTitleTV = (TextView) findViewById(R.id.selectTitleTV);
        tagTB = (ToggleButton) findViewById(R.id.tagTB);
        tagTV = (TextView) findViewById(R.id.tagTV);

        updatePayPwdView.setOnClickListener(this);
        updatePwdView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        tagTB.setOnCheckedChangeListener(this);
        WifiBtnTV.setOnClickListener(this);
        list.add(getString(R.string.set_environment));
        list.add(getString(R.string.set_environment_pre));
        list.add(getString(R.string.set_environment_test));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);

        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        selectSP.setAdapter(adapter);
        // Android calls onItemSelected for the spinner's initial selection and for setSelection,
        // so the restore block below also rewrites the stored environment and calls Http.resetUrl.
        selectSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches by label text, not by position. A label equal to none of the three
                // strings writes nothing but still reaches Http.resetUrl.
                if(getString(R.string.set_environment).equals(adapter.getItem(position)))
                    UserPref.intent(mContext).setReleaseEnvironment("http://m.shop.example/");
                else if(getString(R.string.set_environment_pre).equals(adapter.getItem(position)))
                    UserPref.intent(mContext).setReleaseEnvironment("http://pre.shop.example/");
                else if(getString(R.string.set_environment_test).equals(adapter.getItem(position)))
                    UserPref.intent(mContext).setReleaseEnvironment("http://m.shop.example/");
                Http.resetUrl();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the spinner from the stored address by comparing it with each known address in
        // turn. The first match wins, and if none matches, the spinner stays at its default
        // position 0.
        if("http://m.shop.example/".equals(UserPref.intent(mContext).isReleaseEnvironment()))
            selectSP.setSelection(0);
        else if("http://pre.shop.example/".equals(UserPref.intent(mContext).isReleaseEnvironment()))
            selectSP.setSelection(1);
        else if("http://m.shop.example/".equals(UserPref.intent(mContext).isReleaseEnvironment()))
            selectSP.setSelection(2);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            UserPref.intent(mContext).setReleaseEnvironment("http://m.shop.example/");
            tagTV.setText(mContext.getString(R.string.set_environment));
        }else{
            UserPref.intent(mContext).setReleaseEnvironment("http://m.shop.example/");
            tagTV.setText(mContext.getString(R.string.set_environment_test));
        }
    }


    /**
     * 刷新视图
     */
    private void updateView() {
        // Returns early if called without a context or before initView has set logoutView.
        if (mContext == null || logoutView == null)
            return;
        // Treats a stored sid longer than 40 characters as a logged-in session. A 41-character sid
        // shows Logout and hides Login, while an empty or 40-character sid shows Login.
        if (UserPref.intent(mContext).getSid().length() > 40) {
            logoutView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        }else{
            logoutView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers posted UserGetUserInfo objects here through the onEvent method name; only
     * errCode 0 refreshes the login buttons, and other codes are ignored.
     */
    public void onEvent(UserGetUserInfo bean) {
        if (bean.errCode==0) {
            updateView();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on view id; every branch opens one screen except back, logout and clear
        // cache.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.aboutView:
                 intent = new Intent(mContext,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.contactUsView:
                intent = new Intent(mContext,UserContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.logoutView:
                // Ends the session at the backend, whose answer clears the stored session
                // (NorvinexApplication.onResult); the login state ends at once.
                UserRequest.getInstance().logout();
                // Clears the cached nickname, cash type and rebate flag along with the logged-in
                // flag, so the next user starts from empty profile values.
                UserPrefs.setLogined(false);
                UserPref.intent(mContext).setNickName("");
                UserPref.intent(mContext).setCashType("");
                UserPref.intent(mContext).setIsRebate(false);
                startActivity(new Intent(this, LoginNewActivity.class));
                // Updates the push alias through JPushUtil for the logged-out state, then posts a
                // UserIsQuickBean with isQuick true for other subscribers before this screen
                // finishes.
                JPushUtil.i(getApplicationContext()).setAlias(true, false);
                UserIsQuickBean bean = new UserIsQuickBean();
                bean.isQuick = true;
                EventBus.getDefault().post(bean);
                finish();
                break;
            case R.id.updatePwdView:
                intent = new Intent(mContext, ChangePasswordActivity.class);
                // Extra keys differ between screens: TITLE_EXTRA here, while WebActivity below
                // gets url and EXTRA_TITLE.
                intent.putExtra("TITLE_EXTRA",getString(R.string.update_login_password));
                startActivity(intent);
                break;
            case R.id.updatePayPwdView:
                Intent intent_setPw = new Intent(mContext,SetPayPwActivity.class);
                startActivity(intent_setPw);
                break;

            case R.id.serviceView:
                intent = new Intent(mContext,WebActivity.class);
                intent.putExtra("url",Http.SERVICEURL_URL);
                intent.putExtra("EXTRA_TITLE",getString(R.string.user_setting_service));
                startActivity(intent);
                break;
            case R.id.clearCacheView:
                try{ //先计算缓存大小，再清理
                    // The toast reports how much was freed only because the size is read before
                    // cleanup; reading it afterwards would report what is left. Any exception is
                    // printed and no toast is shown.
                    String cach = DataCleanManager.getCacheSize(getApplicationContext().getCacheDir());//计算应用缓存的大小
                    DataCleanManager.cleanApplicationData(getApplicationContext());//清内存
                    ApToast.showShort(this,String.format(getString(R.string.user_setting_clearup_cache),cach));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.WifiBtnTV:
                Intent intent_wifi = new Intent(mContext, WifiActivity.class);
                startActivity(intent_wifi);
                break;
            case R.id.loginView:
                startActivity(new Intent(this, LoginNewActivity.class));
                break;
            default:
                break;
        }
    }
}
