/*
 * Builds the header, order-status and menu widgets over the inflated layout, then works by events:
 * onStart registers this view on the default EventBus and sends the requests, and the onEvent
 * methods below take each answer by its bean type and fill the views. onStop unregisters, so
 * answers that land after the tab stops are not applied. The logged-in state, nickname and score
 * are shared with other screens through UserPrefs. Registering happens before the requests go out,
 * so no answer can arrive unheard.
 */
package com.norvinex.android.template.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanBindVipCard;
import com.norvinex.android.template.bean.BeanOrderCount;
import com.norvinex.android.template.bean.BeanUserLevelPrivilege;
import com.norvinex.android.template.home.widget.MineHeaderWidget;
import com.norvinex.android.template.home.widget.MineMenuWidget;
import com.norvinex.android.template.home.widget.OrderStatusWidget;
import com.norvinex.lib.module.user.bean.MessageCentreBean;
import com.norvinex.lib.module.user.manager.User;

import de.greenrobot.event.EventBus;

/**
 * The main screen's mine tab: the user's name and level, the header, order-status and menu widgets,
 * fed by the user-centre calls of UserRequest (the level and its privileges, the order counts and
 * the member-card check) and the older message-centre summary (the header's message tag) each time
 * the tab starts; a guest sees "Not logged in".
 */
public class MineView extends ApView {
    private final MineHeaderWidget headerWidget;
    private final OrderStatusWidget orderStatusWidget;
    private final MineMenuWidget menuWidget;
    private final TextView userNameView;
    private final TextView userLevelView;

    public MineView(Context context) {
        super(context);
        setContentView(R.layout.template_mine_view);
        // The widgets need an Activity, so this view must be built with an Activity context or the
        // cast throws ClassCastException.
        Activity activity = (Activity) context;
        headerWidget = new MineHeaderWidget(activity, (RelativeLayout) findViewById(R.id.mineHeaderRL));
        orderStatusWidget = new OrderStatusWidget(activity, this);
        menuWidget = new MineMenuWidget(activity, this);
        userNameView = (TextView) findViewById(R.id.userNameTV);
        userLevelView = (TextView) findViewById(R.id.userLevelTV);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a second onStart, with no onStop in between, from registering the same
        // view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        headerWidget.refreshNotifyTag();
        // Each of these four loads answers through one of the onEvent methods below, matched by
        // the bean type of the answer.
        if (UserPrefs.isLogined()) {
            orderStatusWidget.loadData();
            UserRequest.getInstance().getBindVipCardInfo();
            UserRequest.getInstance().getLevelPrivilege();
            User.getInstance(getContext()).getMessageCentreInfo();
        } else {
            // A guest gets no requests: the counts are hidden and the name line shows the guest
            // text at once.
            orderStatusWidget.hideOrderCounts();
            showGuest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register in onStart, so the view gets events only while it is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderStatusWidget.onDestroy();
    }

    public void onEvent(BeanOrderCount bean) {
        // A failed or empty answer hides the counts instead of leaving the numbers from an earlier
        // load.
        if (bean.isSuccessCode() && bean.data != null) {
            orderStatusWidget.updateOrderCount(bean);
        } else {
            orderStatusWidget.hideOrderCounts();
        }
    }

    private void showGuest() {
        userNameView.setText(R.string.mine_guest);
        userLevelView.setVisibility(View.GONE);
    }

    public void onEvent(BeanUserLevelPrivilege bean) {
        // Login is checked again because the answer can arrive after the user has logged out, and
        // then the guest state is shown instead.
        if (!bean.isSuccessCode() || bean.data == null || !UserPrefs.isLogined()) {
            showGuest();
            return;
        }
        UserPrefs.setNickName(bean.data.nickName);
        UserPrefs.setUserLong("score", bean.data.score); // for the sign-in screen the header and menu open
        userNameView.setText(bean.data.nickName);
        userLevelView.setText(getContext().getString(R.string.mine_level_score, bean.data.description, bean.data.score));
        userLevelView.setVisibility(View.VISIBLE);
    }

    /** The header's message tag shows while some kind of message is unread. */
    public void onEvent(MessageCentreBean bean) {
        boolean unread = false;
        // errCode 0 counts as success; unread turns true once any item has notify_num above zero,
        // for example counts 0 and 3 give true. A failed answer leaves it false and hides the tag.
        if (bean.errCode == 0 && bean.obj != null) {
            for (MessageCentreBean.MessageItem item : bean.obj) unread |= item.notify_num > 0;
        }
        // The tag stays hidden for a guest even when unread is true.
        headerWidget.setNotifyTagVisibility(unread && UserPrefs.isLogined() ? View.VISIBLE : View.GONE);
    }

    public void onEvent(BeanBindVipCard bean) {
        // On a failed answer the menu widget gets null in place of the bean.
        menuWidget.setVipCardBean(bean.isSuccessCode() ? bean : null);
    }
}
