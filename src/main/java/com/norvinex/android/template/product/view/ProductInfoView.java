/*
 * Renders the information page of a product detail screen and keeps it in step with replies that
 * arrive as EventBus events. bindDetail fills the price, stock, origin, description, activity and
 * coupon rows from a BeanProductDetail. It then sends brand, brand-collection and recommendation
 * requests tagged with context.hashCode(), and the matching onEvent handlers check that tag before
 * updating the brand block, the focus button and the related-products strip. One shared
 * CountDownTimer drives the flash-sale area through a chain of countdowns, while a PollingTimer
 * cycles broadcast entries through a DynamicBroadcastView on the UI thread. Taps go through
 * onClick to web pages, the host's ActionListener, or brand collect and cancel requests.
 */
package com.norvinex.android.template.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.TimeFormatter;
import com.dranerel.commonbusinesslib.widget.nextlayout.PullToNextView;
import com.dranerel.commonbusinesslib.widget.nextlayout.model.PullToNextModel;
import com.dranerel.commonbusinesslib.widget.spread.ApScrollView;
import com.dranerel.commonbusinesslib.widget.view.FocusRecycleView;
import com.dranerel.commonbusinesslib.widget.view.ProductPhotoView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.bean.BeanBrandInfo;
import com.norvinex.android.template.bean.BeanCollectBrand;
import com.norvinex.android.template.bean.BeanIsCollectBrand;
import com.norvinex.android.template.bean.BeanProductDetail;
import com.norvinex.android.template.bean.BeanProductRecommend;
import com.norvinex.android.template.bean.BroadcastInfo;
import com.norvinex.android.template.bean.CouponData;
import com.norvinex.android.template.bean.TemplateFocusBrandOperation;
import com.norvinex.android.template.bean.inner.ProductDetail;
import com.norvinex.android.template.bean.inner.ProductDetailAttr;
import com.norvinex.android.template.product.activity.CanUseCouponProductSearchResultActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivityOther;
import com.norvinex.android.template.product.dialog.CouponListDialog;
import com.norvinex.android.template.product.stack.ProductDetailStack;
import com.norvinex.android.template.utils.PollingTimer;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A page model for PullToNextView, used in a fixed order. The constructor registers it with
 * EventBus and creates the polling timer. onBindView must run before bindDetail or any event
 * arrives, because every view field is only assigned there. release must be called when the page
 * goes away, so events stop being delivered and the timers stop.
 */
public class ProductInfoView extends PullToNextModel implements View.OnClickListener {

    private View pullDownView;
    private ActionListener actionListener;
    private LinearLayout parameterLayout;
    private TextView descriptionView;
    private TextView descriptionTitleView;
    private ApScrollView scrollView;
    private ProductPhotoView photoView;
    private TextView mainTitleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView marketPriceView;
    private TextView discountView;
    private View priceLayout;
    private TextView originView;
    private TextView depotView;
    private TextView arriveDaysView;
    private View limitView;
    private View lineView;
    private TextView hintView;
    private RecyclerView activeRecycler;
    private LinearLayout activeLayout;
    private ActivityAdapter activityAdapter;
    private RelatedProductAdapter relatedAdapter;
    private FocusRecycleView relatedRecycler;
    private View relatedLayout;
    private View brandLayout;
    private SimpleDraweeView brandImage;
    private TextView brandNameView;
    private TextView brandEnNameView;
    private Button focusButton;
    private View commentLayout;
    private View otherAttrLayout;
    private TextView attrView;
    private View otherAttrDivider;
    private TextView activityTitleView;
    private TextView activityTimeView;
    private View activityTimeLayout;
    private View activityClickLayout;
    private TextView shortTitleView;

    /**
     * Holds only the most recently started countdown; each step of the flash-sale chain that
     * starts a timer overwrites it, and bindDetail and release cancel whatever it points to.
     */
    private CountDownTimer countDownTimer = null;
    private TextView soldView;
    private TextView newBuyerTagView;
    private TextView newBuyerAreaView;
    private TextView newBuyerHintView;
    private DynamicBroadcastView broadcastView;

    /**
     * 86,400,000 ms per day times 2L gives 172,800,000 ms, and the L makes the product a long.
     * Activities that start further ahead than this get no visible countdown yet.
     */
    private static final long TWO_DAYS_MILLIS = 86400000 * 2L;

    private TextView couponView;

    private TextView freightView;
    CouponListDialog couponDialog;
    /**
     * Set only by a successful BeanBrandInfo reply; the brand tap and the focus button both read
     * its data.
     */
    public BeanBrandInfo brandInfo;
    private final String dialogTag = "DIALOG_RECOMMEND_PRODUCT";

    private Context context;
    /**
     * The last successful coupon reply; showCouponDialog reads it when the added coupon row is
     * tapped.
     */
    private CouponData couponData;

    private View circleLayout;// 售罄标志

