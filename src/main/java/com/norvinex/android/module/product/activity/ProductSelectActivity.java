/*
 * Shows a swipeable deck of products. Each card can be liked (added to favorites), skipped, or
 * added to the cart. onCreate seeds the list with an empty placeholder and asks Cart for the
 * product list. The list arrives through EventBus in onEvent(CartProductSelect), which appends the
 * products and builds the pager. Button clicks and card dismissals read the product at mPosition,
 * the page last reported by the pager. Cart and favorite results come back as CartAdd and
 * FavoriteAdd events, which animate, advance the deck or show a toast.
 */
package com.norvinex.android.module.product.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.GuideDialogCart;
import com.norvinex.android.module.product.adapter.ProductSelectFragPagerAdapter;
import com.norvinex.android.module.product.widget.JellyViewPager;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.cart.bean.CartAdd;
import com.norvinex.lib.module.cart.bean.CartProductSelect;
import com.norvinex.lib.module.cart.manager.Cart;
import com.norvinex.lib.module.favorite.bean.FavoriteAdd;
import com.norvinex.lib.module.favorite.manager.Favorite;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectActivity extends ApActivity implements View.OnClickListener {
    private TextView titleTV;
    private boolean isFromMy;
    JellyViewPager pager;
    /**
     * Backs the pager adapter and only ever grows. Index 0 always holds the empty placeholder
     * added in onCreate, so mPosition indexes this list directly, and the first real product sits
     * at index 1.
     */
    private List<CartProductSelect.ProductSelectInfo> mProductList;
    /**
     * Set only by onPageSelected. Every like, cart and animation handler reads the product at this
     * index.
     */
    private int mPosition = 0;
    private ImageView tv_cart;
    private TextView tv_like;
    private TextView tv_dislike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据源
        mProductList = new ArrayList<>();

        // This entry goes in before any response. A response with three products therefore yields
        // a list of four, with the real products at indices 1 to 3.
        CartProductSelect.ProductSelectInfo productSelectInfo = new CartProductSelect.ProductSelectInfo();
        mProductList.add(productSelectInfo);//占位

        // Must precede initView, whose findViewById calls need this layout inflated.
        setContentView(R.layout.product_select_activity);
        initView();

        isFromMy = getIntent().getBooleanExtra("isFromMy", false);// 点击我的喜爱进来的

        // The result is handled by onEvent(CartProductSelect). That handler only runs while the
        // activity is registered with EventBus, between onResume and onPause.
        Cart.getInstance(getApplicationContext()).getProductSelectList();

        showGuidePics();
    }

    /*初始化功能引导遮罩层*/
    private GuideDialogCart mGuideDialog;

    private void showGuidePics() {
        // The guide overlay opens only when the preference reports the first visit to this screen.
        boolean flagFirstAccess = UserPref.intent(mContext).isFirstInSelectProduct();
        if (flagFirstAccess) {
            mGuideDialog = new GuideDialogCart(this);
            mGuideDialog.show();
        }
    }

    private void initPic() {

        // Called on every successful list event. Each response installs a fresh adapter over the
        // whole accumulated list and calls showNext again.
        pager.setAdapter(new ProductSelectFragPagerAdapter(getSupportFragmentManager(), mProductList));
        pager.showNext();// 默认载入第一页
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in step with the pager so the handlers below act on the visible
                // card.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING://滑动切换页面
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://滑动结束
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                }
            }
        });

        // A swipe-dismissed card is handled like the buttons. A like adds the current product to
        // favorites, and a dislike only logs it.
        pager.setOnCardDismissedListener(new JellyViewPager.OnCardDismissedListener() {
            @Override
            public void onLike() {
                // The size check keeps mPosition inside the list. For example, with size 4 an
                // mPosition of 3 passes and 4 is skipped.
                if (mProductList.size() > mPosition)
                    Favorite.getInstance(getApplicationContext()).add(mProductList.get(mPosition).pid);
            }

            @Override
            public void onDislike() {
                LogUtil.e("id:" + mProductList.get(mPosition));
            }
        });
    }

    private SimpleDraweeView mCartAnimationView;

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV = (TextView) findViewById(R.id.titleTV);
        pager = (JellyViewPager) findViewById(R.id.myViewPager1);
        tv_like = (TextView) findViewById(R.id.tv_like);
        tv_dislike = (TextView) findViewById(R.id.tv_dislike);
        tv_cart = (ImageView) findViewById(R.id.tv_cart);
        tv_like.setOnClickListener(this);
        tv_dislike.setOnClickListener(this);
        tv_cart.setOnClickListener(this);
        mCartAnimationView = (SimpleDraweeView) findViewById(R.id.cart_anim_icon);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When hasNext reports a further page, the dislike button moves the pager with
            // showPre. Otherwise it shows the no-more-pages toast.
            case R.id.tv_dislike:
                if (pager != null) {
                    if (pager.hasNext()) {
                        pager.showPre();
                    } else {
                        //如果没有下一页则提示
                        ApToast.showShort(mContext, getString(R.string.user_you_choose_no_next_pages));
                    }
                }
                break;
            case R.id.tv_like:
                if (pager != null) {
                    if (pager.hasNext()) {
                        pager.showNext();
                    } else {
                        //如果没有下一页则提示
                        ApToast.showShort(mContext, getString(R.string.user_you_choose_no_next_pages));
                    }
                    // The favorite is added after the showNext call, using whatever mPosition
                    // holds at that moment.
                    if (mProductList.size() > mPosition)
                        Favorite.getInstance(getApplicationContext()).add(mProductList.get(mPosition).pid);
                }
                break;
            case R.id.tv_cart:
                if (mProductList.size() > mPosition) {
                    boolean flagProductOver = false;
                    // The string "0" in status or maxbuy marks the product unavailable. A null
                    // field never matches, because equals is called on the literal.
                    if ("0".equals(mProductList.get(mPosition).status)
                            || "0".equals(mProductList.get(mPosition).maxbuy)) {
                        flagProductOver = true;
                    }
                    if (!flagProductOver) {
                        // Adds a quantity of "1". The pager does not advance here. It moves only
                        // after the resulting CartAdd event, either when the success animation
                        // ends or on a non-network error.
                        Cart.getInstance(getApplicationContext()).addCart(mProductList.get(mPosition).pid, "1");
                    } else {
                        ApToast.showShort(mContext, getString(R.string.user_you_choose_buy_over));
                        // An unavailable product is skipped straight to the next card, with no
                        // cart request.
                        if (pager.hasNext()) {
                            pager.showNext();
                        } else {
                            //如果没有下一页则提示
                            ApToast.showShort(mContext, getString(R.string.user_you_choose_no_next_pages));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles the add-to-cart result for the product at mPosition.
     */
    public void onEvent(CartAdd bean) {
        if (bean.errCode == 0) {
            mCartAnimationView.setVisibility(View.VISIBLE);
            // The flying icon shows the logo of the current card, so mPosition must not change
            // before this event arrives.
            FrescoUtils.setUri(mCartAnimationView, mProductList.get(mPosition).logourl);
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.select_product_cart_anim);
            mCartAnimationView.startAnimation(mAnimation);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The icon is hidden and the deck advances only once the animation finishes.
                    mCartAnimationView.setVisibility(View.GONE);
                    if (pager != null) {
                        if (pager.hasNext()) {
                            pager.showNext();
                        } else {
                            //如果没有下一页则提示
                            ApToast.showShort(mContext, getString(R.string.user_you_choose_no_next_pages));
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) { //网络错误
            // On a network failure the card stays in place and nothing advances.
            ApToast.showShort(this, getString(R.string.text_network_error));
        } else {
            // Any other error still advances the deck and shows the server message. On the last
            // card the message is joined to the no-more-pages text.
            if (pager.hasNext()) {
                pager.showNext();
                ApToast.showShort(this, bean.errMsg);
            } else {
                //如果没有下一页则提示
                ApToast.showShort(mContext, bean.errMsg + getString(R.string.user_you_choose_no_next_pages));
            }
        }
    }

    public void onEvent(CartProductSelect bean) {
        if (bean.errCode == 0) {
            LogUtil.e("onEvent bean:" + bean.toString());
            //添加数据
            for (int i = 0; i < bean.obj.list.size(); i++) {
                mProductList.add(bean.obj.list.get(i));
            }
            initPic();
        } else {
            // Any nonzero errCode is reported as a network error, and the pager is not built.
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    public void onEvent(FavoriteAdd bean) {
        if (bean == null) return;
        // Toasts appear only when the response carries obj. A null obj gives no feedback for any
        // errCode.
        if (bean.obj != null) {
            if (bean.errCode == 0) {
                ApToast.showShort(mContext, getString(R.string.product_detail_title_collect_success));
            } else if (bean.errCode == Http.ERROR_CODE_FAILURE) { //网络错误
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause. Events posted while the activity
        // is paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
