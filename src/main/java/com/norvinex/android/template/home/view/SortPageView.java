package com.norvinex.android.template.home.view;

import android.content.Context;
import android.content.Intent;

import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.norvinex.android.module.home.fragment.SortMainView;

/**
 * The main screen's sort tab: the newer version has no sort page, so this page holds the older
 * SortMainView (categories and brands) and passes the host's lifecycle calls on to it.
 */
public class SortPageView extends ApView {
    private final SortMainView sortMainView;

    public SortPageView(Context context) {
        super(context);
        sortMainView = new SortMainView(context);
        addView(sortMainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SortMainView getSortMainView() {
        return sortMainView;
    }

    @Override
    public void onResume() {
        sortMainView.onResumeView();
    }

    @Override
    public void onPause() {
        sortMainView.onPauseView();
    }

    @Override
    public void onDestroy() {
        sortMainView.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sortMainView.onActivityResult(requestCode, resultCode, data);
    }
}
