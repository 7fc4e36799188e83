/*
 * Base for dialog fragments that fixes the order of the setup hooks a subclass fills in. onCreate
 * caches the context and activity. onCreateView removes the title, makes the window background
 * transparent, calls initWindow, inflates getLayoutId and passes the root to initView.
 * onViewCreated then calls initData, and every onStart calls loadData. A subclass that called
 * registerEventBus is unregistered when its view is destroyed, and a listener set with
 * setDismissListener is called on each dismiss.
 */
package com.norvinex.android.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import de.greenrobot.event.EventBus;

/**
 * 所有DialogFragment的基类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Filled in onCreate, so both are null until then.
     */
    protected Context context;
    protected Activity activity;
    /**
     * Set only by registerEventBus; onDestroyView unregisters from the default EventBus only when
     * it is true.
     */
    protected boolean eventRegistered;

    private OnDismissListener dismissListener;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is used without a null check, so the fragment must be shown as a dialog. The
        // no-title request must come before the dialog gets its content view, which DialogFragment
        // sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initWindow();
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so a dialog that comes back to the foreground
        // loads again.
        loadData();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (eventRegistered) {
            unregisterEventBus();
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    protected abstract void initView(View root);

    protected abstract @LayoutRes int getLayoutId();

    protected void initData() {

    }

    protected void initWindow() {

    }

    protected void loadData() {

    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
        eventRegistered = true;
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    interface OnDismissListener {
        void onDismiss();
    }

}
