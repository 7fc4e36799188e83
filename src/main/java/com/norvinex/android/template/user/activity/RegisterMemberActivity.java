/*
 * Shows a member form that either registers a new member or completes an existing member's info,
 * as chosen by the "TYPE" intent extra. The phone number is fetched from the server on each resume
 * and displayed. Sex is chosen through a picker dialog, and name, sex and ID card are checked in
 * order before the matching UserRequest call is sent. The replies arrive as EventBus events while
 * the page is resumed.
 */
package com.norvinex.android.template.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.norvinex.lib.base.utils.CustomDialog;
import com.dranerel.lib.base.util.ValidateUtils;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanCompleteVipInfo;
import com.norvinex.android.template.bean.BeanGetPhone;
import com.norvinex.android.template.bean.BeanRegisterVip;
import com.norvinex.android.base.widget.UserSexPicker;

import de.greenrobot.event.EventBus;

public class RegisterMemberActivity extends ApActivity implements OnClickListener {
    /**
     * These are the values of the "TYPE" intent extra; when the extra is missing, onCreate falls
     * back to TYPE_REGISTER.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_COMPLETE = 2;

    private TextView phoneTv, sexTv;
    private EditText nameEdit, idCardEdit;
    /**
     * For a type other than these two, the form still passes every check but sends no request.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_member_activity);
        type = getIntent().getIntExtra("TYPE", TYPE_REGISTER);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.finishBtn).setOnClickListener(this);
        phoneTv = (TextView) findViewById(R.id.phoneET);
        nameEdit = (EditText) findViewById(R.id.nameET);
        sexTv = (TextView) findViewById(R.id.sexET);
        idCardEdit = (EditText) findViewById(R.id.idCardET);
        sexTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means replies that arrive while the
        // page is paused are not delivered here. Each resume fetches the phone again, tagged with
        // this activity's hashCode.
        EventBus.getDefault().register(this);
        showLoading();
        UserRequest.getInstance().getPhone(hashCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.finishBtn:
                // The fields are not trimmed, so only a truly empty string fails the checks below;
                // the hint of the first empty field is shown as the message.
                String name = nameEdit.getText().toString();
                String sex = sexTv.getText().toString();
                String idCard = idCardEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showAppMsgRed(this, nameEdit.getHint().toString());
                } else if (TextUtils.isEmpty(sex)) {
                    ToastHelper.showAppMsgRed(this, sexTv.getHint().toString());
                } else {
                    int sexNO;
                    // sexNO is 0 only when the picker text equals the user_male string exactly;
                    // every other non-empty text maps to 1.
                    if (sex.equals(getString(R.string.user_male))) {
                        sexNO = 0;
                    } else {
                        sexNO = 1;
                    }
                    if (TextUtils.isEmpty(idCard)) {
                        ToastHelper.showAppMsgRed(this, idCardEdit.getHint().toString());
                    } else {
                        // The ID checks run in order (format, code, checksum, birthday), and only
                        // the first failure is reported.
                        if (!ValidateUtils.isIdCardFormatValid(idCard)) {
                            ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.address_idcare));
                        } else if (!ValidateUtils.isIdCardCodeValid(idCard)) {
                            ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.address_id));
                        } else if (!ValidateUtils.isIdCardChecksumValid(idCard)) {
                            ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.address_idcard));
                        } else if (!ValidateUtils.isIdCardBirthdayValid(idCard)) {
                            ToastHelper.showWarningToast(getApplicationContext(), getString(R.string.address_idcard_day));
                        } else {
                            if (type == TYPE_REGISTER) {
                                UserRequest.getInstance().registerVip(name, sexNO, idCard);
                            } else if (type == TYPE_COMPLETE) {
                                UserRequest.getInstance().completeVipInfo(name, sexNO, idCard);
                            }
                        }
                    }
                }
                break;
            case R.id.sexET:
                showSexPicker();
                break;
            default:
                break;
        }

    }

    /**
     * Only the reply tagged with this activity's hashCode is handled. Loading is hidden even on
     * failure, and the phone view is then left as it was.
     */
    public void onEvent(BeanGetPhone bean) {
        if (bean != null && bean.isEquals(hashCode())) {
            hideLoading();
            if (bean.isSuccessCode()) {
                phoneTv.setText(bean.data.phone);
            }
        }
    }

    /**
     * A successful registration sets RESULT_OK before finishing. isErrorCode gets a generic
     * network message, and other failures show desc only when it is non-empty.
     */
    public void onEvent(BeanRegisterVip bean) {
        if (bean != null) {
            hideLoading();
            if (bean.isSuccessCode()) {
                ToastHelper.showSuccessToast(context, getString(R.string.register_vip_suc));
                setResult(RESULT_OK);
                finish();
            } else if (bean.isErrorCode()) {
                ToastHelper.showVerticalWarningToast(context, getString(R.string.network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastHelper.showWarningToast(context, bean.desc);
                }
            }
        }
    }

    /**
     * This follows the registration handler, except that success finishes without setting a
     * result.
     */
    public void onEvent(BeanCompleteVipInfo bean) {
        if (bean != null) {
            hideLoading();
            if (bean.isSuccessCode()) {
                ToastHelper.showSuccessToast(context, getString(R.string.idcard_tip_success));
                finish();
            } else if (bean.isErrorCode()) {
                ToastHelper.showVerticalWarningToast(context, getString(R.string.network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastHelper.showWarningToast(context, bean.desc);
                }
            }
        }
    }


    private void showSexPicker() {
        // A new dialog is created on every tap. Tapping sexRL dismisses it and leaves the sex
        // unchanged.
        final CustomDialog customDialog = new CustomDialog(this, R.style.dialog_with_fullscreen, R.layout.user_vip_sex_selector);
        customDialog.show();
        final UserSexPicker picker = (UserSexPicker) customDialog.findViewById(R.id.sexPicker);
        customDialog.findViewById(R.id.sexRL).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();

            }
        });
        customDialog.findViewById(R.id.sexConfirmTV).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // The picker's current text goes straight into sexTv, and the finish handler later
                // compares that text with user_male to derive sexNO.
                String sexValue = picker.getCurrentInfo();
                sexTv.setText(sexValue);
            }
        });
    }
}
