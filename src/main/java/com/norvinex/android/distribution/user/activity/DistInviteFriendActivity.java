/*
 * Invite-friends screen: it asks DistUser for the invite count and shows either the number of
 * invited friends or a no-friends message, plus the rule text, from the DistInviteFriendBean
 * event. The g_chan and nickname extras are read in onCreate. g_chan becomes the share link via
 * DistFind, and the nickname goes into the share title. The detail link opens
 * DistFriendRecordActivity. Event registration spans onCreate to onDestroy.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.user.bean.DistInviteFriendBean;
import com.norvinex.lib.distribution.user.manager.DistUser;

/**
 * 邀请好友
 */
public class DistInviteFriendActivity extends ApActivity implements View.OnClickListener {



    /**
     * Extra keys that callers use to pass the channel value and the display nickname.
     */
    public static String G_CHAN = "g_chan";
    public static String NICKNAME = "nickname";
    private RelativeLayout mBackBtn;
    private TextView friendDetailTV;
    private TextView noFriendTV;
    private TextView shareTV;
    private LinearLayout myFriendLL;
    private TextView myFriendTV;
    private String mG_CHAN;
    private String mNickname;
    private TextView ruleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_invist_friend);
        // Registered before the request below is sent, and unregistered in onDestroy.
        EventUtil.register(this);
        initView();
        DistUser.getInstance(mContext.getApplicationContext()).getInviteFriendNum();
        // When the extra is absent mG_CHAN stays null and is passed as is to
        // getRegisterShareTargetUrl.
        if (getIntent().getStringExtra(G_CHAN) != null) {
            mG_CHAN = getIntent().getStringExtra(G_CHAN);
        }
        // Falls back to a default title string when no nickname is given.
        if (getIntent().getStringExtra(NICKNAME) != null) {
            mNickname = getIntent().getStringExtra(NICKNAME);
        } else {
            mNickname = getString(R.string.dist_my_title_default);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.unregister(this);
    }

    public void initView() {
        mBackBtn = (RelativeLayout) findViewById(R.id.backBtn);
        shareTV = (TextView) findViewById(R.id.shareTV);
        friendDetailTV = (TextView) findViewById(R.id.friendDetailTV);
        noFriendTV = (TextView) findViewById(R.id.noFriendTV);
        myFriendLL = (LinearLayout) findViewById(R.id.myFriendLL);
        myFriendTV = (TextView) findViewById(R.id.myFriendTV);
        ruleTV = (TextView) findViewById(R.id.ruleTV);
        mBackBtn.setOnClickListener(this);
        shareTV.setOnClickListener(this);
        friendDetailTV.setOnClickListener(this);
        // Wrapped in an HTML u tag so the link text shows underlined.
        friendDetailTV.setText(Html.fromHtml("<u>" + getString(R.string.dist_my_friend_detail) + "</u>"));
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            finish();
        } else if (view == shareTV) {

            String shareTargetUrl = DistFind.getInstance(mContext.getApplicationContext()).getRegisterShareTargetUrl(mG_CHAN);
            // Title is dist_was_at_me, then the nickname, then the invite title string; the link
            // comes from the channel value.
            ShareActivity.getInstance(((Activity) mContext), this.mContext).myShare(getString(R.string.dist_was_at_me) + mNickname + this.mContext.getString(R.string.dist_invist_friend_title),
                    this.mContext.getString(R.string.dist_invist_friend_content), R.mipmap.dist_invite_friend, shareTargetUrl, false);
        } else if (view == friendDetailTV) {
            Intent intent_detail = new Intent(mContext, DistFriendRecordActivity.class);
            mContext.startActivity(intent_detail);
        }
    }

    // 返回邀请好友数量
    public void onEvent(DistInviteFriendBean bean) {
        // errCode 0 means success; any other code shows only a network-error toast and leaves the
        // views as they were.
        if (bean.errCode == 0) {
            if (bean.obj != null) {
                ruleTV.setText(bean.obj.desc);
            }
            // A positive count shows the friend row, so inviteNum 3 gives tip1, then 3, then tip2;
            // zero or a null obj shows the no-friend text.
            if (bean.obj != null && bean.obj.inviteNum > 0) {
                myFriendLL.setVisibility(View.VISIBLE);
                noFriendTV.setVisibility(View.GONE);
                myFriendTV.setText(getString(R.string.dist_my_friend_tip1) + bean.obj.inviteNum
                        + getString(R.string.dist_my_friend_tip2));
            } else {
                myFriendLL.setVisibility(View.GONE);
                noFriendTV.setVisibility(View.VISIBLE);

            }
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }
}
