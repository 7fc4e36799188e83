/*
 * A horizontal strip holds a screen-wide photo pager and, to its right, a footer that starts off
 * screen. When the user is on the last photo and drags left, the touch is intercepted and each
 * move pushes the pager's left margin further negative, with damping, which slides the footer into
 * view. Past a threshold the footer text changes and its arrow rotates. Releasing calls the
 * OnReleaseListener if that threshold was reached, and always animates the margin back to zero. An
 * inner adapter supplies the photo pages, opens a full-screen viewer on tap, and keeps the
 * IndicatorView and the corner icon in step with the selected page.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.base.activity.PhotoViewActivity;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.lib.base.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class ProductPhotoView extends LinearLayout {
    /**
     * Milliseconds for the spring back to margin zero after release.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * This is the damping at margin zero; it falls by 0.25 for each footer width pulled (see
     * applyPullOffset).
     */
    private static final float DAMPING_BASE = 1.0f;


    /**
     * NONE while the pull is short of the threshold, REFRESH once past it; only REFRESH makes a
     * release call the listener.
     */
    enum PullStateE {
        PULL_STATE_NONE,
        PULL_STATE_REFRESH
    }

    private ViewGroup headerContainer;
    private HackyViewPager viewPager;
    private View footView;
    /**
     * Raw screen X of the last touch. It is set on down and advanced on each move, so onTouchEvent
     * works in per-move deltas.
     */
    private int downX;
    private IndicatorView indicatorView;
    private PhotoPagerAdapter photoAdapter;
    private List<String> picList;
    private SimpleDraweeView iconView;
    private View circleLayout;
    private String iconUrl;

    /**
     * The footer's measured natural width, which also serves as the unit for damping and the base
     * of the release threshold.
     */
    private int footWidth;

    private PullStateE pullState = PullStateE.PULL_STATE_NONE;

    private TextView footPrompt;
    private ImageView footArrow;

    /**
     * Extra pixels beyond footWidth that the header must be pulled before a release counts.
     */
    private int pullThreshold = 50;

    /**
     * Read from the endtodetail attribute; when false the footer is never added and drags are
     * never intercepted.
     */
    private boolean endToDetail = true;

    private OnReleaseListener releaseListener;

    public ProductPhotoView(Context context) {
        super(context);
        // This constructor reads no attributes, so endToDetail keeps its default of true.
        initView(context);
    }

    public ProductPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewWithAttrs(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewWithAttrs(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductPhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViewWithAttrs(context,attrs);
    }

    public void setOnReleaseLintener(OnReleaseListener lintener) {
        releaseListener = lintener;
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        initChildViews();
    }

    private void initViewWithAttrs(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        // Must run before initChildViews, which reads endToDetail to decide whether to add the
        // footer.
        readAttributes(context, attrs);

        initChildViews();
    }

    public void setPicList(List<String> picsList) {
        setPicList(picsList, "");
    }

    public void setPicList(List<String> picsList, String iconUrl) {
        this.iconUrl = iconUrl;
        picList = picsList;
        photoAdapter.setPicUrls(picsList);
        // With the limit equal to the page count, every page stays alive while swiping instead of
        // being destroyed and re-inflated.
        viewPager.setOffscreenPageLimit(picList.size());
        indicatorView.setIndicatorCount(picList.size());
        Logger.d("----------------->>>" + iconUrl);
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(GONE);
        } else {
            // The icon shows only on the first page; onPageSelected keeps this rule as pages
            // change.
            iconView.setVisibility(viewPager.getCurrentItem() == 0 ? VISIBLE : GONE);
            FrescoImageLoader2.displayImage(iconView, iconUrl);
        }
    }

    public void setState(String state) {
        // Assumes the circle layout's first child is a TextView. "UP" and "DOWN" pick two
        // different strings, and any other state leaves the text unchanged.
        TextView tv_state = (TextView) ((ViewGroup)circleLayout).getChildAt(0);
        Logger.d("mess", "tv_state:" + (tv_state==null));
        if ("UP".equals(state)) {
            tv_state.setText(getContext().getString(AppResources.StringRes.product_sold_out));
        } else if ("DOWN".equals(state)) {
            tv_state.setText(getContext().getString(AppResources.StringRes.product_sold_down));
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.ProductPhotoView);
        if (typedArray != null) {
            endToDetail = typedArray.getBoolean(AppResources.StyleableRes.ProductPhotoView_endtodetail, true);
            typedArray.recycle();
        }
    }

    private void initChildViews() {
        // The header is a FrameLayout as wide as the screen, so in this horizontal layout the
        // footer sits just past the right screen edge until the header's left margin goes
        // negative.
        headerContainer = new FrameLayout(getContext());
        View view = LayoutInflater.from(getContext()).inflate(AppResources.CommonLayoutRes.layout_product_photo_view, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, LayoutParams.MATCH_PARENT);
        headerContainer.addView(view);
        addView(headerContainer, params);

        viewPager = (HackyViewPager)view.findViewById(AppResources.IdRes.adVP);
        indicatorView = (IndicatorView)view.findViewById(AppResources.IdRes.picIndicatorView);
        circleLayout = view.findViewById(AppResources.IdRes.circleLL);
        iconView = (SimpleDraweeView) view.findViewById(AppResources.IdRes.iconDV);
        photoAdapter = new PhotoPagerAdapter(getContext());
        viewPager.setAdapter(photoAdapter);
        viewPager.addOnPageChangeListener(photoAdapter);
        viewPager.setCurrentItem(0);

        footView = LayoutInflater.from(getContext()).inflate(AppResources.CommonLayoutRes.layout_product_photo_view_foot, null);
        // The footer was inflated with a null root and so has no layout params, so the private
        // measureChild below measures it at its natural width. That width sizes the footer and
        // drives the pull math.
        measureChild(footView);
        footWidth = footView.getMeasuredWidth();

        ViewGroup.LayoutParams footParams = new ViewGroup.LayoutParams(footWidth, LayoutParams.MATCH_PARENT);

        footPrompt = (TextView)footView.findViewById(AppResources.IdRes.promptTV);
        footArrow = (ImageView) footView.findViewById(AppResources.IdRes.footPromptIV);

        if (endToDetail) {
            addView(footView, footParams);
        }
    }

    public View getCircleLL() {
        return circleLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        int evX = (int) ev.getRawX();

        boolean intercept;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Move events are taken from the pager only when shouldInterceptDrag agrees; once
                // this returns true, the rest of the gesture goes to onTouchEvent.
                intercept = shouldInterceptDrag(evX);
                break;
            case MotionEvent.ACTION_DOWN:
                // After recording where the finger went down, control falls through to default, so
                // the superclass still decides on ACTION_DOWN.
                downX = evX;

            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    private boolean shouldInterceptDrag(int evX) {
        boolean res = false;
        // Example: with 5 photos, the drag is intercepted only on page index 4, and only when the
        // finger is now left of where it went down (downX - evX > 0). Any rightward drag, or a
        // drag on an earlier page, stays with the pager.
        if (endToDetail && picList!=null && !picList.isEmpty()) {
            if (viewPager.getCurrentItem()==picList.size()-1 && downX-evX>0) {
                res = true;
            } else {
                res = false;
            }
        }
        if (res) {
            // Stops ancestors, such as a scrolling parent, from taking the drag once this view
            // owns it.
            getParent().requestDisallowInterceptTouchEvent(res);
        }

        return res;
    }




    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int evX = (int) ev.getRawX();

        final int action = ev.getAction();
        int offset = 0;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // downX is advanced right after this, so offset is the change since the previous
                // move; negative values pull the header left.
                offset = evX - downX;

                applyPullOffset(offset);

                downX = evX;

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release fires the listener only when the pull passed the threshold, and the
                // header springs back in every case.
                if (pullState == PullStateE.PULL_STATE_REFRESH && releaseListener != null) {
                    releaseListener.onRelease();
                }
                animateHeaderTo(0, ANIMATION_DURATION);

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    private int applyPullOffset(int offset) {
        LayoutParams params = (LayoutParams) headerContainer.getLayoutParams();
        // Damping shrinks as the pull grows: with footWidth 200 and margin -200 it is 1 - 0.25 =
        // 0.75, and it never goes below 0.1, so further pulling moves the header less and less.
        float damping = Math.max(DAMPING_BASE - Math.abs((float)params.leftMargin / footWidth * 0.25f), 0.1f);
        // Taking the min with 0 keeps the margin from going positive, so dragging right can only
        // bring the header back to rest. Example: margin -200, offset -40 and damping 0.75 give
        // -230.
        float targetWidth = Math.min(params.leftMargin + offset * damping, 0);
        params.leftMargin = (int) targetWidth;
        headerContainer.setLayoutParams(params);


        // With footWidth 200 and pullThreshold 50 the boundary is -250. Below it the state becomes
        // REFRESH once and the arrow turns from 0 to 180 degrees; above it a REFRESH state reverts
        // to NONE and the arrow turns on to 360. A margin of exactly -250 changes nothing.
        if (targetWidth < (-footWidth - pullThreshold)) {
            if (pullState != PullStateE.PULL_STATE_REFRESH) {
                footPrompt.setText(AppResources.StringRes.product_photo_view_foot_release);
                final ObjectAnimator mAnimatorRotate = ObjectAnimator.ofFloat(footArrow, "rotation", 0.0F, 180.0F);
                mAnimatorRotate.setDuration(250);
                mAnimatorRotate.start();

                pullState = PullStateE.PULL_STATE_REFRESH;
            }
        } else if (targetWidth > (-footWidth - pullThreshold) && pullState != PullStateE.PULL_STATE_NONE) {
            footPrompt.setText(AppResources.StringRes.product_photo_view_foot_left);
            final ObjectAnimator mAnimatorRotate = ObjectAnimator.ofFloat(footArrow, "rotation", 180f, 360f);
            mAnimatorRotate.setDuration(250);
            mAnimatorRotate.start();

            pullState = PullStateE.PULL_STATE_NONE;
        }

        invalidate();

        return params.leftMargin;
    }

    /**
     * Animates the header's left margin from its current value to end with deceleration, writing
     * each frame through setHeaderLeftMargin. onTouchEvent calls it with end 0 to slide the footer
     * back off screen.
     */
    public void animateHeaderTo(float end, int time) {
        int start = getHeaderLeftMargin();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float temp = (Float) valueAnimator.getAnimatedValue();
                setHeaderLeftMargin((int) temp);
            }
        });
        animator.start();
    }

    private void setHeaderLeftMargin(int leftMargin) {
        LayoutParams params = (LayoutParams) headerContainer.getLayoutParams();
        params.leftMargin = leftMargin;
        headerContainer.setLayoutParams(params);
        invalidate();
    }

    private int getHeaderLeftMargin() {
        LayoutParams params = (LayoutParams) headerContainer.getLayoutParams();
        return params.leftMargin;
    }

    /**
     * Supplies one inflated photo page per URL and also listens for page changes; initChildViews
     * registers it in both roles.
     */
    class PhotoPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<String> picUrls;

        private Context context;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
        }

        public void setPicUrls(List<String> picUrls) {
            this.picUrls = picUrls;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so a new URL list from setPicUrls replaces all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages, so instantiateItem is never reached when
            // there are no URLs.
            if (picUrls == null || picUrls.isEmpty()) {
                return 0;
            }

            return picUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = picUrls.get(position);
            View view = inflate(context, AppResources.CommonLayoutRes.layout_product_photo_item, null);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(AppResources.IdRes.imageIV);
            FrescoImageLoader2.loadImage(imageView, url);

            // A tap opens PhotoViewActivity with the whole URL list and the tapped page index
            // under the "EXTRA_PHOTO" key.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.PhotoList photos = new PhotoViewActivity.PhotoList();
                    photos.urls = picUrls;
                    photos.index = position;
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra("EXTRA_PHOTO", photos);
                    context.startActivity(intent);
                }
            });

            container.addView(view);

            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem removes it directly.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            // Keeps the dot row in step, and the icon follows the same page-0 rule as setPicList.
            indicatorView.selectIndicator(position);

            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(position == 0 ? View.VISIBLE : GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Measures a view that has no parent. Width is exact when its params give a positive pixel
     * width; otherwise it is unspecified, so the view takes its natural width. Height is measured
     * against an unspecified size of 0, so it is exact only for a fixed pixel height. Without
     * layout params the view is treated as MATCH_PARENT wide and WRAP_CONTENT high.
     */
    private void measureChild(View child) {
        int childWidthSpec;
        int childHeightSpec;
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        childHeightSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.height);
        if (p.width > 0) {
            childWidthSpec
                    = MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec
                    = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);

    }



    /**
     * 松手监听接口
     */
    public interface OnReleaseListener {
        /**
         * Called from onTouchEvent on finger up or cancel when the pull had passed -footWidth -
         * pullThreshold.
         */
        void onRelease();
    }
}
