package com.dranerel.commonbusinesslib.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dranerel.commonbusinesslib.widget.dialog.LoadingDialog;

/**
 * Base of the app's fragments: keeps the host as context and activity, and shows a loading
 * dialog while a request runs.
 */
public class ApFragment extends Fragment {
    public Context context;
    public Activity activity;
    protected Activity mActivity;
    /** The host while attached (the name the older screens use). */
    protected Context mContext;
    private LoadingDialog loadingDialog;
    /** Whether this page is the one its host shows now. */
    protected boolean pageShown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.activity = getActivity();
        this.mActivity = this.activity;
    }

    /** Shows the loading dialog with the message, or the default one for null. */
    public void showProgress(String message) {
        if (context == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (message == null) {
            loadingDialog.showLoading();
        } else {
            loadingDialog.showLoading(message);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    /** The host shows this page now; a page may load its data here. */
    public void onResumeView() {
        pageShown = true;
    }

    /** The host shows another page now. */
    public void onPauseView() {
        pageShown = false;
    }
}
