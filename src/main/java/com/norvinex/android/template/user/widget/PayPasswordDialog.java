/*
 * Wraps PayPwInputDialog under the method names the newer screens call: the password listener,
 * clearPassword and showInput each forward to the matching inherited method.
 */
package com.norvinex.android.template.user.widget;

import android.app.Activity;

import com.norvinex.android.module.user.widget.PayPwInputDialog;

/**
 * The pay-password entry dialog of the newer screens: the older PayPwInputDialog under the names
 * those screens call.
 */
public class PayPasswordDialog extends PayPwInputDialog {

    public interface PasswordInputListener {
        void onPasswordInput(String password);
    }

    public PayPasswordDialog(Activity activity) {
        super(activity);
    }

    public void setPasswordInputListener(final PasswordInputListener listener) {
        setPwInputListener(new PwInputListener() {
            @Override
            public void pwInpt(String psw) {
                // With a null listener, entered passwords are not reported anywhere.
                if (listener != null) {
                    listener.onPasswordInput(psw);
                }
            }
        });
    }

    public void clearPassword() {
        clearPw();
    }

    public void showInput() {
        showSoftInput();
    }
}
