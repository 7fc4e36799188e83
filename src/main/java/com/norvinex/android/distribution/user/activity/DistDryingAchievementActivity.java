/*
 * Builds its layout in code, registers with EventBus, asks DistUser for the achievement and waits
 * for a ShareAchievementBean event. On success the event fills the avatar, name, share count,
 * commission, time and QR code. It also keeps the info for sharing and enables the share button
 * when a share link came back. Otherwise a network-error toast shows. The share button sends that
 * link as plain text through the system chooser.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.distribution.user.bean.ShareAchievementBean;
import com.norvinex.lib.distribution.user.manager.DistUser;

import de.greenrobot.event.EventBus;

/**
 * 晒业绩: shows the user's achievement card (avatar, name, shares, commission, QR code) and shares
 * its link.
 */
public class DistDryingAchievementActivity extends ApActivity implements View.OnClickListener {
    /** The chest op that asks for the achievement; DistDryingCompanyActivity asks with 2. */
    private final static int op = 1;

    private SimpleDraweeView headDV;
    private SimpleDraweeView codeDV;
    private TextView nameTV;
    private TextView shareNumTV;
    private TextView commissionTV;
    private TextView timeTV;
    private Button shareBtn;
    /**
     * Set only by a successful answer; onClick needs it before sharing.
     */
    private ShareAchievementBean.AchievementInfo mInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        // Registered before the request so the answer's event finds a subscriber; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        // The show() made before the request is matched by the dismiss() in onEvent, on success
        // and on failure alike.
        show();
        DistUser.getInstance(mContext).shareAchievement(op);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private View buildContent() {
        // Half the screen width: on a 1080 px wide screen the QR code is 540 px square and the
        // avatar 270 px.
        int size = getResources().getDisplayMetrics().widthPixels / 2;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        headDV = new SimpleDraweeView(this);
        root.addView(headDV, new LinearLayout.LayoutParams(size / 2, size / 2));
        nameTV = addText(root);
        shareNumTV = addText(root);
        commissionTV = addText(root);
        timeTV = addText(root);
        codeDV = new SimpleDraweeView(this);
        root.addView(codeDV, new LinearLayout.LayoutParams(size, size));
        shareBtn = new Button(this);
        shareBtn.setText(R.string.product_detail_title_share);
        // Stays disabled until an answer with a non-empty share link arrives.
        shareBtn.setEnabled(false);
        shareBtn.setOnClickListener(this);
        root.addView(shareBtn);
        return root;
    }

    private TextView addText(LinearLayout root) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        root.addView(tv);
        return tv;
    }

    public void onEvent(ShareAchievementBean bean) {
        dismiss();
        // Success means errCode 0 with a body. A failed or empty answer leaves the views and mInfo
        // as they were.
        if (bean.errCode == 0 && bean.obj != null) {
            mInfo = bean.obj;
            // Images are set only for non-empty addresses, so a missing one leaves that view
            // unchanged.
            if (!TextUtils.isEmpty(mInfo.headImgurl)) {
                headDV.setImageURI(Uri.parse(mInfo.headImgurl));
            }
            if (!TextUtils.isEmpty(mInfo.twoDimensionCodeUrl)) {
                codeDV.setImageURI(Uri.parse(mInfo.twoDimensionCodeUrl));
            }
            nameTV.setText(mInfo.nicName);
            shareNumTV.setText(getString(R.string.dist_have_share_count, mInfo.shareNum));
            commissionTV.setText(getString(R.string.dist_have_share_commission, mInfo.comission));
            timeTV.setText(mInfo.createTime);
            shareBtn.setEnabled(!TextUtils.isEmpty(mInfo.shareUrl));
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    @Override
    public void onClick(View v) {
        // mInfo != null ensures a successful answer has arrived before sharing.
        if (v == shareBtn && mInfo != null) {
            // The achievement link goes to the system share sheet.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mInfo.shareUrl);
            startActivity(Intent.createChooser(intent, getString(R.string.product_detail_title_share)));
        }
    }
}
