/*
 * Shows the user's business card, with nickname, avatar, a rule line with the rate highlighted,
 * and tips, and lets the user share a link to it. Each onResume registers for events and starts
 * the HttpHandler, whose onStart callback sends the card request. The reply arrives as a
 * DistBusinessCardBean and is kept for building the share title and link. Events are received only
 * between onResume and onPause, so a reply that arrives while paused is not handled. After a
 * successful share, a ProductShareBean event triggers a follow-up share call through DistUser.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.module.home.utils.HttpHandler;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.distribution.user.bean.DistBusinessCardBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

public class DistBusinessCardActivity extends ApActivity implements View.OnClickListener {

    private ImageView backBtn;
    private SimpleDraweeView userAvatorDV;
    private TextView userNameTV;
    private TextView shareBtnTV;
    private TextView titleTV;
    private TextView tipTV;
    /**
     * Holds the last successful card reply. It stays null until one arrives, and while it is null
     * the g_chan check in onClick blocks sharing.
     */
    private DistBusinessCardBean mDistBusinessCardBean;
    private HttpHandler mHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_business_card_activity);
        initView();

        // The request lives in onStart, so it runs each time mHttpHandler.start() is called, which
        // happens once per onResume.
        mHttpHandler = new HttpHandler((Activity) mContext);
        mHttpHandler.setOnUpdateListener(new HttpHandler.OnUpdateListener() {
            @Override
            public void onStart() {
                //网络请求
                if (mContext != null) {
                    User.getInstance(mContext.getApplicationContext()).getBusinessCardInfo();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before start lets the reply to this resume's request reach onEvent.
        EventUtil.register(this);
        mHttpHandler.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.backBtn);
        userAvatorDV = (SimpleDraweeView) findViewById(R.id.userAvatorDV);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        shareBtnTV = (TextView) findViewById(R.id.shareBtnTV);
        titleTV = (TextView) findViewById(R.id.titleTV);
        tipTV = (TextView) findViewById(R.id.tipTV);

        userAvatorDV.setOnClickListener(this);
        shareBtnTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    public void onEvent(DistBusinessCardBean bean) {
        if (bean.errCode == 0) {
            mDistBusinessCardBean = bean;
            if (!TextUtils.isEmpty(bean.obj.nickname)) {
                userNameTV.setText(bean.obj.nickname);
            } else {
                userNameTV.setText(R.string.dist_my_title_default);
            }
            if (!TextUtils.isEmpty(bean.obj.headimgurl)) {
                FrescoUtils.setUri(userAvatorDV, bean.obj.headimgurl);
            } else {
                FrescoUtils.setUri(userAvatorDV, Uri.parse("res:///" + R.mipmap.dist_my_zhanwei));
            }
            // Rule and tips are set only when present; otherwise the layout text stays. The rate
            // is appended after the rule inside a red font tag, so rule "Rate: " with rate "5%"
            // renders as "Rate: 5%" with 5% in red.
            if (!TextUtils.isEmpty(bean.obj.rule)) {
                titleTV.setText(Html.fromHtml(bean.obj.rule + "<font color = \'#ff0000\'>" + bean.obj.rate + "</font>"));
            }
            if (!TextUtils.isEmpty(bean.obj.tips)) {
                tipTV.setText(bean.obj.tips);
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    public synchronized void onEvent(ProductShareBean bean) {
        // Only a successful share is reported back through DistUser.
        if (bean.isSuccess) {
            DistUser.getInstance(mContext).shareBsinessCard();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareBtnTV) {
            String shareUserName;
            // The title is the nickname, or a fallback string when no card or nickname is known,
            // followed by a second fixed string.
            if (mDistBusinessCardBean != null && !TextUtils.isEmpty(mDistBusinessCardBean.obj.nickname)) {
                shareUserName = mDistBusinessCardBean.obj.nickname;
            } else {
                shareUserName = mContext.getString(R.string.dist_share_my_business_card_share_title);
            }
            String shareTitle = shareUserName + mContext.getString(R.string.dist_share_my_business_card_share_title2);
            String shareContent = getString(R.string.share_content4);
            // Without a loaded card that carries g_chan, tapping share does nothing. The link
            // appends g_chan and a fixed t_id; for example, g_chan abc gives
            // DIST_SHARE_BUSINESS_CARD?g_chan=abc&t_id=S_2000.
            if (mDistBusinessCardBean != null && mDistBusinessCardBean.obj != null && mDistBusinessCardBean.obj.g_chan != null) {
                String shareTargetUrl = Http.DIST_SHARE_BUSINESS_CARD + "?g_chan=" + mDistBusinessCardBean.obj.g_chan + "&t_id=S_2000";
                ShareActivity.getInstance((Activity) mContext, mContext).myShare(shareTitle, shareContent, R.mipmap.ic_norvinex, shareTargetUrl, true);
            }
        } else if (v == backBtn) {
            finish();
        }
    }
}
