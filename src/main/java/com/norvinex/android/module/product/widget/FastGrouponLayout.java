/*
 * Controls a slide-up panel on the product detail activity that lists other open group buys the
 * user can join. The constructor binds the panel's views from the activity and fills the list.
 * show slides the panel up and dissmiss slides it down; both animators are built on the first
 * show. Each row runs its own countdown timer. The adapter tracks these timers and cancels them
 * when the list leaves the window. A row's join button either starts login or opens
 * GrouponSuccessActivity with the current product.
 */
package com.norvinex.android.module.product.widget;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.nextlayout.base.SimpleAnimatorListener;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivityBase;
import com.norvinex.lib.module.cart.bean.CartProductInfo;
import com.norvinex.lib.module.cart.bean.ListProduct;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.product.bean.OtherGroupon;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class FastGrouponLayout implements View.OnClickListener {
    /**
     * This extra key tells GrouponSuccessActivity whether the chosen group can still be joined.
     */
    private static final String IS_AVAILABLE = "IS_AVAILABLE";
    private JoinGrouponAdapter mJoinGrouponAdapter;
    private ProductDetailActivityBase mActivity;
    private OtherGroupon mOtherGroupon;
    private GroupProductDetail mGroupProductDetail;

    private View headView;
    private View fastGrouponLL;

    private int translationStartHeight;
    private int translationHeight;
    private Animator animShow;
    private Animator animDissmiss;
    private RecyclerView joinRV;


    /**
     * otherGroupon and its obj must be non-null, because initView reads its list right away.
     */
    public FastGrouponLayout(ProductDetailActivityBase activity, OtherGroupon otherGroupon, GroupProductDetail detail) {
        mActivity = activity;
        mOtherGroupon = otherGroupon;
        mGroupProductDetail = detail;
        initView();
    }

    public void setGroupProductDetail(GroupProductDetail detail) {
        mGroupProductDetail = detail;
    }

    /**
     * Replaces the rows with the new list and refreshes the adapter.
     */
    public void setOtherGroupon(OtherGroupon bean) {
        mOtherGroupon = bean;
        mJoinGrouponAdapter.setList(mOtherGroupon.obj.list);
    }

    private void initView() {
        fastGrouponLL = mActivity.findViewById(R.id.fastGrouponLL);
        headView = mActivity.findViewById(R.id.headView);
        mActivity.findViewById(R.id.toLookDownTV).setOnClickListener(this);
        mJoinGrouponAdapter = new JoinGrouponAdapter();
        joinRV = (RecyclerView) mActivity.findViewById(R.id.joinRV);
        LinearLayoutManager joinLLM = new LinearLayoutManager(mActivity);
        joinLLM.setOrientation(LinearLayoutManager.VERTICAL);
        joinRV.setLayoutManager(joinLLM);
        joinRV.setItemAnimator(new DefaultItemAnimator());
        joinRV.setHasFixedSize(true);
        joinRV.setAdapter(mJoinGrouponAdapter);
        // Rebinding on attach restarts each row's timer through setTime. Detaching cancels every
        // tracked timer so none keeps ticking for a list that is off screen.
        joinRV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mJoinGrouponAdapter.notifyDataSetChanged();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mJoinGrouponAdapter.cancelTimers();
            }
        });
        joinRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap of margin_20dp under every row.
                outRect.set(0, 0, 0, mActivity.getResources().getDimensionPixelSize(R.dimen.margin_20dp));
            }
        });
        mJoinGrouponAdapter.setList(mOtherGroupon.obj.list);
    }

    /**
     * The panel's travel is 329dp minus 34dp minus the height of the passed view. For example, at
     * 1px per dp with a 45px view, it is 329 - 34 - 45 = 250px: the panel starts 250px down and
     * slides to 0 in 300 ms. The animators are rebuilt on any call where either value is still 0.
     */
    public void show(View view) {
        if (translationStartHeight == 0 || translationHeight == 0) {
            translationStartHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.hight_34dp);
            translationHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.hight_329dp) - translationStartHeight - view.getHeight();
            animShow = ObjectAnimator.ofFloat(fastGrouponLL, "translationY", translationHeight, 0);
            animShow.setDuration(300);
            animDissmiss = ObjectAnimator.ofFloat(fastGrouponLL, "translationY", 0, translationHeight);
            animDissmiss.setDuration(300);
            animShow.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // The panel and the background image become visible as the slide starts. bgIV
                    // is enabled only after the slide ends.
                    fastGrouponLL.setVisibility(View.VISIBLE);
                    mActivity.bgIV.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    mActivity.bgIV.setEnabled(true);
                }
            });

            animDissmiss.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // The panel stays visible while it slides down and the background is hidden at
                    // once. The panel goes GONE only when the slide ends.
                    fastGrouponLL.setVisibility(View.VISIBLE);
                    mActivity.bgIV.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    fastGrouponLL.setVisibility(View.GONE);
                }
            });
        }
        animShow.start();
    }

    /**
     * Needs show to have run once, because animDissmiss is created there.
     */
    public void dissmiss() {
        animDissmiss.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bgIV:
            case R.id.toLookDownTV:
                // Disabling bgIV blocks further taps during the hide animation; the show animation
                // enables it again when it ends.
                mActivity.bgIV.setEnabled(false);
                dissmiss();
                break;

            default:
                break;
        }

    }

    class JoinGrouponAdapter extends RecyclerView.Adapter<JoinGrouponAdapter.ViewHolder> {

        public boolean isHideButton = true;
        public boolean isDist = false;
        private List<OtherGroupon.OtherGrouponInfo> mList;
        private final List<CountDownTimer> mTimers = new ArrayList<CountDownTimer>();

        public JoinGrouponAdapter() {
        }

        public void setList(List<OtherGroupon.OtherGrouponInfo> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void setExtra(boolean isHideButton, boolean isDist) {
            this.isHideButton = isHideButton;
            this.isDist = isDist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(viewGroup.getContext(), R.layout.product_detail_fastjoin_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            final OtherGroupon.OtherGrouponInfo otherGrouponInfo = mList.get(i);
            viewHolder.nameTV.setText(otherGrouponInfo.nickname);
            viewHolder.joinNumTV.setText(mActivity.getString(R.string.groupon_other_short, otherGrouponInfo.canJoinNum));
            // Button text depends on isJoin: 1 means the group can be joined, and any other value
            // gives the "look" label.
            viewHolder.toJionBtn.setText((otherGrouponInfo.isJoin == 1 ? R.string.groupon_to_join : R.string.groupon_to_join_look));
            FrescoUtils.setUri(viewHolder.avatorIV,otherGrouponInfo.headimgurl);
            setTime(viewHolder, otherGrouponInfo);
            viewHolder.toJionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the user is not logged in, control passes to the activity's login with
                    // RESULT_CODE_FAST_JOIN and nothing else is opened.
                    if (!IntentUtil.isLogin(mActivity)) {
                        mActivity.login(ProductDetailActivityBase.RESULT_CODE_FAST_JOIN);
                        return;
                    }
                    Intent intent = new Intent(mActivity, GrouponSuccessActivity.class);
                    // The same isJoin == 1 test decides the IS_AVAILABLE flag sent to
                    // GrouponSuccessActivity.
                    if (otherGrouponInfo.isJoin == 1) {
                        intent.putExtra(IS_AVAILABLE, true);
                    } else {
                        intent.putExtra(IS_AVAILABLE, false);
                    }
                    // Builds a one-item product list (quantity "1", group-buy price) from
                    // mGroupProductDetail, which must be set by now. The order payload comes from
                    // the activity's buildPreOrderUrl(1).
                    CartProductInfo mCartProductInfo = new CartProductInfo();
                    ListProduct mListProduct = new ListProduct();
                    intent.putExtra("depotName", mGroupProductDetail.obj.groupProduct.depotName);
                    intent.putExtra("isBigGroup", mGroupProductDetail.obj.groupProduct.isBigGroup);
                    intent.putExtra("logourl", mGroupProductDetail.obj.groupProduct.logourl);
                    mListProduct.name = mGroupProductDetail.obj.groupProduct.title;
                    mListProduct.num = "1";
                    mListProduct.pid = mGroupProductDetail.obj.groupProduct.pid;
                    mListProduct.logourl = mGroupProductDetail.obj.groupProduct.logourl;
                    intent.putExtra("name", mGroupProductDetail.obj.groupProduct.title);
                    intent.putExtra("desc", mGroupProductDetail.obj.groupProduct.groupBuyDesc);
                    mListProduct.price = mGroupProductDetail.obj.groupProduct.groupBuyPrice;
                    intent.putExtra("price", mGroupProductDetail.obj.groupProduct.groupBuyPrice);
                    intent.putExtra("EXTRA_DETAIL", mGroupProductDetail);
                    mCartProductInfo.list.add(mListProduct);
                    String pinfos = mActivity.buildPreOrderUrl(1);
                    intent.putExtra("pinfos", pinfos);
                    intent.putExtra("EXTRA_PRODUCT_LIST",mCartProductInfo);
                    // The gbid of the tapped row identifies the group being joined.
                    intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, otherGrouponInfo.gbid);
                    mActivity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 rows until setList has supplied a list.
            return mList == null ? 0 : mList.size();
        }

        /**
         * The running timer is kept as the tag of timeTV. When a recycled holder is rebound, its
         * old timer is cancelled and dropped from mTimers before a new one starts. No timer is
         * started when endTime has already passed.
         */
        private void setTime(JoinGrouponAdapter.ViewHolder viewHolder, final OtherGroupon.OtherGrouponInfo otherGrouponInfo) {
            long tempTime = otherGrouponInfo.endTime - System.currentTimeMillis();
            CountDownTimer timer = (CountDownTimer) viewHolder.timeTV.getTag();
            if (timer != null) {
                timer.cancel();
                mTimers.remove(timer);
            }
            if (tempTime > 0) {
                timer = getCountDownTimer(tempTime, viewHolder.timeTV);
                viewHolder.timeTV.setTag(timer);
                mTimers.add(timer);
                timer.start();
            }
        }

        /**
         * Only cancels the timers and empties the list. The view tags still point at the cancelled
         * timers, and setTime cancels them again on the next bind.
         */
        private void cancelTimers() {
            for (CountDownTimer timer : mTimers) {
                timer.cancel();
            }
            mTimers.clear();
        }


        private CountDownTimer getCountDownTimer(long tempTime, final TextView textView) {
            // Ticks once per 1000 ms until tempTime runs out, then onFinish shows the ended text.
            CountDownTimer timer = new CountDownTimer(tempTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished > 0) {
                        // When more than one day is left, one day is subtracted before mFormatDay
                        // formats the value. For example, 30 hours left passes 6 hours' worth of
                        // milliseconds to mFormatDay, and 5 hours left goes to mFormat unchanged.
                        if (millisUntilFinished > 24 * 60 * 60 * 1000) {
                            textView.setText(mActivity.getString(R.string.groupon_big_jion_remaining_time, mActivity.mFormatDay.format(millisUntilFinished - 24 * 60 * 60 * 1000)));
                        } else {
                            textView.setText(mActivity.getString(R.string.groupon_big_jion_remaining_time, mActivity.mFormat.format(millisUntilFinished)));
                        }

                    } else {
                        textView.setText(R.string.groupon_has_ended);
                    }
                }

                @Override
                public void onFinish() {
                    textView.setText(R.string.groupon_has_ended);
                }


            };
            return timer;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public SimpleDraweeView avatorIV;
            public TextView nameTV;
            public TextView joinNumTV;
            public TextView timeTV;
            public Button toJionBtn;

            public ViewHolder(View view) {
                super(view);
                avatorIV= (SimpleDraweeView) view.findViewById(R.id.avatorIV);
                nameTV= (TextView) view.findViewById(R.id.nameTV);
                joinNumTV= (TextView) view.findViewById(R.id.joinNumTV);
                timeTV= (TextView) view.findViewById(R.id.timeTV);
                toJionBtn= (Button) view.findViewById(R.id.toJionBtn);
            }
        }
    }

}