    /**
     * True when stock or the per-buyer limit is zero or less; set in bindDetail.
     */
    private boolean soldOut = false;
    private BeanProductDetail productDetail;
    /**
     * Mirrors the last known collection state of the brand and decides whether the focus button
     * sends a collect or a cancel request.
     */
    private boolean brandFocused = false;
    private String brandId = "";

    private View couponLayout;

    /**
     * The listener is kept for pull-down taps, photo release and attribute taps. Registering here
     * means the onEvent handlers can fire as soon as the object exists, before onBindView has
     * assigned the views.
     */
    public ProductInfoView(Context context, ActionListener listener) {
        this.context = context;
        actionListener = listener;
        EventBus.getDefault().register(this);
        taskRunner = new PollingTimer();
    }

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener lintener) {
        scrollListener = lintener;
    }

    /**
     * Undoes the constructor's EventBus registration and stops both timers; without it the
     * instance keeps receiving replies and ticking after its page is gone.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        taskRunner.stopPolling();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_detail_info;
    }

    /**
     * Looks up every view in the inflated layout and wires the listeners. It sets up the
     * horizontal related-products list and the vertical activity list, and forwards scroll offsets
     * to scrollListener. Last, it requests broadcast data, whose reply arrives as a BroadcastInfo
     * event.
     */
    @Override
    public void onBindView(int index, View view, PullToNextView pullToNextView) {
        scrollView = (ApScrollView) view.findViewById(R.id.productInfoSV);
        photoView = (ProductPhotoView) view.findViewById(R.id.adPPV);
        broadcastView = (DynamicBroadcastView) view.findViewById(R.id.dynamic_view);
        circleLayout = photoView.getCircleLL();
        mainTitleView = (TextView) view.findViewById(R.id.mainTitleTV);
        subtitleView = (TextView) view.findViewById(R.id.subtitleTV);
        priceView = (TextView) view.findViewById(R.id.priceTV);
        discountView = (TextView) view.findViewById(R.id.discoutTV);
        marketPriceView = (TextView) view.findViewById(R.id.marketPriceTV);
        priceLayout = view.findViewById(R.id.priceLL);
        pullDownView = view.findViewById(R.id.pullDownTV);
        pullDownView.setOnClickListener(this);
        originView = (TextView) view.findViewById(R.id.itemOriginTV);
        depotView = (TextView) view.findViewById(R.id.depoTV);
        arriveDaysView = (TextView) view.findViewById(R.id.arriveDaysTV);
        parameterLayout = (LinearLayout) view.findViewById(R.id.moreParameterLL);

        descriptionView = (TextView) view.findViewById(R.id.descwordTV);
        descriptionTitleView = (TextView) view.findViewById(R.id.descwordTitleTV);
        limitView = view.findViewById(R.id.limitTV);
        lineView = view.findViewById(R.id.lineV);
        hintView = (TextView) view.findViewById(R.id.productHintTV);

        commentLayout = view.findViewById(R.id.infoCommentLL);
        relatedAdapter = new RelatedProductAdapter();
        relatedLayout = view.findViewById(R.id.relatedProductLL);
        relatedRecycler = (FocusRecycleView) view.findViewById(R.id.relatedProductRV);
        LinearLayoutManager relatedProductLLM = new LinearLayoutManager(context);
        relatedProductLLM.setOrientation(LinearLayout.HORIZONTAL);
        relatedRecycler.setLayoutManager(relatedProductLLM);
        relatedRecycler.setItemAnimator(new DefaultItemAnimator());
        relatedRecycler.setHasFixedSize(true);
        relatedRecycler.setAdapter(relatedAdapter);
        relatedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Adds a 15dp left gap before every related item; together with the extra right margin the
        // adapter gives the last item, the strip has 15dp at both ends.
        relatedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(context.getResources().getDimensionPixelSize(R.dimen.margin_15dp), 0, 0, 0);
            }
        });
        brandLayout = view.findViewById(R.id.brandLL);
        brandImage = (SimpleDraweeView) view.findViewById(R.id.brandIV);
        brandNameView = (TextView) view.findViewById(R.id.brandNameTV);
        brandEnNameView = (TextView) view.findViewById(R.id.brandENameTV);
        focusButton = (Button) view.findViewById(R.id.focusOnBtn);
        focusButton.setOnClickListener(this);
        brandLayout.setOnClickListener(this);

        otherAttrLayout = view.findViewById(R.id.otherAttRL);
        attrView = (TextView) view.findViewById(R.id.attTV);
        otherAttrDivider = view.findViewById(R.id.otherAttV);
        otherAttrLayout.setOnClickListener(this);

        activityTimeLayout = view.findViewById(R.id.actTimeLL);
        activityClickLayout = view.findViewById(R.id.actClickLL);
        activityTimeView = (TextView) view.findViewById(R.id.actTimeTV);
        activityTitleView = (TextView) view.findViewById(R.id.actTitleTV);
        activeLayout = (LinearLayout) view.findViewById(R.id.activeLL);
        activeRecycler = (RecyclerView) view.findViewById(R.id.activeRV);
        activityAdapter = new ActivityAdapter();
        LinearLayoutManager activeManager = new LinearLayoutManager(context);
        activeManager.setOrientation(LinearLayout.VERTICAL);
        activeRecycler.setLayoutManager(activeManager);
        activeRecycler.setItemAnimator(new DefaultItemAnimator());
        activeRecycler.setAdapter(activityAdapter);

        scrollView.setOnScrollLinstener(new ApScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(l, t, oldl, oldt);
                }
            }
        });

        // Releasing the photo pager calls the same onAction as tapping the pull-down view.
        photoView.setOnReleaseLintener(new ProductPhotoView.OnReleaseListener() {
            @Override
            public void onRelease() {
                actionListener.onAction();
            }
        });
        view.findViewById(R.id.instructionLL).setOnClickListener(this);
        // The comment block starts hidden, and nothing in this class shows it again.
        view.findViewById(R.id.infoCommentLL).setVisibility(View.GONE);

        couponLayout = view.findViewById(R.id.couponLL);
        couponView = (TextView) view.findViewById(R.id.couponTV);
        freightView = (TextView) view.findViewById(R.id.freightTV);
        shortTitleView = (TextView) view.findViewById(R.id.shortTitleTV);

        soldView = (TextView) view.findViewById(R.id.tv_has_sold);
        newBuyerTagView = (TextView) view.findViewById(R.id.tv_new_buyer_tag);
        newBuyerAreaView = (TextView) view.findViewById(R.id.tv_new_buyer_area);
        newBuyerAreaView.setOnClickListener(this);
        newBuyerHintView = (TextView) view.findViewById(R.id.tv_new_buyer_hint);

        view.findViewById(R.id.actClickLL).setOnClickListener(this);

        // The broadcast request carries no context hash tag, unlike the requests sent from
        // bindDetail.
        ProductService.getInstance().getBroadcastInfo();
    }

    /**
     * Hides the attribute row and its divider for a null or empty list; otherwise it shows both
     * and sets the joined values.
     */
    public void showAttributes(List<ProductDetailAttr> attrList) {
        if (attrList == null || attrList.size() == 0) {
            otherAttrLayout.setVisibility(View.GONE);
            otherAttrDivider.setVisibility(View.GONE);
        } else {
            otherAttrLayout.setVisibility(View.VISIBLE);
            otherAttrDivider.setVisibility(View.VISIBLE);
            attrView.setText(buildAttrText(attrList));
        }
    }

    /**
     * Joins each proAttrValue with a full-width comma and adds no trailing separator, so the
     * values A, B and C give "A，B，C". The list must be non-null.
     */
    private String buildAttrText(List<ProductDetailAttr> attrList) {
        StringBuffer attrsSB = new StringBuffer();
        for (int i = 0; i < attrList.size(); i++) {
            ProductDetailAttr attr = attrList.get(i);
            attrsSB.append(attr.proAttrValue);
            if (i < attrList.size() - 1) {
                attrsSB.append("，");
            }
        }
        return attrsSB.toString();
    }

    // 获取品牌信息
    public void onEvent(BeanBrandInfo bean) {
        // The reply is applied only if it succeeds and carries this screen's tag, the
        // context.hashCode() that bindDetail passed with the request. With both names, Chinese
        // goes on the main line and English on the line below. With only English, English moves to
        // the main line and the second line is hidden. With only Chinese, the English line is
        // hidden, and with neither the main line keeps its text. An empty brand id hides the whole
        // block.
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            brandInfo = bean;
            brandId = bean.data.brandid;
            if (!TextUtils.isEmpty(brandId)) {
                brandLayout.setVisibility(View.VISIBLE);
                FrescoImageLoader2.loadImage(brandImage, bean.data.brandLogo);
                if (TextUtils.isEmpty(bean.data.brandNameEn)) {//英文名为空
                    brandEnNameView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.data.brandNameCh)) {
                        brandNameView.setText(bean.data.brandNameCh);
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.data.brandNameCh)) {//中文不为空
                        brandNameView.setText(bean.data.brandNameCh);
                        brandEnNameView.setText(bean.data.brandNameEn);
                    } else {//中文空
                        brandNameView.setText(bean.data.brandNameEn);
                        brandEnNameView.setVisibility(View.GONE);
                    }
                }
            } else {
                brandLayout.setVisibility(View.GONE);
            }
        }
    }

    // 判断商品品牌是否已被收藏
    public void onEvent(BeanIsCollectBrand bean) {
        // The server's isCollectBrand result sets the button text and the state that decides which
        // request the next tap sends.
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            setBrandFocused(bean.data.result);
        }
    }

    // 判断商品品牌是否取消收藏
    public void onEvent(TemplateFocusBrandOperation bean) {
        // This reply follows the cancelCollectBrand request sent while the brand was focused, so success
        // means the brand is no longer focused. The state is updated before the tip so the tip
        // matches the new state.
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            setBrandFocused(false);
            showFocusTip();
        }
    }

    // 判断商品品牌是否收藏
    public void onEvent(BeanCollectBrand bean) {
        // Reply to the collectBrand request sent while the brand was not focused; success sets the
        // state to focused before the tip, so the tip text matches.
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            setBrandFocused(true);
            showFocusTip();
        }
    }

    // 商品推荐
    public void onEvent(BeanProductRecommend bean) {
        // Passes on successful replies that carry this screen's tag; showRecommend checks the tag
        // a second time against bean.extra.
        if (bean != null && bean.isEquals(context.hashCode()) && bean.isSuccessCode()) {
            showRecommend(bean);
        }
    }

    /**
     * Binds the whole page from one product reply and stores it in productDetail, which the
     * countdown callbacks and link taps read later. A null bean is ignored. The order matters: the
     * market/sale discount is set first, the activity section may later replace the price and
     * discount, and bindNewPersonPrice runs last so its price and limit choices win.
     */
    public void bindDetail(BeanProductDetail bean) {
        if (bean != null) {
            productDetail = bean;

            bindPriceRate(productDetail.data.marketPrice, productDetail.data.salePrice);

            // For example, inventory 5 with maxBuyCount 0 still counts as sold out and shows the
            // circle taken from the photo view.
            soldOut = bean.data.inventory <= 0 || bean.data.maxBuyCount <= 0;
            circleLayout.setVisibility(soldOut ? View.VISIBLE : View.GONE);

            Logger.log(bean.toString());

            photoView.setPicList(bean.data.imageList, bean.data.iconUrl);
            photoView.setState(bean.data.putAway);
            subtitleView.setText(bean.data.itemTitle);
            if (!TextUtils.isEmpty(bean.data.activityTitle)) {
                shortTitleView.setText(bean.data.activityTitle);
                shortTitleView.setVisibility(View.VISIBLE);
            } else {
                shortTitleView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.data.country)) {
                originView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                originView.setText(context.getString(R.string.product_detail_origin, bean.data.country));
                lineView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.data.warehouseName)) {
                depotView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                depotView.setText(context.getString(R.string.product_detail_dispatch_place, bean.data.warehouseName));
            }
            arriveDaysView.setText(bean.data.deliveryTime);

            // The literal string "null" is treated the same as an empty recommendation.
            if (TextUtils.isEmpty(bean.data.recommend) || "null".equals(bean.data.recommend)) {
                descriptionTitleView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionTitleView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(bean.data.recommend);
            }

            priceView.setText(context.getString(R.string.product_detail_discount, bean.data.salePrice));

            // The limit badge appears only when each buyer may take exactly one.
            if (bean.data.maxBuyCount == 1) {
                limitView.setVisibility(View.VISIBLE);
            } else {
                limitView.setVisibility(View.GONE);
            }
            priceLayout.setVisibility(View.VISIBLE);

            hintView.setText(bean.data.taxdesc);

            // Brand requests are sent only when there is a brand id; their replies come back as
            // BeanBrandInfo and BeanIsCollectBrand events tagged with this hash.
            if (!TextUtils.isEmpty(bean.data.brandId)) {
                ProductService.getInstance().getBrandInfo(bean.data.brandId, context.hashCode());
                UserRequest.getInstance().isCollectBrand(bean.data.brandId, context.hashCode());
            }

            ProductService.getInstance().getRecommendProducts(0, bean.data.itemCode, 10, context.hashCode());
            UserRequest.getInstance().isCollectProduct(bean.data.itemCode, context.hashCode());

            // Cancels the timer left by an earlier bind, so two countdowns never write to the same
            // views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (bean.data.isAct()) {
                // Milliseconds until the activity begins, measured against the device clock
                // shifted by bean.timeDifference. For example, a start three days ahead gives
                // 259,200,000, which is above two days. The area stays hidden and a refresh is
                // scheduled in 86,400,000 ms, when the full countdown takes over with two days
                // left.
                long startTime = TimeFormatter.getInstance().parseTime(bean.data.activityBeginTime) - (System.currentTimeMillis() + bean.timeDifference);
                if (startTime > TWO_DAYS_MILLIS) {//activity starts in more than two days.
                    activityTimeLayout.setVisibility(View.GONE);
                    scheduleActivityRefresh(startTime - TWO_DAYS_MILLIS, bean);
                } else {//activity have started,or will start in two days
                    bindActivity(bean);
                }
            } else {
                activityTimeLayout.setVisibility(View.GONE);
            }

            //information promotion title
            if (!TextUtils.isEmpty(bean.data.remark)) {
                activityTimeLayout.setVisibility(View.VISIBLE);
                activityTitleView.setText(bean.data.remark);
                activityTimeView.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activityClickLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                activityClickLayout.setLayoutParams(params);
            }

            // A non-empty promotion list is handed to the adapter as it is; the CouponData handler
            // may later append a coupon row to it.
            if (!bean.data.salesPromotion.isEmpty()) {
                activeLayout.setVisibility(View.VISIBLE);
                activityAdapter.setActivities(bean.data.salesPromotion);
            } else {
                activeLayout.setVisibility(View.GONE);
                activityAdapter.clearActivities();
            }
            // The row is hidden only when both texts are empty; otherwise each text view is shown
            // only if its own text is present.
            if (TextUtils.isEmpty(bean.data.useCouponText) && TextUtils.isEmpty(bean.data.freightFreeText)) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.data.useCouponText)) {
                    couponView.setVisibility(View.GONE);
                } else {
                    couponView.setVisibility(View.VISIBLE);
                    couponView.setText(bean.data.useCouponText);
                }
                if (TextUtils.isEmpty(bean.data.freightFreeText)) {
                    freightView.setVisibility(View.GONE);
                } else {
                    freightView.setVisibility(View.VISIBLE);
                    freightView.setText(bean.data.freightFreeText);
                    // A TextView runs a marquee only while selected, so this lets a long freight
                    // text scroll if the layout enables marquee.
                    freightView.setSelected(true);
                }
            }
            bindNewPersonPrice(bean);
        }
    }

    /**
     * Applies only when isNewPerson is exactly "Y", and then always hides the limit badge and
     * shows the tappable new-buyer area. With a positive activityPrice, that price replaces the
     * sale price, the sold count and tag appear, and the discount is hidden. Otherwise the tag and
     * count are hidden, the hint is recoloured and the discount view is shown.
     */
    private void bindNewPersonPrice(BeanProductDetail bean) {
        if ("Y".equals(bean.data.isNewPerson)) {
            limitView.setVisibility(View.GONE);
            newBuyerAreaView.setVisibility(View.VISIBLE);
            newBuyerHintView.setText(bean.data.newPersonRremark);
            if (bean.data.activityPrice > 0) {
                priceView.setText(context.getString(R.string.product_detail_discount, bean.data.activityPrice));
                soldView.setVisibility(View.VISIBLE);
                newBuyerHintView.setVisibility(View.VISIBLE);
                newBuyerTagView.setVisibility(View.VISIBLE);
                soldView.setText(context.getString(R.string.has_sold_x, bean.data.saleNumber));
                discountView.setVisibility(View.GONE);
            } else {
                newBuyerHintView.setVisibility(View.VISIBLE);
                newBuyerTagView.setVisibility(View.GONE);
                soldView.setVisibility(View.GONE);
                newBuyerHintView.setTextColor(context.getResources().getColor(R.color.base_color_BC3));
                discountView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a struck-through market price and a discount in tenths of the market price, but only
     * when marketPrice is above price. For example, 100 and 35 give a rate of 3.5, shown through
     * product_detail_rate. A rate that formats as "10.0" (100 and 99.99 give 9.999) hides both
     * views, and one that formats as "0.0" (100 and 0.4) hides only the discount. When marketPrice
     * is not above price, both views are hidden.
     */
    private void bindPriceRate(float marketPrice, float price) {
        if (marketPrice > price) {
            float rate = (price / marketPrice) * 10;
            if ("10.0".equals(String.format("%.1f", rate))) {
                discountView.setVisibility(View.GONE);
                marketPriceView.setVisibility(View.GONE);
            } else if ("0.0".equals(String.format("%.1f", rate))) {
                discountView.setVisibility(View.GONE);
                marketPriceView.setVisibility(View.VISIBLE);
            } else {
                marketPriceView.setVisibility(View.VISIBLE);
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(context.getString(R.string.product_detail_rate, rate));
            }
            String s = context.getString(R.string.product_detail_discount, marketPrice);
            SpannableString sp = new SpannableString(s);
            // The strikethrough covers the whole formatted string, from 0 to its length.
            sp.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            marketPriceView.setText(sp);
            marketPriceView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            discountView.setVisibility(View.GONE);
            marketPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the flash-sale stage from the corrected clock. Before the start, it shows the to-start
     * title with activityPrice and counts down to the start. Between the start and the end, it
     * counts down to the end; after the end, it shows the over title. The layout's tag holds the
     * activity link.
     */
    private void bindActivity(final BeanProductDetail bean) {
        long startTime = TimeFormatter.getInstance().parseTime(bean.data.activityBeginTime) - (System.currentTimeMillis() + bean.timeDifference);
        activityTimeView.setVisibility(View.VISIBLE);
        activityTimeLayout.setVisibility(View.VISIBLE);
        activityTimeLayout.setTag(bean.data.activityLinkUrl);
        if (startTime > 0) {
            activityTitleView.setText(context.getString(R.string.product_detail_seckill_to_start, bean.data.activityPrice));
            countdownToSeckillStart(startTime, bean);
        } else {
            long endTime = TimeFormatter.getInstance().parseTime(bean.data.activityEndTime) - (System.currentTimeMillis() + bean.timeDifference);
            if (endTime > 0) {
                countdownToSeckillEnd(endTime, bean);
            } else {
                activityTitleView.setText(R.string.product_detail_seckill_over);
            }
        }
    }

    /**
     * Waits silently for the given time with no tick updates, then runs bindActivity, which works
     * out the stage again from the current clock.
     */
    private void scheduleActivityRefresh(long time, final BeanProductDetail bean) {
        countDownTimer = TimeFormatter.getInstance().startCountDown(time, new TimeFormatter.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished, String timeFormat) {
            }

            @Override
            public void onFinish() {
                bindActivity(bean);
            }
        });
        countDownTimer.start();
    }

    /**
     * Each tick writes the formatted remaining time. On finish, the end time is recomputed from
     * productDetail, so a countdown to the end follows only if the activity has not already ended.
     */
    private void countdownToSeckillStart(long time, final BeanProductDetail bean) {
        countDownTimer = TimeFormatter.getInstance().startCountDown(time, new TimeFormatter.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished, String timeFormat) {
                activityTimeView.setText(timeFormat);
            }

            @Override
            public void onFinish() {
                long endTime = TimeFormatter.getInstance().parseTime(productDetail.data.activityEndTime) - (System.currentTimeMillis() + productDetail.timeDifference);
                if (endTime > 0) {
                    countdownToSeckillEnd(endTime, bean);
                } else {
                    activityTitleView.setText(R.string.product_detail_seckill_over);
                }
            }
        });
        countDownTimer.start();
    }

    /**
     * Switches the shown price and discount to activityPrice for the running sale. With inventory
     * zero or less, it shows the sold-out title and starts no timer. Otherwise it counts down, and
     * at the end it hides the time and restores salePrice with its discount.
     */
    private void countdownToSeckillEnd(long time, final BeanProductDetail bean) {
        priceView.setText(context.getString(R.string.product_detail_discount, productDetail.data.activityPrice));
        bindPriceRate(productDetail.data.marketPrice, productDetail.data.activityPrice);
        if (bean.data.inventory <= 0) {
            activityTitleView.setText(R.string.product_detail_seckill_has_over);
        } else {
            activityTitleView.setText(R.string.product_detail_seckill_to_over);
            countDownTimer = TimeFormatter.getInstance().startCountDown(time, new TimeFormatter.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished, String timeFormat) {
                    activityTimeView.setText(timeFormat);
                }

                @Override
                public void onFinish() {
                    activityTitleView.setText(R.string.product_detail_seckill_over);
                    activityTimeView.setVisibility(View.GONE);
                    priceView.setText(context.getString(R.string.product_detail_discount, productDetail.data.salePrice));
                    ProductInfoView.this.bindPriceRate(productDetail.data.marketPrice, productDetail.data.salePrice);
                }
            });
            countDownTimer.start();
        }
    }

    /**
     * Ignores replies whose extra is not this context's hash as a string; a hash of 12345 must
     * match "12345". A non-empty list fills the horizontal strip, and anything else hides it.
     */
    public void showRecommend(BeanProductRecommend bean) {
        if (("" + context.hashCode()).equals(bean.extra)) {
            if (bean != null && bean.data.list != null && !bean.data.list.isEmpty()) {
                relatedLayout.setVisibility(View.VISIBLE);
                relatedAdapter.setProducts(bean.data.list);
            } else {
                relatedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the flag and the button text in step; callers set the state before showFocusTip, so
     * the toast reads the new value.
     */
    public void setBrandFocused(boolean isFavorited) {
        brandFocused = isFavorited;
        focusButton.setText(isFavorited ? R.string.product_brand_has_focus_on : R.string.product_brand_focus_on);
    }

    /**
     * Chooses the toast text from the current brandFocused value, so it must be called after
     * setBrandFocused.
     */
    public void showFocusTip() {
        String text;
        if (brandFocused) {
            text = context.getString(R.string.product_brand_has_focus_on_tip);
        } else {
            text = context.getString(R.string.product_brand_focus_on_tip);
        }
        ToastHelper.showSuccessToast(context, text);
    }

    /**
     * Routes taps by view id. Web pages open in TWebActivity with the address under the "url"
     * extra. The brand tap reads brandInfo, which exists only after a successful brand reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pullDownTV:
                actionListener.onAction();
                break;

            case R.id.instructionLL:
                Intent intent1 = new Intent(context, TWebActivity.class);
                intent1.putExtra("url", AppConstants.URL_INSTRUCTION);
                context.startActivity(intent1);
                break;

            case R.id.otherAttRL:
                actionListener.onAttrClick();
                break;

            case R.id.brandLL:
                Intent intent = new Intent(context, TWebActivity.class);
                intent.putExtra("url", brandInfo.data.h5Url);
                context.startActivity(intent);
                break;

            case R.id.focusOnBtn:
                // When not yet focused, collectBrand is sent and its BeanCollectBrand reply sets
                // the state to true. When focused, cancelCollectBrand is sent and its
                // TemplateFocusBrandOperation reply sets the state to false.
                if (!brandFocused) {
                    UserRequest.getInstance().collectBrand(brandInfo.data.brandid, context.hashCode());
                } else {
                    UserRequest.getInstance().cancelCollectBrand(brandInfo.data.brandid, context.hashCode());
                }
                break;

            case R.id.tv_new_buyer_area:
                openActivityLink();
                break;

            case R.id.actClickLL:
                // With no activity link, the tap does nothing.
                if (!TextUtils.isEmpty(productDetail.data.activityLinkUrl)) {
                    Intent intent_act = new Intent(context, TWebActivity.class);
                    intent_act.putExtra("url", productDetail.data.activityLinkUrl);
                    context.startActivity(intent_act);
                }
                break;
        }
    }

    /**
     * Behaves the same as the actClickLL branch: it opens the activity link in TWebActivity only
     * when the link is non-empty.
     */
    private void openActivityLink() {
        if (!TextUtils.isEmpty(productDetail.data.activityLinkUrl)) {
            Intent intent = new Intent(context, TWebActivity.class);
            intent.putExtra("url", productDetail.data.activityLinkUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Hands PullToNextView the scroll view found in onBindView, which the pull container uses to
     * follow this page's scrolling.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }

    /**
     * onAction fires on the pull-down tap and when the photo pager is released; onAttrClick fires
     * on the attribute row.
     */
    public interface ActionListener {
        public void onAction();

        public void onAttrClick();
    }

    /**
     * Receives the scroll view's current and previous offsets unchanged.
     */
    public interface ScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * Backs the horizontal related-products strip; the list is replaced as a whole, and an unset
     * list counts as empty.
     */
    class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.RelatedProductHolder> {
        private List<BeanProductRecommend.Product> products;

        public void setProducts(List<BeanProductRecommend.Product> list) {
            products = list;
            notifyDataSetChanged();
        }

        @Override
        public RelatedProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.product_detail_related_product_item, null);
            RelatedProductHolder holder = new RelatedProductHolder(view);
            return holder;
        }

        /**
         * Binds the title, sale price and image. A whole-number coupon cut is shown only when
         * couponPrice is positive and the product is not PLU, so 12.8 shows 12. The right margin
         * is set on every bind because holders are recycled: 15dp for the last item and 0 for the
         * rest.
         */
        @Override
        public void onBindViewHolder(RelatedProductHolder holder, final int position) {
            final BeanProductRecommend.Product product = products.get(position);
            holder.nameView.setText(product.itemTitle);
            holder.priceView.setText(context.getString(R.string.product_detail_discount, product.salePrice));
            FrescoImageLoader2.displayImage(holder.imageView, product.itemLogoUrl);

            if (product.couponPrice > 0 && !product.isPLU()) {
                holder.cutView.setText(context.getString(R.string.product_detail_related_price, (int) product.couponPrice));
                holder.cutView.setVisibility(View.VISIBLE);
            } else {
                holder.cutView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product in whichever of the two detail activity classes the
                    // current context is not, so consecutive product pages alternate between them.
                    // Before starting, the stack named after the target class is popped. The tag
                    // extra carries the 1-based position, so position 0 gives "13007.2.1".
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", product.itemCode);
                    if (context instanceof ProductDetailActivityOther) {
                        Logger.d("-------->>>activity:ProductDetailActivityOther");
                        intent.setClass(context, ProductDetailActivity.class);
                    } else {
                        Logger.d("-------->>>activity:ProductDetailActivity");
                        intent.setClass(context, ProductDetailActivityOther.class);
                    }
                    Logger.d("-------->>>activity:" + intent.getComponent().getClassName());
                    ProductDetailStack.getInstance(intent.getComponent().getClassName()).pop();
                    intent.putExtra("EXTRA_PTAG", String.format("13007.2.%d", position + 1));
                    context.startActivity(intent);
                }
            });
            if (position == getItemCount() - 1) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.relatedLayout.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
                    holder.relatedLayout.setLayoutParams(lp);
                }
            } else {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.relatedLayout.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = 0;
                    holder.relatedLayout.setLayoutParams(lp);
                }
            }
        }

        @Override
        public int getItemCount() {
            return products == null ? 0 : products.size();
        }

        class RelatedProductHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView priceView;
            public TextView cutView;
            public SimpleDraweeView imageView;
            private View relatedLayout;

            public RelatedProductHolder(View itemView) {
                super(itemView);
                relatedLayout = itemView.findViewById(R.id.relatedRL);
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                nameView = (TextView) itemView.findViewById(R.id.nameTV);
                priceView = (TextView) itemView.findViewById(R.id.priceTV);
                cutView = (TextView) itemView.findViewById(R.id.cutTV);
            }
        }

    }

    /**
     * Opens the coupon list only when couponData holds at least one coupon; the context must be a
     * FragmentActivity for the fragment manager cast to work.
     */
    private void showCouponDialog() {
        if (couponData != null && couponData.data != null && couponData.data.size() != 0) {
            couponDialog = CouponListDialog.newInstance((ArrayList) couponData.data);
            couponDialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                    "dialog");
        }
    }

    /**
     * For a successful reply with coupons, adds one synthetic row typed with the coupon string,
     * unless a row of that type already exists, so repeated replies add no duplicates. The coupons
     * are stored for the dialog that opens when that row is tapped.
     */
    public void onEvent(CouponData data) {
        if (data.isSuccessCode() && data.data != null && data.data.size() != 0) {
            List<ProductDetail.ActivityInfo> list = activityAdapter.getActivities();
            for (int i = 0; i < list.size(); i++) {
                if (context.getString(R.string.coupon).equals(list.get(i).activityType)) {
                    return;
                }
            }

            activeLayout.setVisibility(View.VISIBLE);
            couponData = data;
            ProductDetail.ActivityInfo info = new ProductDetail.ActivityInfo();
            info.activityTitle = context.getString(R.string.getcoupon);
            info.activityType = context.getString(R.string.coupon);

            activityAdapter.addActivity(info);

            Logger.d("mess", (activeLayout.getVisibility() == View.VISIBLE) + ",viable2");
        }
    }

    /**
     * An empty or missing list hides the broadcast view. Otherwise the index is reset and the
     * polling timer's listener is replaced, so only the latest reply's entries are cycled.
     */
    public void onEvent(BroadcastInfo info) {
        if (info.isSuccessCode()) {
            if (info.getData() == null || info.getData().size() < 1) {
                broadcastView.setVisibility(View.GONE);
            } else {
                broadcastView.setVisibility(View.VISIBLE);
                broadcastCount = info.getData().size();
                broadcastIndex = 0;
                taskRunner.setListener(() -> postBroadcast(info));
            }
        }
    }

    /**
     * The count and index are kept apart from the data, so showNextBroadcast can wrap around
     * without reading the list size.
     */
    int broadcastCount = 0;
    int broadcastIndex = 0;

    /**
     * Posts the update through runOnUiThread, so the view is touched on the UI thread whatever
     * thread the timer calls from; context must be an Activity for the cast.
     */
    private void postBroadcast(BroadcastInfo info) {
        ((Activity) context).runOnUiThread(() -> showNextBroadcast(info));
    }

    // Shows the current broadcast entry and advances the index cyclically.
    private void showNextBroadcast(BroadcastInfo info) {
        // With three entries, the index goes 0, 1, 2 and then back to 0.
        broadcastView.setDynamicBroadcast(info.getData().get(broadcastIndex));
        broadcastIndex++;
        if (broadcastIndex >= broadcastCount) {
            broadcastIndex = 0;
        }
    }

    /**
     * Created in the constructor and stopped in release; onEvent(BroadcastInfo) sets what each
     * tick does.
     */
    PollingTimer taskRunner;

    /**
     * Backs the vertical promotion list. setActivities adopts the caller's list itself, so
     * addActivity and clearActivities then change that same list.
     */
    class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityHolder> {
        private List<ProductDetail.ActivityInfo> activities = new ArrayList<>();

        public void addActivity(ProductDetail.ActivityInfo info) {
            activities.add(info);
            notifyDataSetChanged();
        }

        @Override
        public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.product_detail_active_item, null);
            ActivityHolder holder = new ActivityHolder(view);
            return holder;
        }

        public void setActivities(List<ProductDetail.ActivityInfo> list) {
            activities = list;
            notifyDataSetChanged();
        }

        public List<ProductDetail.ActivityInfo> getActivities() {
            return activities;
        }

        public void clearActivities() {
            activities.clear();
            notifyDataSetChanged();
        }

        /**
         * Tapping the coupon row opens the coupon dialog. Other rows open the search result screen
         * with searchType 1, the activity id and title, and FLAG_ACTIVITY_CLEAR_TOP. The divider
         * shows only above a coupon row that is not first, and the detail view shows for the
         * coupon row or for any row with an activity id.
         */
        @Override
        public void onBindViewHolder(ActivityHolder holder, int position) {
            final ProductDetail.ActivityInfo info = activities.get(position);

            holder.contentView.setText(info.activityTitle);
            holder.titleView.setText(info.activityType);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context.getString(R.string.coupon).equals(info.activityType)) {
                        showCouponDialog();
                    } else {
                        Intent intent = new Intent(context, CanUseCouponProductSearchResultActivity.class);
                        intent.putExtra("searchType", 1);
                        intent.putExtra("activityId", info.activityId);
                        intent.putExtra("activityTitle", info.activityTitle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            });
            holder.dividerView.setVisibility((context.getString(R.string.coupon).equals(info.activityType) && position != 0) ? View.VISIBLE : View.GONE);
            holder.cutDetailView.setVisibility(context.getString(R.string.coupon).equals(info.activityType) || !TextUtils.isEmpty(info.activityId) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return activities == null ? 0 : activities.size();
        }

        class ActivityHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;
            public RelativeLayout itemLayout;
            View dividerView;
            private final TextView cutDetailView;

            public ActivityHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.actTitleTV);
                contentView = (TextView) itemView.findViewById(R.id.actContentTV);
                cutDetailView = (TextView) itemView.findViewById(R.id.cutDetailTV);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRL);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }

    }


}
