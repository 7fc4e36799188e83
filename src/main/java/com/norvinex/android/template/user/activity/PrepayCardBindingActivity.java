/*
 * Collects a prepaid card number and password, checks them locally, sends a bind request, and
 * reacts to the server's answer, which arrives as an EventBus event. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy, so onEvent only receives binding
 * responses while the page exists. The click handler produces the request, and onEvent consumes
 * its reply. On a success code the page always closes, whatever the bind result was.
 */
package com.norvinex.android.template.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserPrepayCardBinding;

import de.greenrobot.event.EventBus;

public class PrepayCardBindingActivity extends ApActivity implements View.OnClickListener {
    private TextView bindingBtn;
    private EditText pwEdit, cardNoEdit, confirmPwEdit;
    private RelativeLayout backBtnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prepay_card_binding_activity);
        // Registration comes before any request can be sent, so the reply to bindPrepayCard cannot
        // arrive before this page is listening for it.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        backBtnLayout = (RelativeLayout) findViewById(R.id.backBtn);
        bindingBtn = (TextView) findViewById(R.id.bindingBtnTV);
        confirmPwEdit = (EditText) findViewById(R.id.confirmPwET);
        cardNoEdit = (EditText) findViewById(R.id.cardNOET);
        pwEdit = (EditText) findViewById(R.id.pwET);
        backBtnLayout.setOnClickListener(this);
        confirmPwEdit.setOnClickListener(this);
        cardNoEdit.setOnClickListener(this);
        bindingBtn.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate; a reply that arrives after
        // this point is not delivered to this page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtnLayout) {
            finish();
        } else if (v == bindingBtn) {
            // The fields are trimmed, so input of only spaces counts as empty and no request is
            // sent.
            String cardNO = cardNoEdit.getText().toString().trim();
            String pw = pwEdit.getText().toString().trim();
            String confirmPw = confirmPwEdit.getText().toString().trim();
            // The card number is checked before the password, and only the first missing field is
            // reported. A filled-in confirmation must equal the password.
            if (TextUtils.isEmpty(cardNO)) {
                ToastHelper.showWarningToast(context,
                        getString(R.string.pre_pay_card_binding_tip_card_no));
            } else if (TextUtils.isEmpty(pw) || (!TextUtils.isEmpty(confirmPw) && !pw.equals(confirmPw))) {
                ToastHelper.showWarningToast(context,
                        getString(R.string.pre_pay_card_binding_tip_pw));
            } else {
                // Password comes first and card number second. The result is not returned here; it
                // comes back later as a BeanUserPrepayCardBinding event handled by onEvent.
                UserRequest.getInstance().bindPrepayCard(pw, cardNO);
            }
        }
    }

    /**
     * A success code finishes the page whether data is true or false, and a false result shows the
     * server's desc only when it is non-empty. A non-success code keeps the page open so the user
     * can change the input and try again.
     */
    public void onEvent(BeanUserPrepayCardBinding bean) {
        if (bean.isSuccessCode()) {
            if (bean.data) {//绑定成功
                ToastHelper.showSuccessToast(context,
                        getString(R.string.pre_pay_binding_tip_success));
            } else {//绑定失败
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastHelper.showWarningToast(context, bean.desc);
                }
            }
            finish();
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

}
