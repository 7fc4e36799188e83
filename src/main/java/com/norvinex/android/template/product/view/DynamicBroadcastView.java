/*
 * A single-line activity notice with an avatar and a text line that appears and then removes
 * itself. setDynamicBroadcast builds the text from the activity type, loads the avatar through
 * Fresco, runs fadeIn, and posts hideTask so fadeOut runs 4000 ms later. Both fades pair a view
 * Animation set on the two child views, sliding in from one own-height below or out to one
 * own-height above while changing alpha, with an ObjectAnimator on the whole view's alpha.
 */
package com.norvinex.android.template.product.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BroadcastInfo;
import com.norvinex.android.template.utils.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicBroadcastView extends LinearLayout {

    /**
     * Copies of the most recent specs given to onMeasure, refreshed on every measure pass.
     */
    int widthMeasureSpec;
    int heightMeasureSpec;

    SimpleDraweeView avatarView;
    TextView contentView;
    Animation animation;
    LinearLayout parentLayout;

    /**
     * fadeInDuration sets the 500 ms entrance and fadeOutDuration the 1000 ms exit; the delay
     * before hiding is the 4000 ms passed to postDelayed in setDynamicBroadcast.
     */
    private int displayDuration = 3000;
    private int fadeInDuration = 500;
    private int fadeOutDuration = 1000;

    int reservedInt1;
    int reservedInt2;

    Runnable hideTask;



    public DynamicBroadcastView(Context context) {
        super(context);

        // Created once per view, so each setDynamicBroadcast call queues the same Runnable
        // instance.
        hideTask = this::hide;

        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_broadcast, this, true);

        initView(context);
    }

    public DynamicBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);

        hideTask = this::hide;

        // Every constructor inflates the layout and binds the child views, since
        // setDynamicBroadcast and both animations need them.
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_broadcast, this, true);

        initView(context);
    }

    public DynamicBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        hideTask = this::hide;

        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_broadcast, this, true);

        initView(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicBroadcastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        hideTask = this::hide;

        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_broadcast, this, true);

        initView(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }


    private void initView(Context context) {
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        // The inner layout starts half transparent, and the fades leave that value alone because
        // they animate the children and this view's own alpha.
        parentLayout.setAlpha(0.5f);
        avatarView = (SimpleDraweeView) findViewById(R.id.sd_avatar);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    public void setDynamicBroadcast(BroadcastInfo.BroadcastDetails object) {
        // Starts empty, so an actType other than 1, 2 or 3 clears the text rather than keeping the
        // previous notice.
        String text = "";
        switch (object.getActType()) {
            case 1:
                // Types 1, 2 and 3 pick the purchase, share or get template, each filled in the
                // same order with nick name, a relative time from createTime, and goods name.
                text = getContext().getString(R.string.purchase_params, object.getNickName(),
                        DateFormatUtils.getTimeAgoText(object.getCreateTime()), object.getGoodsName());
                break;
            case 2:
                text = getContext().getString(R.string.share_params, object.getNickName(),
                        DateFormatUtils.getTimeAgoText(object.getCreateTime()), object.getGoodsName());
                break;
            case 3:
                text = getContext().getString(R.string.get_params, object.getNickName(),
                        DateFormatUtils.getTimeAgoText(object.getCreateTime()), object.getGoodsName());
                break;
        }
        contentView.setText(text);

        Logger.d("mess", "-------------test");
        Logger.d("mess", "text:" + contentView.getText().toString());


        FrescoImageLoader2.displayImage(avatarView, object.getHeadImgUrl());
        // With the 500 ms entrance and the 4000 ms delay below, the notice stays fully shown for
        // about 3.5 s before the 1000 ms exit. A second call before the first timer fires leaves
        // both posts queued, so the earlier one starts fadeOut sooner than 4000 ms after the
        // second call.
        fadeIn();

        // hide the broadcast again after a delay
        postDelayed(hideTask, 4000);
    }


    private void fadeIn() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(fadeInDuration);
        // Fill-after keeps the children at their end state, opaque and in place, once the 500 ms
        // set finishes.
        animationSet.setFillAfter(true);

        // Y starts one times the view's own height below its position and ends at 0, so a 40 px
        // tall text view starts 40 px lower and rises into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, //fromXDelta
                Animation.RELATIVE_TO_SELF, 0, //toXDelta
                Animation.RELATIVE_TO_SELF, 1, //fromYDelta
                Animation.RELATIVE_TO_SELF, 0); //toYDelta
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.d("mess", "onAnimationStart........");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d("mess", "onAnimationEnd........");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The children are made visible before starting because fadeOut's end listener leaves them
        // INVISIBLE.
        avatarView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        // The same AnimationSet instance is started on both children, so they share one timing.
        avatarView.startAnimation(animationSet);
        contentView.startAnimation(animationSet);


        // Alongside the child animations, the whole view's alpha runs from 0 to 1 with the
        // ObjectAnimator default duration of 300 ms.
        ObjectAnimator alphaanimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        alphaanimator.start();
    }


    private void fadeOut() {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // There is no fill-after here; instead the end listener hides the children, so they do not
        // reappear at their original position when the set ends.
        animationSet.setDuration(fadeOutDuration);

        // Y moves from 0 to minus one own-height, so a 40 px tall view slides 40 px up and out
        // while alpha goes from 1 to 0 over 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, //fromXDelta
                Animation.RELATIVE_TO_SELF, 0, //toXDelta
                Animation.RELATIVE_TO_SELF, 0, //fromYDelta
                Animation.RELATIVE_TO_SELF, -1); //toYDelta
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                avatarView.setVisibility(INVISIBLE);
                contentView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        avatarView.startAnimation(animationSet);
        contentView.startAnimation(animationSet);

        // The whole view's alpha also drops to 0, so it stays transparent until the next fadeIn
        // raises it again.
        ObjectAnimator alphaanimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaanimator.start();
    }

    /**
     * Target of hideTask, run on the UI thread through postDelayed.
     */
    final void hide() {
        fadeOut();
    }

}
