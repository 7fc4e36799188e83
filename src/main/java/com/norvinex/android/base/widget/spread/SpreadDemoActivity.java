/*
 * Demonstrates SpreadView: the activity fills its adapter with ten strings, listens for
 * pull-to-refresh and load-more, and answers each after a two-second delay. A refresh replaces the
 * data with a fresh ten and stops the spinner; a load-more appends ten rows and reports the new
 * count against a cap of 50, after which the view stops asking for more.
 */
package com.norvinex.android.base.widget.spread;

import android.os.Bundle;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.lib.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SpreadDemoActivity extends ApActivity implements SpreadView.OnRefreshListener, SpreadView.OnLoadMoreListener {
    private static final String TAG = SpreadDemoActivity.class.getSimpleName();

    private SpreadView spreadView;
    private SpreadAdapter spreadAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_demo_activity);

        spreadAdapter = new SpreadAdapter();
        spreadView = (SpreadView) findViewById(R.id.elevenView);
        // The list needs a layout manager, given here by useDefaultSetting, before the adapter's
        // rows can be laid out.
        spreadView.useDefaultSetting();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(spreadAdapter);
        spreadAdapter.addAll(getData());
    }

    private List<String> getData() {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            list.add("position" + i);
        }

        return list;
    }

    @Override
    public void onRefresh() {
        LogUtil.e(TAG, "onRefresh");
        // View.postDelayed runs the Runnable on the main thread after 2000 ms, so the adapter
        // changes happen on the UI thread.
        spreadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                spreadAdapter.replaceAll(getData());
                spreadView.refreshComplete();
            }
        }, 2000L);
    }

    @Override
    public void onLoadMore() {
        LogUtil.e(TAG, "onLoadMore");
        spreadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                spreadAdapter.addAll(getData());
                // Each load adds ten, so counts run 20, 30, 40, 50; at 50 the count is no longer
                // below the cap and paging stays off until the next refresh.
                spreadView.loadComplete(spreadAdapter.getItemCount(), 50);
            }
        }, 2000L);
    }
}
