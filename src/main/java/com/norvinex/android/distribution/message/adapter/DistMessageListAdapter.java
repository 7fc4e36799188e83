/*
 * Binds one notification message per list row: title, content with spaces stripped, creation time
 * and a title image, then colors the row as read or unread. A message counts as read when its
 * creation time is earlier than the notify time kept in MsgPref, so moving that stored time
 * forward turns older rows grey on the next bind.
 */
package com.norvinex.android.distribution.message.adapter;

import android.content.Context;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.message.bean.DistMessageBean;
import com.norvinex.lib.distribution.message.pref.MsgPref;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

public class DistMessageListAdapter extends QuickAdapter<DistMessageBean> {
    private Context mContext;

    public DistMessageListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final DistMessageBean item) {
        helper.setText(R.id.tv_dist_message_name, item.title);
        // Only the plain space character is removed, including spaces between words; newlines and
        // other whitespace are kept.
        helper.setText(R.id.tv_dist_message_content, item.content.replace(" ", ""));
        String crtTime = item.crt_time;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // crt_time is read as epoch milliseconds, because format accepts a Number and treats it as
        // milliseconds since 1970.
        String crtTimeString = formatter.format(MatchUtil.parseString2Long(crtTime));
        helper.setText(R.id.tv_dist_message_time, crtTimeString);
        SimpleDraweeView draweeView = helper.getView(R.id.iv_dist_message_image);
        FrescoUtils.setUri(draweeView, item.title_img);

        boolean isRead;
        // Strictly earlier counts as read, so a message created exactly at the notify time stays
        // unread.
        if (MatchUtil.parseString2Long(crtTime) < MsgPref.intent(mContext).getNotifyTime()) {
            isRead = true;
        } else {
            isRead = false;
        }
        // Both branches set the same four views, so a row's look depends only on this message,
        // whatever the row showed before.
        if (isRead) {
            helper.setTextColorRes(R.id.tv_dist_message_name, R.color.dist_message_text_readed);
            helper.setTextColorRes(R.id.tv_dist_message_content, R.color.dist_message_text_readed);
            helper.setBackgroundRes(R.id.tv_dist_message_flag_line, R.color.dist_message_readed);
            helper.setTextColorRes(R.id.tv_dist_message_time, R.color.dist_message_text_readed);

        } else {
            helper.setTextColorRes(R.id.tv_dist_message_content, R.color.common_light_gray);
            helper.setTextColorRes(R.id.tv_dist_message_time, R.color.common_light_gray);
            helper.setTextColorRes(R.id.tv_dist_message_name, R.color.black);
            helper.setBackgroundRes(R.id.tv_dist_message_flag_line, R.color.dist_message_unread);
        }

    }
}
