/*
 * Collects a six-character payment password in a bottom-anchored, full-width dialog built around
 * GridPasswordView. Whenever the entry reaches six characters, it is passed to the
 * PwInputListener, so setPwInputListener must be called before input gets that far. show opens the
 * soft keyboard and dismiss clears the entry. The forgot link starts SetPayPwActivity for a result
 * and closes the dialog.
 */
package com.norvinex.android.module.user.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.android.module.user.widget.pwinput.GridPasswordView;

public class PayPwInputDialog extends Dialog implements View.OnClickListener {

    private GridPasswordView pswView;
    private TextView forgetPswTV;

    private Activity mActivity;

    private PwInputListener mPwInputListener;

    public PayPwInputDialog(Activity activity) {
        super(activity, R.style.dialog_with_alpha);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_safe_pw_input_dialog);

        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Umengstyle);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {
        pswView = (GridPasswordView) findViewById(R.id.pswView);
        forgetPswTV = (TextView) findViewById(R.id.forgetPswTV);

        forgetPswTV.setOnClickListener(this);
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Submission is driven by onTextChanged rather than onInputFinish. Because the
                // test is equality, the callback fires each time the text becomes exactly six
                // long, for example after deleting one character and retyping it.
                if (psw.length() == 6) {
                    mPwInputListener.pwInpt(psw);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == forgetPswTV) {
            Intent intent = new Intent(forgetPswTV.getContext(), SetPayPwActivity.class);
            // Request code 2000 is delivered to the hosting activity's onActivityResult, not to
            // this dialog.
            mActivity.startActivityForResult(intent, 2000);
            dismiss();
        }
    }

    public void clearPw() {
        pswView.clearPassword();
    }

    public void showSoftInput() {
        // Asks the window to show the keyboard, then requests it directly for pswView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) pswView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pswView, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show, once the dialog's window is showing.
        showSoftInput();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after dismissal means a reopened dialog starts with an empty entry.
        pswView.clearPassword();
    }

    public void setPwInputListener(PwInputListener listener) {
        mPwInputListener = listener;
    }

    public interface PwInputListener {
        void pwInpt(String psw);
    }
}
