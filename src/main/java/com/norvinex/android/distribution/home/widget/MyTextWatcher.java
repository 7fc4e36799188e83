package com.norvinex.android.distribution.home.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the given view while the watched text is not empty, and hides it when it is. */
public class MyTextWatcher implements TextWatcher {
    private final View mView;

    public MyTextWatcher(View view) {
        mView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
