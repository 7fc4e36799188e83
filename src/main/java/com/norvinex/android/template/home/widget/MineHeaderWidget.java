/*
 * Wires up the header of the user-centre screen. It finds its views inside the given layout and
 * sends taps on the settings, notification and sign buttons to other activities; logged-out users
 * are sent to login instead for the last two. It shakes the sign icon on the first logged-in visit
 * and switches the header between two looks. setDarkTheme(true) hides the title, background image
 * and divider and uses the plain icons. setDarkTheme(false) shows them with a fade and uses the
 * "_dark" icons. The isAnimating flag is shared between setDarkTheme and the fade's listener so
 * that a repeat call during the fade does not restart it.
 */
package com.norvinex.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.module.user.activity.SettingActivity;
import com.norvinex.android.module.user.activity.SignActivity;
import com.norvinex.android.module.user.activity.MessageCentreActivity;

/**
 * Holds no state beyond view references and isAnimating. Every public method assumes the
 * constructor found each view it touches.
 */
public class MineHeaderWidget implements View.OnClickListener {
    private Activity activity;
    private RelativeLayout rootView;

    /**
     * Set true when the fade-in starts and false when it ends. setDarkTheme(false) does nothing
     * while it is true, and setDarkTheme(true) clears it.
     */
    private boolean isAnimating;

    private ImageView settingIcon;
    private RelativeLayout notifyLayout;
    private ImageView notifyTag;
    private ImageView messageIcon;
    private ImageView signIcon;
    private RelativeLayout signLayout;
    private TextView titleView;
    private ImageView bgIcon;
    private View dividerView;

    public MineHeaderWidget(Activity activity,RelativeLayout rootView) {
        this.activity = activity;
        this.rootView = rootView;
        bindViews(rootView);
    }

    /**
     * Only the notification, settings and sign views get this class as their listener, so only
     * their ids reach onClick. The title gets its listener from setTitleClickListener.
     */
    private void bindViews(RelativeLayout rootView) {
        settingIcon = rootView.findViewById(R.id.iconSettingIV);
        notifyLayout = rootView.findViewById(R.id.notifyBtnRL);
        notifyTag = rootView.findViewById(R.id.notifyTagIV);
        messageIcon = rootView.findViewById(R.id.iconMessageIV);
        signIcon = rootView.findViewById(R.id.signIV);
        signLayout = rootView.findViewById(R.id.signRL);
        titleView = rootView.findViewById(R.id.titleTV);
        bgIcon = rootView.findViewById(R.id.bgIV);
        dividerView = rootView.findViewById(R.id.dividerLineView);

        // If notifyBtnRL, iconSettingIV or signRL is absent from rootView's layout, these calls
        // throw NullPointerException in the constructor.
        notifyLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        signLayout.setOnClickListener(this);


    }





    /**
     * 设置消息及签到标志
     */
    public void refreshNotifyTag() {

        // When logged in, the shake happens only while the stored first-visit flag is still set,
        // and the flag is cleared straight after. Later calls therefore never shake. When logged
        // out, the badge is hidden; otherwise its visibility is left to setNotifyTagVisibility.
        if (UserPrefs.isLogined()) {

            if (UserPrefs.isFirstEnterMyView()) {
                shakeView(signIcon);
                UserPrefs.setFirstEnterMyView(false);
            }
        } else {
            notifyTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Settings opens with no login check, while the notification and sign branches fall back
        // to IntentHelper.showLogin when the user is logged out.
        switch (v.getId()) {
            case R.id.iconSettingIV:
                Intent intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.notifyBtnRL:
                if (UserPrefs.isLogined()) {
                    Intent intent_message = new Intent(activity, MessageCentreActivity.class);
                    activity.startActivity(intent_message);
                } else {
                    IntentHelper.showLogin(activity);
                }
                break;

            case R.id.signRL:
                // The event is reported before the login check, so taps by logged-out users are
                // counted too.
                ReportTracker.getInstance().reportProduct("11016.11.1", UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intentSign = new Intent(activity, SignActivity.class);
                    intentSign.putExtra(SignActivity.EXTRA_NAME, UserPrefs.getNickName());
                    // The stored score is sent as text, for example a long of 250 becomes the
                    // extra "250".
                    intentSign.putExtra(SignActivity.EXTRA_POINT, String.valueOf(UserPrefs.getUserLong("score")));
                    activity.startActivity(intentSign);
                } else {
                    IntentHelper.showLogin(activity);
                }
                break;
        }
    }

    /**
     * A null view is ignored. The shake comes from the shake_animation resource, and the listener
     * attached to it takes no action in any callback.
     */
    public void shakeView(View v) {
        if (null != v) {
            Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake_animation);
            shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            v.setAnimation(shakeAnim);
            v.startAnimation(shakeAnim);
        }
    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the badge.
     */
    public void setNotifyTagVisibility(int visiablity) {
        notifyTag.setVisibility(visiablity);
    }

    /**
     * The background image's visibility serves as the record of the current look. The dark branch
     * acts only while it is visible and the light branch only while it is gone, so a repeated call
     * with the same argument changes nothing.
     */
    public void setDarkTheme(boolean isDark) {
        if (isDark) {
            if (bgIcon.getVisibility() == View.VISIBLE) {
                titleView.setVisibility(View.GONE);
                bgIcon.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                // Removing the fade and resetting isAnimating together means a following
                // setDarkTheme(false) is not skipped because of a fade that was cut off here.
                bgIcon.setAnimation(null);
                isAnimating = false;
                settingIcon.setImageResource(R.mipmap.ic_mine_set);
                signIcon.setImageResource(R.mipmap.ic_mine_punch);
                messageIcon.setImageResource(R.mipmap.ic_mine_notice);
            }
        } else {
            // During the fade the background is already VISIBLE, so this guard and the GONE check
            // below both keep a second light call from starting another fade.
            if (!isAnimating) {
                if (bgIcon.getVisibility() == View.GONE) {
                    bgIcon.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);

                    // Alpha runs from 0.1 to 1.0 over 1500 ms. One Animation object is shared by
                    // the background and the divider, so its start and end callbacks drive
                    // isAnimating for both.
                    AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation.setDuration(1500);
                    bgIcon.setAnimation(animation);
                    dividerView.setAnimation(animation);

                    titleView.setVisibility(View.VISIBLE);
                    settingIcon.setImageResource(R.mipmap.ic_mine_set_dark);
                    signIcon.setImageResource(R.mipmap.ic_mine_punch_dark);
                    messageIcon.setImageResource(R.mipmap.ic_mine_notice_dark);
                }
            }
        }
    }

    /**
     * The title is not wired in bindViews, so taps on it do nothing until the host passes a
     * listener here.
     */
    public void setTitleClickListener(View.OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }
}
