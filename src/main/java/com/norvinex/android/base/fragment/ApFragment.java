package com.norvinex.android.base.fragment;

/** The older screens' name for the app's fragment page base. */
public class ApFragment extends com.dranerel.commonbusinesslib.base.fragment.ApFragment {
}
