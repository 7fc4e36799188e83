package com.norvinex.android.base.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A fragment page of the older screens; mContext is its activity while attached. The pager calls
 * onResumeView/onPauseView when the page is shown or hidden.
 */
public class ApFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** The page became the one shown. */
    public void onResumeView() {
    }

    /** The page stopped being the one shown. */
    public void onPauseView() {
    }
}
