/*
 * Shows the distribution message center as rows for system, order and finance messages, plus a row
 * for activity messages, and opens a list screen when a row is tapped. Each time the view resumes,
 * it registers with EventUtil and asks the DistMessage singleton for the message center summary.
 * The reply comes back as a DistMessageCenterBean event. onEvent then writes each category's
 * latest content and time into its row and shows or hides that row's unread marker. Event delivery
 * is only active between onResumeView and onPauseView.
 */
package com.norvinex.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.distribution.message.activity.DistMessageFinanceListActivity;
import com.norvinex.android.distribution.message.activity.DistMessageOrderListActivity;
import com.norvinex.android.distribution.message.activity.DistMessageSystemListActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.message.bean.DistMessageCenterBean;
import com.norvinex.lib.distribution.message.manager.DistMessage;
import com.norvinex.lib.network.config.Http;

public class DistMessageFragment extends ApView implements View.OnClickListener {

    private TextView titleTV;
    private RelativeLayout systemMsgRl, financeMsgRl, orderMsgRl, actMsgRl;
    /**
     * Unread markers, one per row. onEvent shows a marker only when that category's notify_num is
     * above zero, and tapping the row hides it.
     */
    private View systemMsgIv, financeMsgIv, orderMsgIv,actMsgIv;
    private TextView systemMsgTV, financeMsgTV, orderMsgTV,actMsgTV;
    /**
     * Time labels, filled verbatim from each message's notify_time string with no formatting.
     */
    private TextView systemMsgTimeTV, financeMsgTimeTV, ordereMsgTimeTV,actMsgTimeTV;

    public DistMessageFragment(Context context) {
        super(context);
        setContentView(R.layout.dist_message_fragment);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(mContext.getString(R.string.dist_text_message_title));
        systemMsgRl = (RelativeLayout) findViewById(R.id.systemMsgRl);
        orderMsgRl = (RelativeLayout) findViewById(R.id.orderMsgRl);
        financeMsgRl = (RelativeLayout) findViewById(R.id.financeMsgRl);

        actMsgRl = (RelativeLayout) findViewById(R.id.actMsgRl);

        systemMsgIv = findViewById(R.id.systemMsgIv);
        orderMsgIv = findViewById(R.id.orderMsgIv);
        financeMsgIv = findViewById(R.id.financeMsgIv);
        actMsgIv= findViewById(R.id.actMsgIv);

        systemMsgTV = (TextView) findViewById(R.id.systemMsgTV);
        financeMsgTV = (TextView) findViewById(R.id.financeMsgTV);
        orderMsgTV = (TextView) findViewById(R.id.orderMsgTV);
        actMsgTV= (TextView) findViewById(R.id.actMsgTV);

        systemMsgTimeTV = (TextView) findViewById(R.id.systemMsgTimeTV);
        financeMsgTimeTV = (TextView) findViewById(R.id.financeMsgTimeTV);
        ordereMsgTimeTV = (TextView) findViewById(R.id.ordereMsgTimeTV);
        actMsgTimeTV = (TextView) findViewById(R.id.actMsgTimeTV);

        systemMsgRl.setOnClickListener(this);
        orderMsgRl.setOnClickListener(this);
        financeMsgRl.setOnClickListener(this);
        actMsgRl.setOnClickListener(this);
    }

    /**
     * Handles the message center reply. A null bean is ignored and errCode 0 updates the rows.
     * Http.ERROR_CODE_FAILURE is dropped without a log, and any other code is logged as an error.
     */
    public void onEvent(DistMessageCenterBean bean) {
        if (bean != null) {
            if (bean.errCode == 0) {
                LogUtil.i(bean.toString());
                // A missing or empty list leaves every row as it was. Each message is routed by
                // notify_type and unmatched types are skipped. If two messages share a type, the
                // later one in the list overwrites the row.
                if (bean != null && bean.obj != null && !bean.obj.isEmpty()) {
                    for (DistMessageCenterBean.Message msg : bean.obj) {
                        if (msg.notify_type == DistMessageCenterBean.TYEP_SYSTEM_MESSAGE) {
                            // For example, notify_num 2 makes the marker VISIBLE, while 0 makes it
                            // GONE so it also takes no space in the row.
                            systemMsgIv.setVisibility(msg.notify_num > 0 ? View.VISIBLE : View.GONE);
                            systemMsgTV.setText(msg.content);
                            systemMsgTimeTV.setText(msg.notify_time);
                        } else if (msg.notify_type == DistMessageCenterBean.TYEP_OEDER_MESSAGE) {
                            orderMsgIv.setVisibility(msg.notify_num > 0 ? View.VISIBLE : View.GONE);
                            orderMsgTV.setText(msg.content);
                            ordereMsgTimeTV.setText(msg.notify_time);
                        } else if (msg.notify_type == DistMessageCenterBean.TYEP_FINANCE_MESSAGE) {
                            financeMsgIv.setVisibility(msg.notify_num > 0 ? View.VISIBLE : View.GONE);
                            financeMsgTV.setText(msg.content);
                            financeMsgTimeTV.setText(msg.notify_time);
                        }
                    }
                }
            } else if (bean.errCode != Http.ERROR_CODE_FAILURE) {
                LogUtil.e("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The intent starts without a target, and each case below sets the list activity class to
        // open.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.systemMsgRl:
                // The marker is cleared locally before leaving, so the row already looks read on
                // return; the refetch in onResumeView then shows whatever the server reports.
                systemMsgIv.setVisibility(View.GONE);
                intent.setClass(getActivity(), DistMessageSystemListActivity.class);
                break;
            case R.id.financeMsgRl:
                financeMsgIv.setVisibility(View.GONE);
                intent.setClass(getActivity(), DistMessageFinanceListActivity.class);
                break;
            case R.id.orderMsgRl:
                // 统计--我的分销消息
                ApStatisticalUtil.i().onEvent(mContext,
                        "Event_Rebate_OrderMessage");
                orderMsgIv.setVisibility(View.GONE);
                intent.setClass(getActivity(), DistMessageOrderListActivity.class);
                break;
            case R.id.actMsgRl:
                actMsgIv.setVisibility(View.GONE);
                // TODO 活动消息列表页
                intent.setClass(getActivity(), DistMessageOrderListActivity.class);
                break;
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Registration comes before the request so the DistMessageCenterBean it produces can reach
        // onEvent. Because this runs on every resume, the rows refresh after coming back from a
        // list screen.
        EventUtil.register(this);
        if (mContext != null) {
            DistMessage.getInstance(mContext.getApplicationContext()).getDistMessageCenter();
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Pairs with the register in onResumeView, so a paused view receives no message center
        // updates.
        EventUtil.unregister(this);
    }
}
