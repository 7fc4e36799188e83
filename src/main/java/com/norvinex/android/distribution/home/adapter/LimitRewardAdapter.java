/*
 * Shows time-limited reward products as rows whose look and share button depend on where the
 * current time falls against each item's begin and end times. onBindViewHolder first resets every
 * state-dependent view to a disabled grey look. Before the begin time it then adds a grey icon and
 * a start label worded by calendar-day distance. Before the end time it instead switches to the
 * active look, enables sharing and shows the remaining time as hours, minutes and seconds; after
 * the end time the reset look remains. Tapping a row opens product detail flagged as a limited
 * reward, and the share button opens the share panel, whose channel listener reports the share
 * and, for channel "11", opens the multi-picture screen. Times are read once per bind, so the
 * labels change only when rows are rebound.
 */
package com.norvinex.android.distribution.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.RebateProductShareActivity;
import com.norvinex.android.module.product.activity.ShareMorePicActivity;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.DistLimitReward;
import com.norvinex.lib.module.user.pref.UserPref;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LimitRewardAdapter extends RecyclerView.Adapter<LimitRewardAdapter.ViewHolder> {

    private Context mContext;
    private List<DistLimitReward.DistLimitRewardBody> mList;
    /**
     * Scratch fields shared by all rows. The channel "11" branch fills them just before it builds
     * its Intent.
     */
    private ArrayList<String> detailpics;
    private String picUrls;
    private static final String EXTRA_URLS = "EXTRA_URLS";
    private String productName;
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";


    public LimitRewardAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<DistLimitReward.DistLimitRewardBody> list) {
        mList = list;
        notifyDataSetChanged();
    }

    private void fillLayout(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = (int) (CommonUtils.getScreenWidth(mContext) / 3.5f);
        view.setLayoutParams(params);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.dist_home_limit_reward_item_new, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DistLimitReward.DistLimitRewardBody item = mList.get(position);
        // An empty subtitle falls back to the name. Otherwise the subtitle is shown.
        if (TextUtils.isEmpty(item.subtitle)) {
            holder.name.setText(item.name);
        } else {
            holder.name.setText(item.subtitle);
        }

        // The commission label uses commission, while the share button text uses highcommission,
        // both through MatchUtil.transPrice.
        holder.moneyTV.setText(mContext.getString(R.string.dist_edit_commissio)
                + MatchUtil.transPrice(item.commission));
        FrescoUtils.setUri(holder.image, item.logourl);
        holder.shareBtn.setText(mContext.getString(R.string.dist_edit_make)
                + MatchUtil.transPrice(item.highcommission));
        // calendar holds the current time. It is read once and compared against both bounds below.
        Calendar calendar = Calendar.getInstance();
        Calendar begin = Calendar.getInstance();
        // begin_time and end_time are epoch milliseconds held as decimal strings. A non-numeric
        // value makes parseLong throw NumberFormatException, and the bind fails.
        begin.setTimeInMillis(Long.parseLong(item.begin_time));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Long.parseLong(item.end_time));
        // Rows are recycled, so every state-dependent view is first reset to the ended look: no
        // time text, no drawable, grey text, disabled and grey frames. An item past its end time
        // keeps exactly this look.
        holder.timeTV.setText("");
        holder.shareBtn.setCompoundDrawables(null, null, null, null);
        holder.shareBtn.setTextColor(mContext.getResources().getColor(R.color.norvinex_c7));
        holder.shareBtn.setEnabled(false);
        holder.shareItmeRL.setBackgroundResource(R.drawable.dist_commission_bg_btn_frame_with_c7);
        holder.imageRL.setBackgroundResource(R.drawable.dist_limit_reward_bg_btn_frame_c7);
        // Each format uses the default locale and time zone. Two of the patterns come from string
        // resources.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format = new SimpleDateFormat(mContext.getString(R.string.time_month_date_hour));
        SimpleDateFormat dayFormat = new SimpleDateFormat(mContext.getString(R.string.time_month_date));
        SimpleDateFormat detaiTime = new SimpleDateFormat("HH:mm:ss");
        // before compares instants, so a current time equal to begin falls through to the running
        // branch.
        if (calendar.before(begin)) {
            // Not started yet: show when the reward begins
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ic_timelimit_rebate_unshare);
            // setCompoundDrawables draws nothing without bounds. Here the bounds are 70% of the
            // minimum size, so a 40x40 icon is drawn at 28x28.
            drawable1.setBounds(0, 0, (int)(drawable1.getMinimumWidth()*0.7), (int)(drawable1.getMinimumHeight()*0.7f));
            holder.shareBtn.setCompoundDrawables(null, null, drawable1, null);
            holder.shareBtn.setEnabled(false);
            holder.shareItmeRL.setBackgroundResource(R.drawable.dist_commission_bg_btn_frame_with_c7);
            holder.imageRL.setBackgroundResource(R.drawable.dist_limit_reward_bg_btn_frame_c7);
            // The day difference counts calendar days between today and the begin date, across
            // years. With today at day 100, a begin on day 101 shows "tomorrow", and a begin on
            // Jan 1 seen on Dec 31 also shows "tomorrow".
            long dayDiff = Math.round((startOfDay(begin) - startOfDay(calendar)) / (24 * 3600 * 1000.0));
            // Distances 0, 1 and 2 each have their own string with the HH:mm start time. Any other
            // distance shows the month and date from dayFormat instead.
            if (dayDiff == 0){
                holder.timeTV.setText(mContext.getString(R.string.time_today_start,timeFormat.format(new Date(begin.getTimeInMillis()))));
            }else if (dayDiff == 1){
                holder.timeTV.setText(mContext.getString(R.string.time_tomorrow_start,timeFormat.format(new Date(begin.getTimeInMillis()))));
            }else if (dayDiff == 2){
                holder.timeTV.setText(mContext.getString(R.string.time_after_start,timeFormat.format(new Date(begin.getTimeInMillis()))));
            }else if (dayDiff > 2 || dayDiff < 0){
                holder.timeTV.setText(mContext.getString(R.string.time_other_start,dayFormat.format(new Date(begin.getTimeInMillis()))));
            }
        } else if (calendar.before(end)) {
            // Running: enable sharing and show the remaining time
            holder.shareItmeRL.setBackgroundResource(R.drawable.dist_commission_bg_btn_frame_with_c1);
            holder.imageRL.setBackgroundResource(R.drawable.dist_limit_reward_bg_btn_frame_c1);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dist_ic_home_time_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.ic_timelimit_rebate_share);
            drawable1.setBounds(0, 0, (int)(drawable1.getMinimumWidth()*0.7), (int)(drawable1.getMinimumHeight()*0.7f));
            holder.shareBtn.setCompoundDrawables(null, null, drawable1, null);
            holder.shareBtn.setEnabled(true);
            holder.shareBtn.setTextColor(mContext.getResources().getColor(R.color.norvinex_c1));
            // Remaining time until end, in milliseconds.
            long mm = end.getTimeInMillis() - calendar.getTimeInMillis();
            if (mm > 0){
                // Whole days are counted into the hours. For example, 90061000 ms (1 day 1 h 1 min
                // 1 s) gives hh=25, mi=1, ss=1 and shows "25:01:01".
                long hh = mm / (3600 * 1000);
                // Taking the remainder by a day before the remainder by an hour does not change
                // the result, because an hour divides a day evenly.
                long  mi = (mm % (3600 * 24 * 1000) % (3600 * 1000)) / (60*1000);
                long   ss = ((mm % (3600 * 24 * 1000) % (3600 * 1000)) % (60*1000)) / 1000;
                // hh is not capped, so a reward ending in 5 days shows 120 hours.
                holder.timeTV.setText(mContext.getString(R.string.dist_limit_reward_remainder_time)+fullZero(hh)+":"+fullZero(mi)+":"+fullZero(ss));
            }else {
                holder.timeTV.setText("00:00:00");
            }
        }

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApStatisticalUtil.i().onEvent(mContext,
						"Event_Rebate_HighRebate_Detail");
                // The detail screen gets the product id, with EXTRA_DIST and EXTRA_LIMIT_REWARD
                // both true.
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("EXTRA_DIST", true);
                intent.putExtra("EXTRA_PID", item.pid);
                intent.putExtra("EXTRA_LIMIT_REWARD", true);
                mContext.startActivity(intent);
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApStatisticalUtil.i().onEvent(mContext,
						"Event_Rebate_HighRebate_Share");
                // The share URL uses the channel stored in UserPref, not a value set on this
                // adapter.
                final String shareTargetUrl = DistFind.getInstance(mContext.getApplicationContext())
                        .getShareTargetUrl(
                                item.pid,
                                UserPref.intent(mContext).getGchan());
                // The cast requires an Activity Context. The share carries highcommission without
                // the yuan sign.
                RebateProductShareActivity
                        .getInstance((Activity) mContext, mContext)
                        .myShare(
                                item.name,
                                mContext.getString(R.string.share_content3),
                                item.logourl,
                                shareTargetUrl, true,
                                MatchUtil.transPriceWithoutSignNew(item.highcommission),
                                item.sellingPoint, item.descword);
                RebateProductShareActivity
                        .getInstance((Activity) mContext, mContext)
                        .setOnChannelClickLister(
                                new RebateProductShareActivity.OnChannelClickLister() {
                                    @Override
                                    public void onClick(String type) {

                                        // shareProduct and shareFinish both run for every channel,
                                        // including "11".
                                        DistEdit.getInstance(
                                                mContext.getApplicationContext())
                                                .shareProduct(item.pid,
                                                        type);

                                        DistEdit.getInstance(mContext)
                                                .shareFinish(type,
                                                        shareTargetUrl, null);
                                        // Channel "11" opens the multi-picture share screen
                                        if ("11".equals(type)) {
                                            // The pictures are joined only after channel "11" is
                                            // picked, so ["a","b"] gives "a,b" and an empty list
                                            // gives an empty string.
                                            detailpics = item.detailpics;
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (int i = 0; i < detailpics.size(); i++) {
                                                String itm = detailpics.get(i);
                                                if (stringBuilder.length() != 0) {
                                                    stringBuilder.append(",");
                                                }
                                                stringBuilder.append(itm);
                                            }
                                            picUrls = stringBuilder.toString();
                                            productName = item.name;
                                            LogUtil.i("pid：" + item.pid);
                                            // The multi-picture screen gets the urls, name and
                                            // share URL. No product id extra is set on this path.
                                            Intent intent = new Intent(
                                                    mContext,
                                                    ShareMorePicActivity.class);
                                            intent.putExtra(EXTRA_URLS,
                                                    picUrls);
                                            intent.putExtra(
                                                    EXTRA_PRODUCT_NAME,
                                                    productName);
                                            intent.putExtra(EXTRA_SHARE_URL,
                                                    shareTargetUrl);
                                            LogUtil.i("picUrls:" + picUrls);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });

            }
        });
    }

    /**
     * Returns midnight of c's calendar date in the default time zone. clear zeroes every field,
     * including hour and millisecond, before the year, month and day are set.
     */
    private static long startOfDay(Calendar c) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }

    /**
     * Pads values below 10 to two digits: 5 gives "05", 25 stays "25" and 120 keeps all three
     * digits.
     */
    private String fullZero(long timeUnitInt){
        if (timeUnitInt < 10){
            return "0"+String.valueOf(timeUnitInt);
        }
        return String.valueOf(timeUnitInt);
    }

    @Override
    public int getItemCount() {
        // Gives zero rows before setList is called, so onBindViewHolder never reads a null list.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View frame;
        public TextView name;
        public SimpleDraweeView image;
        public TextView moneyTV;
        public TextView timeTV;
        public TextView shareBtn;
        public RelativeLayout shareItmeRL;
        private final RelativeLayout imageRL;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frameView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            moneyTV = (TextView) itemView.findViewById(R.id.moneyTV);
            timeTV = (TextView) itemView.findViewById(R.id.timeTV);
            shareBtn = (TextView) itemView.findViewById(R.id.shareBtn);
            shareItmeRL= (RelativeLayout)itemView.findViewById(R.id.shareItmeRL);
            imageRL = (RelativeLayout)itemView.findViewById(R.id.imageRL);
        }
    }
}
