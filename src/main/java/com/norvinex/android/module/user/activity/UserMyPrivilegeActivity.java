/*
 * Sends two requests through User in onCreate and fills the screen from the two EventBus answers.
 * These can arrive in either order, and each fills only its own views. Privilege rows and task
 * rows share one item layout, built by addRow; task rows hide the logo. The all-privileges button
 * opens a web page at a fixed Http address.
 */
package com.norvinex.android.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.module.user.bean.PrivilegeInfoBean;
import com.norvinex.lib.module.user.bean.PrivilegeTaskBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Member level screen: the user's level and growth, the privileges owned and still locked, and the
 * tasks that earn growth. The avatar comes in the HEADIMG extra.
 */
public class UserMyPrivilegeActivity extends ApActivity implements View.OnClickListener {
    /**
     * Extra key for the avatar URL; when it is missing or empty, the avatar view keeps the
     * layout's default.
     */
    public static final String HEADIMG = "HEADIMG";

    private TextView levelTV;
    private TextView growTV;
    private TextView nextLevelTV;
    private LinearLayout currentPrivLL;
    private LinearLayout nextPrivLL;
    private LinearLayout taskLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_privilege_activity);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.allPrivilegeTV).setOnClickListener(this);
        levelTV = (TextView) findViewById(R.id.levelTV);
        growTV = (TextView) findViewById(R.id.growTV);
        nextLevelTV = (TextView) findViewById(R.id.nextLevelTV);
        currentPrivLL = (LinearLayout) findViewById(R.id.currentPrivLL);
        nextPrivLL = (LinearLayout) findViewById(R.id.nextPrivLL);
        taskLL = (LinearLayout) findViewById(R.id.taskLL);
        String headImg = getIntent().getStringExtra(HEADIMG);
        if (!TextUtils.isEmpty(headImg)) {
            FrescoUtils.setUri((SimpleDraweeView) findViewById(R.id.headSV), headImg);
        }
        // Registered before the requests go out, so their answers find a subscriber.
        EventBus.getDefault().register(this);
        User.getInstance(mContext).getPrivilegeInfo();
        User.getInstance(mContext).getPrivilegeTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so answers arriving while the screen is stopped still
        // update its views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.allPrivilegeTV:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.MY_PRIVILEGE_ALL);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(PrivilegeInfoBean bean) {
        // On failure, ERROR_CODE_FAILURE shows the network text and any other code shows the
        // server message; the screen keeps its previous values.
        if (bean.errCode != 0 || bean.obj == null) {
            ApToast.showShort(mContext, bean.errCode == Http.ERROR_CODE_FAILURE ? getString(R.string.text_network_error) : bean.errMsg);
            return;
        }
        PrivilegeInfoBean.MyPrivilegeInfoBean info = bean.obj;
        levelTV.setText(info.currentLV);
        // The growth tips win over the raw growth value whenever they are not empty.
        growTV.setText(TextUtils.isEmpty(info.growUpTips) ? info.growUpValue : info.growUpTips);
        // The string resource is formatted with the remaining growth value first and the next
        // level second.
        nextLevelTV.setText(getString(R.string.user_privilege_next_level, info.blankValue, info.nextLV));
        showPrivileges(currentPrivLL, info.currentPriv);
        showPrivileges(nextPrivLL, info.nextPriv);
    }

    public void onEventMainThread(PrivilegeTaskBean bean) {
        // Task errors are silent, unlike level errors, and leave the task list as it was.
        if (bean.errCode != 0 || bean.obj == null) {
            return;
        }
        // Cleared first so a repeated answer replaces the rows instead of adding to them.
        taskLL.removeAllViews();
        for (PrivilegeTaskBean.PrivilegeTaskInfo task : bean.obj) {
            View row = addRow(taskLL, task.title, TextUtils.isEmpty(task.tips) ? task.description : task.tips);
            row.findViewById(R.id.logoSV).setVisibility(View.GONE);
        }
    }

    private void showPrivileges(LinearLayout container, List<PrivilegeInfoBean.PrivDetailInfo> list) {
        container.removeAllViews();
        // A null list leaves the container empty after the clear above.
        if (list == null) {
            return;
        }
        for (PrivilegeInfoBean.PrivDetailInfo priv : list) {
            View row = addRow(container, priv.title, priv.description);
            // Without a logo the item layout's default image stays.
            if (!TextUtils.isEmpty(priv.logo)) {
                FrescoUtils.setUri((SimpleDraweeView) row.findViewById(R.id.logoSV), priv.logo);
            }
        }
    }

    private View addRow(LinearLayout container, String title, String description) {
        // Inflated with attachToRoot false so the container's layout params apply; the row is
        // added explicitly below.
        View row = LayoutInflater.from(mContext).inflate(R.layout.user_privilege_item, container, false);
        ((TextView) row.findViewById(R.id.titleTV)).setText(title);
        ((TextView) row.findViewById(R.id.descTV)).setText(description);
        container.addView(row);
        return row;
    }
}
