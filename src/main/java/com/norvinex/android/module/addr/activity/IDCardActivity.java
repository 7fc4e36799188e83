/*
 * Lets the user enter an ID number for a named receiver and returns it to the caller. The caller's
 * intent supplies the existing ID, the receiver name and an aid. On save the number goes through a
 * chain of MatchUtil checks and, if all pass, comes back under EXTRA_RECEIVER_IDCARD with result
 * code 900, which AddressUpdateActivity reads for request 500.
 */
package com.norvinex.android.module.addr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.addr.bean.AddrSaveIDCard;

import de.greenrobot.event.EventBus;

public class IDCardActivity extends ApActivity implements View.OnClickListener {

    private RelativeLayout backBtn;
    private TextView saveTV, inputNameET, saveBtnTV;
    private EditText inputIdCardET;

    private String name, idCard, aid;
    public static final String EXTRA = "EXTRA";
    public static final String FROM_UPDATE = "FROM_UPDATE";
    private String extra, extra_receiver_idcard, extra_name;

    /**
     * Key shared with AddressUpdateActivity, used both to send the current ID in and to return the
     * new one.
     */
    public static final String EXTRA_RECEIVER_IDCARD = "extra_receiver_idcard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_idcard_activity);
        initView();
        initListen();
        // Registered for the whole life of the activity, from onCreate until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        final Intent intent = getIntent();
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        saveTV = (TextView) findViewById(R.id.saveTV);
        saveBtnTV = (TextView) findViewById(R.id.saveBtnTV);
        // The name view is held as a TextView and is only filled from the extra_user extra.
        inputNameET = (TextView) findViewById(R.id.inputNameET);
        inputIdCardET = (EditText) findViewById(R.id.inputIdCardET);

        extra_receiver_idcard = intent.getStringExtra(EXTRA_RECEIVER_IDCARD);
        extra_name = intent.getStringExtra("extra_user");
        extra = intent.getStringExtra(IDCardActivity.EXTRA);
        aid = intent.getStringExtra("extra_aid");
        inputNameET.setText(extra_name);
        inputIdCardET.setText(extra_receiver_idcard);
    }

    public void initListen() {
        backBtn.setOnClickListener(this);
        saveTV.setOnClickListener(this);
        saveBtnTV.setOnClickListener(this);
    }

    public void onEvent(AddrSaveIDCard bean) {

    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }else if(v == saveTV | v == saveBtnTV){
            name = inputNameET.getText().toString().trim();
            idCard = inputIdCardET.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                ApToast.showShort(mContext, getString(R.string.idcard_title_idcard1));
                return;
            }else{
                if(!MatchUtil.verifyLength(idCard)){
                    ApToast.showShort(getApplicationContext(), getString(R.string.address_idcare));
                    return;
                }
                if (!MatchUtil.containsAllNumber(idCard)) {
                    ApToast.showShort(getApplicationContext(), getString(R.string.address_id));
                    return;
                }

                if (!MatchUtil.verifyAreaCode(idCard)) {
                    ApToast.showShort(getApplicationContext(), getString(R.string.address_idcard));
                    return;
                }
                if (!MatchUtil.verifyBirthdayCode(idCard)) {
                    ApToast.showShort(getApplicationContext(), getString(R.string.address_idcard_day));
                    return;
                }


                // Returns result 900 with the trimmed number. Finishing without reaching this
                // point leaves the caller's ID unchanged.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RECEIVER_IDCARD, idCard);
                setResult(900, intent);
                finish();

            }

        }
    }

}
