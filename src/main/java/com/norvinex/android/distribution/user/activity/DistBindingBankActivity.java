/*
 * Binds a bank card by collecting holder name, card number, phone, an SMS-style verification code
 * and an issuing bank picked from a server list. The form can be prefilled from a bound-card
 * record passed in the intent. onCreate registers with EventBus and asks DistUser for the bank
 * list, and EventBus delivers each result to the onEvent overload whose parameter type matches.
 * The phone sent with the save is the one captured when the code was last requested, not the
 * field's current text. After a successful save, the ENTER_FLAG extra picks the next screen.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.TimerVCode4Cash;
import com.norvinex.android.base.widget.ApToast;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.user.bean.DistBanksListBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.norvinex.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DistBindingBankActivity extends ApActivity implements View.OnClickListener{
    private RelativeLayout backBtn;
    private LinearLayout selectCardIssuingBank;
    private RelativeLayout bindBankView;
    private TextView bankTV;
    private EditText distUserCardNameET;
    private EditText distUserCardIdET;
    private EditText applycashInputPhoneNumET;
    private EditText applycashInputVerificationCodeET;
    private TextView applyCashGetVerificationCodeTV;
    private String distUserCardNameString;
    private String distUserCardIdString;
    
    private String mPhoneNum;
    private String mBankName;
    /**
     * Bank names shown in the picker dialog, kept index-aligned with mBankList; empty until a
     * successful bank-list event arrives, so an early tap opens a dialog with no items.
     */
    private String[] cities = {};
    private ArrayList<DistBanksListBean.CardIssuingBank> mBankList;
    /**
     * Overwritten in initView by getStringExtra, which returns null when the extra is absent; the
     * routing compares constant.equals(mActivityFrom), so null falls through to the default
     * branch.
     */
    private String mActivityFrom = "";
    
    /**
     * Record to prefill from; null when the screen opens for a new card.
     */
    private DistGetBindedBankListBean.GetBindCardIssuingBankInfo mInfo;
    /**
     * Extra key whose value (one of the FROM_* constants below, or anything else) decides which
     * screen opens after a successful save.
     */
    public static final String ENTER_FLAG = "ENTER_FLAG";
    public static final String FROM_APPLYCASH = "FROM_APPLYCASH";
    public static final String FROM_BINDED_LIST = "FROM_BINDED_LIST";
    public static final String FROM_MY_FRAGMENT = "FROM_MY_FRAGMENT";
    
    public static final String BANKINFO = "bankinfo";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_binding_bank_activity);
     // 注册EventBus
        EventBus.getDefault().register(this);
        //获得银行列表
        DistUser.getInstance(mContext.getApplicationContext()).getCardIssuingBank();
        initView();
        // Must follow initView, because initValue writes into the EditTexts that initView looks
        // up.
        initValue();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    private void initValue() {
        mInfo = (DistGetBindedBankListBean.GetBindCardIssuingBankInfo) getIntent().getSerializableExtra(BANKINFO);
        if(mInfo!= null){
            distUserCardNameET.setText(mInfo.trueName);
            distUserCardIdET.setText(mInfo.card);
            applycashInputPhoneNumET.setText(mInfo.phone);
            LogUtil.i("mInfo.bankName = " + mInfo.bankName);
            // Setting mBankName here lets a prefilled record pass the bank check at submit without
            // reopening the picker.
            mBankName = mInfo.bankName;
            bankTV.setText(mInfo.bankName);
        }
    }

    private void initView() {
        mActivityFrom = getIntent().getStringExtra(ENTER_FLAG);
        backBtn = (RelativeLayout)findViewById(R.id.backBtn);
        selectCardIssuingBank = (LinearLayout)findViewById(R.id.selectCardIssuingBank);
        bindBankView = (RelativeLayout)findViewById(R.id.bindBankView);

        distUserCardNameET = (EditText)findViewById(R.id.distUserCardNameET);
        distUserCardIdET = (EditText)findViewById(R.id.distUserCardIdET);
        // The watcher is attached before initValue runs, so the prefilled card number set via
        // setText is grouped as well.
        bankCardNumAddSpace(distUserCardIdET);
        bankTV = (TextView)findViewById(R.id.bankTV);
        applycashInputPhoneNumET = (EditText)findViewById(R.id.applyCashInputPhoneNumET);
        applycashInputVerificationCodeET = (EditText)findViewById(R.id.applyCashInputVerificationCodeET);
        applyCashGetVerificationCodeTV = (TextView)findViewById(R.id.applyCashGetVerificationCodeTV);
        
        backBtn.setOnClickListener(this);
        selectCardIssuingBank.setOnClickListener(this);
        bindBankView.setOnClickListener(this);
        
        applyCashGetVerificationCodeTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            finish();
        }else if(v == selectCardIssuingBank){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dist_text_my_applycash_select_bank));
            builder.setItems(cities, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes mBankList directly, relying on cities having been built from
                    // that same list in the same order.
                    mBankName = mBankList.get(which).name;
                    bankTV.setText(mBankName);
                }
            });
            builder.show();
        }else if(v == bindBankView){
            // 绑定银行卡
            distUserCardNameString = distUserCardNameET.getText().toString().trim();
            // The group spaces the watcher inserted are removed, so the number is sent as digits
            // only.
            distUserCardIdString = distUserCardIdET.getText().toString().replace(" ", "").trim();
            // Checks run in order card number, name, bank, code, and only the first failure is
            // shown; the phone field is not checked here.
            if(TextUtils.isEmpty(distUserCardIdString)){
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_cardID));
            }else if(TextUtils.isEmpty(distUserCardNameString)){
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_name));
            }else{
                String mVerificationCode = applycashInputVerificationCodeET.getText().toString().trim();
                if (TextUtils.isEmpty(mBankName)) {
                    ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_bank));
                } else if (TextUtils.isEmpty(mVerificationCode)) {
                    ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
                } else {
                    // The literal "1" is sent as the type argument where the WeChat screen sends
                    // "3"; mPhoneNum is null if the code button was never pressed in this session.
                    DistUser.getInstance(mContext.getApplicationContext())
                            .saveBindingBankCard(mBankName, distUserCardIdString, "1", distUserCardNameString,
                                    mPhoneNum, mVerificationCode);
                }
            }
        }else if(v == applyCashGetVerificationCodeTV){
            // 获取验证码
            mPhoneNum = applycashInputPhoneNumET.getText().toString().trim();
            if(TextUtils.isEmpty(mPhoneNum)){
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_empty_phone));
            }else if (mPhoneNum.length() < 11) {
                ApToast.showLong(mContext, getString(R.string.dist_user_bind_bank_err_phone));
            }else{
                DistUser.getInstance(mContext.getApplicationContext()).getBindVerificationCode(mPhoneNum); 
            }
        }
    }
    
    /**
     * 接受 获取可以银行的列表返回的数据
     * 
     * @param bean 输出
     */
    public synchronized void onEvent(DistBanksListBean bean) {

        // On a nonzero errCode both cities and mBankList keep their previous values.
        if (bean.errCode == 0) {
            mBankList = bean.obj;
            cities = new String[mBankList.size()];
            for(int i = 0; i < mBankList.size(); i++){
                cities[i] = mBankList.get(i).name;
            }
        }
    }
    
    /**
     * 处理获取验证码的返回的结果
     * 
     * @param bean 输出
     */
    public synchronized void onEvent(DistGetBindVerificationCodeBean bean) {

        // errCode 0 with bindVerify true starts a 60000 ms countdown ticking every 1000 ms (60
        // ticks) on the code button. errCode 0 with bindVerify false shows the network-error text.
        // ERROR_CODE_FAILURE shows the same text, and any other code shows the server's errMsg.
        if (bean.errCode == 0) {
            if (bean.obj.bindVerify) {
                // 倒计时一分钟
                TimerVCode4Cash getForgetTime = new TimerVCode4Cash(mContext, applyCashGetVerificationCodeTV,
                        60000L, 1000L);
                getForgetTime.start();
                ApToast.showShort(mContext, getString(R.string.user_register_send_vcode_success));
            } else {
                ApToast.showShort(this, getString(R.string.text_network_error));
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }
    
    /**
     * 处理保存银行卡信息的返回的结果
     * 
     * @param bean 输出
     */
    public synchronized void onEvent(DistSaveBindingBankBean bean) {

        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(this, getString(R.string.text_network_error));
        } else if (bean.errCode == 0) {
            // Records bank as the cash type; the activity itself is not finished, so it stays on
            // the back stack under the started screen.
            UserPref.intent(mContext).setCashType(getString(R.string.dist_text_my_applycash_cashtype_bank));
            if(FROM_BINDED_LIST.equals(mActivityFrom)){
                Intent intent = new Intent(this, DistBindedBankListActivity.class);
                startActivity(intent);
            }else if(FROM_MY_FRAGMENT.equals(mActivityFrom)){
                Intent intent = new Intent(this, DistributionActivity.class);
                intent.putExtra(ENTER_FLAG, "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, DistMyCommissionActivity.class);
                intent.putExtra(ENTER_FLAG, "RESUME_FORM_BINDING_BANK");
                startActivity(intent);
            }
        } else {
            ApToast.showShort(this, bean.errMsg);
        }
    }
    
    /**
     * 给银行卡添加卡号，每隔4 位空格
    * @Title: bankCardNumAddSpace
    * @return void 返回类型
    */
    protected void bankCardNumAddSpace(final EditText mEditText) {
        // 每隔4位空格
        mEditText.addTextChangedListener(new TextWatcher() {

            // Per-edit state shared by the three callbacks: lengths before and after the edit, and
            // the re-entry flag isChanged.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Snapshot taken before each edit: the old length and how many spaces the old text
                // contained, used later to move the cursor.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips reformatting when the length is unchanged, the text has three or fewer
                // characters, or this call is the re-entry caused by setText in afterTextChanged,
                // where isChanged is still true; resetting it here makes the nested
                // afterTextChanged do nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // Strips every space so regrouping starts from bare digits.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts at 4, 9, 14 and 19, which counts the spaces already inserted, giving
                    // groups of four. For example, "1234567890" becomes "1234 5678 90" with
                    // konggeNumberC = 2.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14
                                || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor only moves right by the number of newly added spaces. For
                    // example, typing the fifth digit into "1234" gives "1234 5", where 1 space
                    // minus 0 before moves the cursor from 5 to 6.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String bankStr = buffer.toString();

                    // Clamps the cursor into [0, length] before it is applied.
                    if (location > bankStr.length()) {
                        location = bankStr.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires the watcher again; see the isChanged handling in
                    // onTextChanged.
                    mEditText.setText(bankStr);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }
}
