/*
 * Fills a product detail page from either a regular product response or a group-buy response,
 * using one of two layouts picked by the activity type. The constructor stores the context and
 * type, onBindView looks up the views for that mode and wires clicks and lists, and then
 * setProductGetProduct or setGroupProductDetail fills prices, pictures, titles and extra sections.
 * Other setters update related products, the favorite icon, brand focus and button hiding. Clicks
 * open web pages, login, favorites, brand focus or the host's clickToNext, so the context must be
 * a ProductDetailActivityBase. A deal CountDownTimer is shared state, cancelled on each rebind and
 * in onDestroy.
 */
package com.norvinex.android.module.product.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.HackyViewPager;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.nextlayout.PullToNextView;
import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;
import com.dranerel.commonbusinesslib.base.activity.PhotoViewActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivityBase;
import com.norvinex.android.module.product.activity.ProductDetailActivityOther;
import com.norvinex.android.module.product.activity.ProductDetailStackManager;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.favorite.manager.Favorite;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.norvinex.lib.module.product.bean.RelevanceProduct;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Extends PullToNextModel so the pull-to-next container can ask it for a layout, bind that layout
 * and read its scroll view. It also serves as the click listener for every clickable view it
 * binds, and onClick tells them apart by view id.
 */
public class ProductDetailInfo extends PullToNextModel implements View.OnClickListener {

    /**
     * Used for inflating views, formatting strings and starting activities. onClick casts it to
     * Activity and ProductDetailActivityBase, so it must be an instance of both.
     */
    private Context mContext;
    private LinearLayout circleLL;
    private ScrollView productInfoSV;
    /**
     * True when the product can no longer be bought. Both data setters set it, and it drives the
     * visibility of circleLL.
     */
    private boolean flagProductOver = false;
    /**
     * Current favorite state of the product. onClick reads it to choose between add and del, and
     * only setProductGetProduct or setcollectIV change it, so a click alone does not flip it.
     */
    private boolean mIsFavorite = false;
    //商品详情section部分
    private HackyViewPager adVP;
    private IndicatorView picIndicatorView;
    private TextView mainTitleTV;
    private TextView subtitleTV;
    private TextView priceTV;
    private TextView discoutTV;
    private TextView marketPriceTV;
    // 配送地点TextView
    private TextView depoTV;
    // 最后期限
    private TextView deadtimeTV;
    // 配送天数TextView
    private TextView arriveDaysTV;
    // 商品属性LinelayoutView
    private LinearLayout moreParameterLL;
    // 商品简述TextView
    private TextView descwordTV;

    private TextView detailTV;
    private TextView saleRateTV;
    private ProgressBar saleRatePB;
    private TextView flowTitleTV;
    private TextView flowTV;

    // 限购标识
    private View limitTV;
    private View priceLL;
    private View pullDownTV,serviceLL;
    /**
     * Set by setHideButton. When true, that call hides the collect and brand views.
     */
    private boolean isHideButton = false;
    /**
     * Brand focus state set by setFocusOnBrand. The focusOnBtn click sends operation 2 when it is
     * true and 1 when it is false.
     */
    private boolean isFavorited = false;

    private TextView itemOriginTV;
    private View lineV;
    private TextView productHintTV;
    // 收藏view
    private ImageView collectIV;
    private View collectLL;
    // 与其他收藏控件之间的分割线
    private View collectLine;

    //活动相关参数
    private LinearLayout activeLL;
    private RecyclerView activeRV;
    private ActiveListAdapter activeListAdapter;

    //关注品牌用到
    private View brandLL;
    private SimpleDraweeView brandIV;
    private TextView brandNameTV;
    private TextView brandENameTV;
    private Button focusOnBtn;
    /**
     * brandid and brandurl are copied from the product in setProductGetProduct. The focus button
     * uses the id and the brand row click uses the URL, so both keep their defaults until a
     * product is set.
     */
    private int brandid = 0;
    private String brandurl = "";

    private View actTimeLL;
    private TextView actTimeTV;

    /**
     * Picks the layout in getLayoutViewId and the group of views looked up in onBindView, so it
     * must be final before the layout is inflated.
     */
    private int mActivityType = ProductDetailActivityBase.MODE_NORMAL;
    /**
     * At most one timer runs at a time: setProductGetProduct cancels the previous one before it
     * may start a new one.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Formats the remaining milliseconds as a clock. Its time zone is set to GMT only when a deal
     * timer starts, so the millisecond count is read as a duration and not as a local time of day.
     */
    public SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Created from a string resource pattern each time a deal countdown starts. It is used only
     * while more than DAY_TIME remains.
     */
    public SimpleDateFormat mFormatDay;

    /**
     * Only stores the arguments. No view exists until onBindView runs, so the data setters must
     * not be called before that.
     */
    public ProductDetailInfo(Context context, int type) {
        mContext = context;
        mActivityType = type;
    }

    @Override
    public int getLayoutViewId() {
        // MODE_NORMAL uses the regular layout; any other type uses the groupon layout.
        return mActivityType == ProductDetailActivityBase.MODE_NORMAL ? R.layout.product_detail_info : R.layout.product_detail_info_groupon;
    }

    /**
     * Every setter and the click handling depend on the fields assigned here, so this must run
     * before setGroupProductDetail, setProductGetProduct, setHideButton, setRelevanceProduct,
     * setcollectIV or setFocusOnBrand.
     */
    @Override
    public void onBindView(int position, View view, PullToNextView pullToNextView) {
        // circleLL is the overlay that becomes visible when the product is finished or
        // unavailable.
        circleLL = (LinearLayout) view.findViewById(R.id.circleLL);
        productInfoSV = (ScrollView) view.findViewById(R.id.productInfoSV);

        //初始化商品详情
        adVP = (HackyViewPager) view.findViewById(R.id.adVP);
        picIndicatorView = (IndicatorView) view.findViewById(R.id.picIndicatorView);
        mainTitleTV = (TextView) view.findViewById(R.id.mainTitleTV);
        subtitleTV = (TextView) view.findViewById(R.id.subtitleTV);
        priceTV = (TextView) view.findViewById(R.id.priceTV);
        discoutTV = (TextView) view.findViewById(R.id.discoutTV);
        marketPriceTV = (TextView) view.findViewById(R.id.marketPriceTV);
        priceLL = view.findViewById(R.id.priceLL);

        // The pull-down label is shared by both layouts. Clicking it calls clickToNext(false) on
        // the host.
        pullDownTV = view.findViewById(R.id.pullDownTV);
        pullDownTV.setOnClickListener(this);

        // Only MODE_GROUPON binds the groupon views. Every other type binds the regular views, so the
        // setters below each work in one mode only.
        if (mActivityType == ProductDetailActivityBase.MODE_GROUPON) {
            detailTV = (TextView) view.findViewById(R.id.detailTV);
            saleRateTV = (TextView) view.findViewById(R.id.saleRateTV);
            saleRatePB = (ProgressBar) view.findViewById(R.id.saleRatePB);
            flowTitleTV = (TextView) view.findViewById(R.id.flowTitleTV);
            flowTV = (TextView) view.findViewById(R.id.flowTV);
            // In group-buy mode the flow text is clickable and calls clickToNext(true) on the
            // host.
            flowTV.setOnClickListener(this);
        } else {
            itemOriginTV = (TextView) view.findViewById(R.id.itemOriginTV);
            depoTV = (TextView) view.findViewById(R.id.depoTV);
            deadtimeTV = (TextView) view.findViewById(R.id.deadtimeTV);
            arriveDaysTV = (TextView) view.findViewById(R.id.arriveDaysTV);
            moreParameterLL = (LinearLayout) view.findViewById(R.id.moreParameterLL);
            descwordTV = (TextView) view.findViewById(R.id.descwordTV);
            limitTV = view.findViewById(R.id.limitTV);
            //收藏
            collectIV = (ImageView) view.findViewById(R.id.collectIV);
            collectLL = view.findViewById(R.id.collectLL);
            collectLine = view.findViewById(R.id.collectLine);

            lineV = view.findViewById(R.id.lineV);
            productHintTV = (TextView) view.findViewById(R.id.productHintTV);

            //活动
            activeLL = (LinearLayout) view.findViewById(R.id.activeLL);
            activeRV = (RecyclerView) view.findViewById(R.id.activeRV);
            //其它
            collectLL.setOnClickListener(this);
            // The related products list scrolls horizontally. setHasFixedSize lets RecyclerView
            // skip re-measuring itself when its adapter contents change.
            mRelatedProductAdapter = new RelatedProductAdapter();
            relatedProductLL = view.findViewById(R.id.relatedProductLL);
            relatedProductRV = (FocusRecycleView) view.findViewById(R.id.relatedProductRV);
            LinearLayoutManager relatedProductLLM = new LinearLayoutManager(mContext);
            relatedProductLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            relatedProductRV.setLayoutManager(relatedProductLLM);
            relatedProductRV.setItemAnimator(new DefaultItemAnimator());
            relatedProductRV.setHasFixedSize(true);
            relatedProductRV.setAdapter(mRelatedProductAdapter);
            // Logs a statistics event whenever a scroll of the related products list comes to
            // rest.
            relatedProductRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ApStatisticalUtil.i().onEvent(mContext, "Event_GoodsDetail_RecommendScroll");
                    }
                }
            });


            //活动
            activeListAdapter = new ActiveListAdapter();
            // The deal list is vertical and is filled later by setProductGetProduct from
            // bean.obj.actList.
            LinearLayoutManager activeManager = new LinearLayoutManager(mContext);
            activeManager.setOrientation(LinearLayoutManager.VERTICAL);
            activeRV.setLayoutManager(activeManager);
            activeRV.setItemAnimator(new DefaultItemAnimator());
            activeRV.setAdapter(activeListAdapter);

            //品牌
            brandLL = view.findViewById(R.id.brandLL);
            brandIV = (SimpleDraweeView) view.findViewById(R.id.brandIV);
            brandNameTV = (TextView) view.findViewById(R.id.brandNameTV);
            brandENameTV = (TextView) view.findViewById(R.id.brandENameTV);
            focusOnBtn = (Button) view.findViewById(R.id.focusOnBtn);
            // Both the focus button and the whole brand row are handled in onClick: the button
            // toggles focus and the row opens brandurl.
            focusOnBtn.setOnClickListener(this);
            brandLL.setOnClickListener(this);
            //秒杀
            actTimeLL = view.findViewById(R.id.actTimeLL);
            actTimeTV = (TextView) view.findViewById(R.id.actTimeTV);

            //商品品质
            serviceLL = view.findViewById(R.id.serviceLL);
            // Tapping the service row opens WebActivity at Http.INVITE_INSTRUCTION.
            serviceLL.setOnClickListener(this);
        }
    }


    /**
     * Changes only the stored type. Only a later getLayoutViewId or onBindView call sees the new
     * value; views that are already bound stay as they are.
     */
    public void setType(int type) {
        this.mActivityType = type;
    }

    /**
     * Fills the group-buy layout. It returns at once if the bean, bean.obj or groupProduct is
     * null. Prices arrive as strings in hundredths and are parsed with Float.parseFloat, so a null
     * or non-numeric price throws. detailTV, saleRatePB and flowTitleTV are only bound in
     * group-buy mode.
     */
    public void setGroupProductDetail(GroupProductDetail bean) {
        if (null == bean || null == bean.obj || null == bean.obj.groupProduct) {
            return;
        }
        // The overlay is only ever made visible here. An unfinished product leaves circleLL as the
        // layout had it.
        flagProductOver = bean.obj.groupProduct.isFinished;
        if (flagProductOver) {
            circleLL.setVisibility(View.VISIBLE);
        }
        // A fresh pager adapter is built for each call. The offscreen limit equals the picture
        // count, so with five pictures all five pages stay instantiated. The indicator is sized to
        // that same count and reset to the first page.
        ArrayList<String> picsList = bean.obj.groupProduct.detailpics;
        mAdDetailAdapter = new AdDetailAdapter(mContext);
        mAdDetailAdapter.setList(picsList);
        mAdDetailAdapter.notifyDataSetChanged();
        adVP.setAdapter(mAdDetailAdapter);
        adVP.setOffscreenPageLimit(bean.obj.groupProduct.detailpics.size());
        adVP.addOnPageChangeListener(mAdDetailAdapter);
        //创建指示器
        picIndicatorView.initView(bean.obj.groupProduct.detailpics.size());
        adVP.setCurrentItem(0);
        //拼团价格
        float groupBuyPrice = Float.parseFloat(bean.obj.groupProduct.groupBuyPrice) / 100.00f;
        // Divides by 100 to turn the stored amount into a display price, for example "6500" gives
        // 65.00.
        float price = Float.parseFloat(bean.obj.groupProduct.price) / 100.00f;
        String groupBuyPriceStr = mContext.getString(R.string.groupon_pay_price, groupBuyPrice);
        priceTV.setText(groupBuyPriceStr);
        // The original price is shown with a strikethrough span across the whole formatted string.
        String s = mContext.getString(R.string.product_detail_discount, price);
        SpannableString sp = new SpannableString(s);
        sp.setSpan(new StrikethroughSpan(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        marketPriceTV.setText(sp);
        // The rate is on a ten-point scale. A group price of 39.00 against 65.00 gives (39/65)*10
        // = 6.0.
        float rate = (groupBuyPrice / price) * 10.0f;
        discoutTV.setText(mContext.getString(R.string.product_detail_rate, rate));
        // When the formatted rate rounds to 10.0, the two prices are effectively equal, so both
        // the discount and the struck price are hidden. For example, 64.99 against 65.00 gives
        // 9.998, which formats as "10.0".
        if ("10.0".equals(String.format("%.1f", rate))) {
            discoutTV.setVisibility(View.GONE);
            marketPriceTV.setVisibility(View.GONE);
        } else {
            marketPriceTV.setVisibility(View.VISIBLE);
            discoutTV.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.obj.groupProduct.title)) {
            mainTitleTV.setVisibility(View.GONE);
        } else {
            mainTitleTV.setText(bean.obj.groupProduct.title);
        }
        if (TextUtils.isEmpty(bean.obj.groupProduct.subTitle)) {
            subtitleTV.setVisibility(View.GONE);
        } else {
            subtitleTV.setText(bean.obj.groupProduct.subTitle);
        }
        detailTV.setText(bean.obj.groupProduct.groupBuyDesc);
        // saleRate is a numeric string. The progress bar gets it times ten, so "45.5" becomes 455,
        // while the label shows the raw string with a percent sign appended.
        float saleRate = Float.valueOf(bean.obj.groupProduct.saleRate);
        saleRateTV.setText(mContext.getString(R.string.groupon_sale_rate, bean.obj.groupProduct.saleRate) + "%");
        saleRatePB.setProgress((int) (saleRate * 10));
        priceLL.setVisibility(View.VISIBLE);

        //显示流程
        if (1 == bean.obj.groupProduct.isBigGroup) {
            // Large groups get a fixed flow title. Otherwise joinLimitNum minus one goes into the
            // format, so a limit of 3 passes 2.
            flowTitleTV.setText(mContext.getString(R.string.groupon_big_title_flow));
        } else {
            flowTitleTV.setText(mContext.getString(R.string.groupon_title_flow, bean.obj.groupProduct.joinLimitNum - 1));
        }
    }

    /**
     * Fills the regular product layout from productExt. A null bean does nothing, but bean.obj and
     * productExt must be present. Price strings are in hundredths and parsed as floats, and maxbuy
     * is parsed with Integer.parseInt, so non-numeric values throw.
     */
    public void setProductGetProduct(ProductGetProduct bean) {
        if (null != bean) {
            // 判断是否活动,取商品详情价格
            float price = 1 == bean.obj.productExt.isact ? Float.valueOf(bean.obj.productExt.act_price) : Float.valueOf(bean.obj.productExt.price);
            // When isact is 1 the deal price is used, otherwise the normal price. For example,
            // act_price "12900" displays as 129.00.
            price /= 100.00f;
            // 折扣
            if (!TextUtils.isEmpty(bean.obj.productExt.referance_price)
                    && !bean.obj.productExt.referance_price.equals("0")) {
                // A reference price is used only when it is present, not "0", and above the
                // selling price. For example, 129.00 against 159.00 gives a rate of 8.11, shown as
                // 8.1. In every other case the discount and struck price are hidden.
                float referance_price = Float.valueOf(bean.obj.productExt.referance_price);
                referance_price /= 100.00f;
                if (price < referance_price) {
                    float rate = (price / referance_price) * 10.0f;
                    marketPriceTV.setVisibility(View.VISIBLE);
                    discoutTV.setVisibility(View.VISIBLE);
                    String s = mContext.getString(R.string.product_detail_discount, referance_price);
                    SpannableString sp = new SpannableString(s);
                    sp.setSpan(new StrikethroughSpan(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    marketPriceTV.setText(sp);
                    // LinkMovementMethod lets clickable spans in the text react to taps.
                    marketPriceTV.setMovementMethod(LinkMovementMethod.getInstance());// 响应点击事件
                    discoutTV.setText(mContext.getString(R.string.product_detail_rate, rate));
                    // Same 10.0 cutoff as in the group-buy path: a rate that formats as 10.0 hides
                    // both views even though the price is lower.
                    if ("10.0".equals(String.format("%.1f", rate))) {
                        discoutTV.setVisibility(View.GONE);
                        marketPriceTV.setVisibility(View.GONE);
                    }
                } else {
                    discoutTV.setVisibility(View.GONE);
                    marketPriceTV.setVisibility(View.GONE);
                }
            } else {
                discoutTV.setVisibility(View.GONE);
                marketPriceTV.setVisibility(View.GONE);
            }

            // The product counts as over when status is "0" or maxbuy is "0". Unlike the group-buy
            // path, this also hides the overlay when the product is available.
            flagProductOver = "0".equals(bean.obj.productExt.status) || "0".equals(bean.obj.productExt.maxbuy);
            circleLL.setVisibility(flagProductOver ? View.VISIBLE : View.GONE);

            LogUtil.i(bean.toString());
            // 设置商品详情数据
            ArrayList<String> picsList = bean.obj.productExt.detailpics;
            // The picture pager is rebuilt the same way as in setGroupProductDetail, with every
            // page kept offscreen and the indicator reset to page 0.
            mAdDetailAdapter = new AdDetailAdapter(mContext);
            mAdDetailAdapter.setList(picsList);
            mAdDetailAdapter.notifyDataSetChanged();
            adVP.setAdapter(mAdDetailAdapter);
            adVP.setOffscreenPageLimit(bean.obj.productExt.detailpics.size());
            adVP.addOnPageChangeListener(mAdDetailAdapter);
            // 创建指示器
            picIndicatorView.initView(bean.obj.productExt.detailpics.size());
            adVP.setCurrentItem(0);
            // 设置title：name
            if (TextUtils.isEmpty(bean.obj.productExt.subtitle_v2)) {
                // Without subtitle_v2, the product name goes into both title views, and both are
                // hidden if the name is empty too. With subtitle_v2, title_v2 and subtitle_v2 are
                // used instead.
                if (TextUtils.isEmpty(bean.obj.productExt.name)) {
                    subtitleTV.setVisibility(View.GONE);
                    mainTitleTV.setVisibility(View.GONE);
                } else {
                    mainTitleTV.setText(bean.obj.productExt.name);
                    subtitleTV.setText(bean.obj.productExt.name);
                }
            } else {
                mainTitleTV.setText(bean.obj.productExt.title_v2);
                subtitleTV.setText(bean.obj.productExt.subtitle_v2);
            }
            // 设置配送地点:depoName
            depoTV.setText(mContext.getString(R.string.product_detail_dispatch_place, bean.obj.productExt.depotName));
            // An empty origin hides both the origin text and its divider line. A non-empty origin
            // shows the divider and leaves the origin view's visibility as it was.
            if (TextUtils.isEmpty(bean.obj.productExt.origin)) {
                itemOriginTV.setVisibility(View.GONE);
                lineV.setVisibility(View.GONE);
            } else {
                itemOriginTV.setText(mContext.getString(R.string.product_detail_origin, bean.obj.productExt.origin));
                lineV.setVisibility(View.VISIBLE);
            }
            // 设置配送天数deliveryDays
            arriveDaysTV.setText(mContext.getString(R.string.product_detail_arriveDays, bean.obj.productExt.arriveDays));
            // 设置商品简述:descword
            descwordTV.setText(bean.obj.productExt.descword);
            // 设置商品价格:price
            priceTV.setText(mContext.getString(R.string.product_detail_discount, price));
            // The purchase-limit marker appears only when maxbuy parses to exactly 1.
            if (Integer.parseInt(bean.obj.productExt.maxbuy) == 1) {
                limitTV.setVisibility(View.VISIBLE);
            } else {
                limitTV.setVisibility(View.GONE);
            }
            // 设置商品属性:attribute
            String mAttribute = bean.obj.productExt.attribute == null ? "" : bean.obj.productExt.attribute;
            // Splits the attribute text into lines. A null attribute becomes "", and splitting ""
            // still yields one empty element, so initParam always receives at least one row.
            String[] attributes = mAttribute.split("\\n");
            if (attributes.length > 0) {
                initParam(attributes);
            }
            // The product id is stored as the collect view's tag. onClick casts that tag to String
            // and passes it to Favorite add or del.
            collectLL.setTag(bean.obj.productExt.pid);
            // Boolean.parseBoolean is true only for "true", ignoring case. Any other string, or
            // null, shows the disabled favorite icon.
            mIsFavorite = bean.obj.favorited == null ? false : Boolean.parseBoolean(bean.obj.favorited);
            if (mIsFavorite) {
                collectIV.setImageResource(R.mipmap.ic_fav_normal);
            } else {
                collectIV.setImageResource(R.mipmap.ic_fav_disable);
            }
            priceLL.setVisibility(View.VISIBLE);
            productHintTV.setText(bean.obj.productExt.taxdesc);

            //显示品牌
            brandid = bean.obj.productExt.brandid;
            // Only the focus button and brand row click handlers read these two values. The brand
            // row itself is hidden here after every bind.
            brandurl = bean.obj.productExt.brandurl;
            if (brandid != 0 && !isHideButton) {//有品牌信息
            }
            brandLL.setVisibility(View.GONE);

            // Cancels the timer from a previous bind so that two timers never write to actTimeTV
            // at the same time.
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Deal products show the countdown row. act_endtime is an epoch time in milliseconds,
            // and the current time is subtracted from it to get the time left.
            if (1 == bean.obj.productExt.isact) {//秒杀商品
                actTimeLL.setVisibility(View.VISIBLE);
                long time = Long.valueOf(bean.obj.productExt.act_endtime) - System.currentTimeMillis();
                // A deal that has already ended skips the timer and shows the over text at once.
                if (time > 0) {
                    mFormatDay = new SimpleDateFormat(mContext.getString(R.string.groupon_big_format_day));
                    // With a GMT zone, formatting the raw millisecond count gives elapsed time.
                    // For example, 3,725,000 ms formats as "01:02:05" with HH:mm:ss.
                    mFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    mFormatDay.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    // Ticks once per second for the remaining time. It does not repeat after
                    // onFinish.
                    countDownTimer = new CountDownTimer(time, 1000l) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (millisUntilFinished > 0) {
                                // An HH clock wraps after a day. So above DAY_TIME, that amount is
                                // subtracted first and the result is formatted with the day
                                // pattern.
                                if (millisUntilFinished > ProductDetailActivityBase.DAY_TIME) {
                                    actTimeTV.setText(mFormatDay.format(millisUntilFinished - ProductDetailActivityBase.DAY_TIME));
                                } else {
                                    actTimeTV.setText(mFormat.format(millisUntilFinished));
                                }
                            } else {
                                actTimeTV.setText(R.string.product_detail_seckill_over);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Replaces the last tick's text once the full duration has passed.
                            actTimeTV.setText(R.string.product_detail_seckill_over);
                        }
                    };
                    countDownTimer.start();
                } else {
                    actTimeTV.setText(R.string.product_detail_seckill_over);
                }
            } else {
                actTimeLL.setVisibility(View.GONE);
            }


            // The deal section is shown only when actList has at least one entry. Otherwise it is
            // hidden and the adapter keeps its previous list.
            if (null != bean.obj.actList && bean.obj.actList.size() > 0) {
                activeLL.setVisibility(View.VISIBLE);
                activeListAdapter.setList(bean.obj.actList);
            } else {
                activeLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only views of the regular layout are touched here, so calling this in group-buy mode, or
     * before onBindView, fails on null views. Passing false stores the flag but does not show the
     * hidden views again.
     */
    public void setHideButton(boolean isHideButton) {
        this.isHideButton = isHideButton;
        if (isHideButton) {
            collectLL.setVisibility(View.GONE);
            collectLine.setVisibility(View.GONE);
            brandLL.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the related products row only when the list is non-empty. bean.obj must be non-null
     * whenever bean is. The two flags are passed to the adapter, but setExtra does not trigger a
     * redraw.
     */
    public void setRelevanceProduct(RelevanceProduct bean, boolean isHideButton, boolean isDist) {
        if (null != bean && null != bean.obj.list && bean.obj.list.size() != 0) {
            relatedProductLL.setVisibility(View.VISIBLE);
            mRelatedProductAdapter.setList(bean.obj.list);
            mRelatedProductAdapter.setExtra(isHideButton, isDist);
        } else {
            relatedProductLL.setVisibility(View.GONE);
        }
    }

    private View relatedProductLL;
    // 相关商品RecyclerView
    private FocusRecycleView relatedProductRV;
    // 相关商品适配器
    private RelatedProductAdapter mRelatedProductAdapter;

    /**
     * Horizontal list of related products. Each tap opens that product in the other of the two
     * detail activity classes.
     */
    class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.ViewHolder> {
        /**
         * Holds the caller's list as given. setList triggers a full redraw, and a null list counts
         * as zero items.
         */
        private List<RelevanceProduct.RelevanceProductInfo> mList;

        public boolean isHideButton = true;
        public boolean isDist = false;

        public void setList(List<RelevanceProduct.RelevanceProductInfo> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        public void setExtra(boolean isHideButton, boolean isDist) {
            this.isHideButton = isHideButton;
            this.isDist = isDist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated without a parent, so the row's layout params come from the
            // RecyclerView's layout manager.
            View view = View.inflate(parent.getContext(), R.layout.product_detail_related_product_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RelevanceProduct.RelevanceProductInfo product = mList.get(position);
            // subtitle_v2 is preferred for the name, and name is the fallback when it is empty.
            holder.nameTV.setText(TextUtils.isEmpty(product.subtitle_v2) ? product.name : product.subtitle_v2);
            // The price is in hundredths, so 4990 displays as 49.9 before the string resource
            // formats it.
            holder.priceTV.setText(mContext.getString(R.string.product_detail_discount, product.price / 100.0f));
            FrescoUtils.setUri(holder.imageIV, product.logourl);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApStatisticalUtil.i().onEvent(mContext, "Event_GoodsDetail_RecommendGoodDetail");
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", product.pid);
                    // Alternates between the two detail activity classes: from
                    // ProductDetailActivityOther the tap opens ProductDetailActivity, and from
                    // anything else it opens ProductDetailActivityOther.
                    if (mContext instanceof ProductDetailActivityOther) {
                        LogUtil.e("-------->>>activity:ProductDetailActivityOther");
                        intent.setClass(mContext, ProductDetailActivity.class);
                    } else {
                        LogUtil.e("-------->>>activity:ProductDetailActivity");
                        intent.setClass(mContext, ProductDetailActivityOther.class);
                    }
                    // setClass has already filled in the component, so getComponent is non-null
                    // here. The stack manager for the target class name is told to pull its stack
                    // before the new screen starts.
                    ProductDetailStackManager.i(intent.getComponent().getClassName()).pullStackAndFinish();
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == mList ? 0 : mList.size();
        }

        /**
         * Caches the image, name and price views of one related product row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView imageIV;
            public TextView nameTV;
            public TextView priceTV;

            public ViewHolder(View itemView) {
                super(itemView);
                imageIV = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                nameTV = (TextView) itemView.findViewById(R.id.nameTV);
                priceTV = (TextView) itemView.findViewById(R.id.priceTV);
            }
        }
    }

    /**
     * 初始化商品属性
     *
     * @param attributes
     */
    private void initParam(String[] attributes) {
        // Clears rows from any earlier bind so that attributes are not duplicated on rebind.
        moreParameterLL.removeAllViews();
        for (int i = 0; i < attributes.length; i++) {
            View view = View.inflate(mContext, R.layout.product_detail_param_item, null);
            TextView mTvParameterTitle = (TextView) view.findViewById(R.id.tv_parameter_title);
            TextView mTvParameterContent = (TextView) view.findViewById(R.id.tv_parameter_content);
            // Each line is "title###content". "Weight###500g" gives "Weight：" and "500g". Parts
            // after the second are ignored.
            String[] splits = attributes[i].split("###");
            if (splits.length > 0) {
                mTvParameterTitle.setText(splits[0] + "：");
            }
            if (splits.length > 1) {
                mTvParameterContent.setText(splits[1]);
            } else {
                // A line with no ### separator shows "---" as its content. An empty line shows
                // just "：" as its title.
                mTvParameterContent.setText("---");
            }
            moreParameterLL.addView(view);
        }
    }

    /**
     * The favorite icon and mIsFavorite change together only here and in setProductGetProduct. The
     * host should call this once a favorite add or del has finished.
     */
    public void setcollectIV(boolean isFavorite) {
        collectIV.setImageResource(isFavorite ? R.mipmap.ic_fav_normal : R.mipmap.ic_fav_disable);
        mIsFavorite = isFavorite;
    }

    /**
     * Updates both the stored state and the button label, so the next focus click sends the
     * opposite operation.
     */
    public void setFocusOnBrand(boolean isFavorited) {
        this.isFavorited = isFavorited;
        focusOnBtn.setText(isFavorited ? R.string.product_brand_has_focus_on : R.string.product_brand_focus_on);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every case except the default depends on views or casts from the
        // mode bound in onBindView.
        switch (v.getId()) {
            case R.id.serviceLL:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", Http.INVITE_INSTRUCTION);
                intent.putExtra("EXTRA_TITLE", mContext.getString(R.string.product_detail_instruction));
                mContext.startActivity(intent);
                break;
            case R.id.flowTV:
                ((ProductDetailActivityBase) mContext).clickToNext(true);
                break;
            case R.id.collectLL:
                // The session id must be longer than 40 characters to pass the login check. A
                // shorter or empty one opens login through enterLoginWithResult, which needs the
                // context to be an Activity.
                if (UserPref.intent(mContext).getSid().length() > 40) {
                    if (!mIsFavorite) {
                        ApStatisticalUtil.i().onEvent(mContext, "Event_GoodsDetail_Favourite");
                        // Only the Favorite request is sent here. The icon and mIsFavorite stay
                        // unchanged until setcollectIV is called.
                        Favorite.getInstance(mContext).add((String) v.getTag());
                    } else {
                        Favorite.getInstance(mContext).del((String) v.getTag());
                    }
                } else {
                    IntentUtil.enterLoginWithResult((Activity) mContext, false);
                }
                break;
            case R.id.brandLL:
                // Without a brand URL the tap does nothing.
                if (!TextUtils.isEmpty(brandurl)) {
                    Intent mIntentWebActivity = new Intent(mContext, WebActivity.class);
                    mIntentWebActivity.putExtra("url", brandurl);
                    mContext.startActivity(mIntentWebActivity);
                }
                break;
            case R.id.focusOnBtn:
                // Uses the same 40-character session check as the favorite click before sending
                // the brand focus operation for brandid.
                if (UserPref.intent(mContext).getSid().length() > 40) {
                    // 2: 取消关注, 1: 关注
                    User.getInstance(mContext).focusBrandOperation(isFavorited ? 2 : 1, brandid);
                } else {
                    IntentUtil.enterLoginWithResult((Activity) mContext, false);
                }
                break;
            case R.id.pullDownTV:
                ((ProductDetailActivityBase) mContext).clickToNext(false);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the page's ScrollView to the PullToNextModel base. It is null until onBindView has
     * run.
     */
    @Override
    public View getScrollView() {
        return productInfoSV;
    }

    /**
     * Stops the deal timer so it stops updating actTimeTV once the host is finished. The field
     * keeps its reference.
     */
    public void onDestroy() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    //商品详情部分
    private AdDetailAdapter mAdDetailAdapter;

    //活动适配器
    class ActiveListAdapter extends RecyclerView.Adapter<ActiveListAdapter.ViewHolder> {

        /**
         * Deal entries shown in the vertical activity list. A null list counts as zero items.
         */
        private List<ProductGetProduct.ProductDetail.ActList> mList;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with no parent, so the layout manager supplies its layout
            // params.
            View view = View.inflate(mContext, R.layout.product_detail_active_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void setList(List<ProductGetProduct.ProductDetail.ActList> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.cutDetailTV.setVisibility(View.VISIBLE);
            // title1 fills the content view and title2 fills the title view.
            holder.actContentTV.setText(mList.get(position).title1);
            holder.actTitleTV.setText(mList.get(position).title2);
            // The click reads mList at tap time using the bound position, so it opens that entry's
            // actlink in WebActivity.
            holder.itemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", mList.get(position).actlink);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView actTitleTV;
            public TextView actContentTV;
            private final TextView cutDetailTV;
            public RelativeLayout itemRL;

            public ViewHolder(View itemView) {
                super(itemView);
                actTitleTV = (TextView) itemView.findViewById(R.id.actTitleTV);
                actContentTV = (TextView) itemView.findViewById(R.id.actContentTV);
                cutDetailTV = (TextView) itemView.findViewById(R.id.cutDetailTV);
                itemRL = (RelativeLayout) itemView.findViewById(R.id.itemRL);
            }
        }
    }

    /**
     * Pages the product pictures. It also listens to its own ViewPager so the indicator follows
     * the current page.
     */
    class AdDetailAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private Context mContext;
        private List<String> mList;

        /**
         * Keeps its own list, which setList refills by copying. A null list passed to setList
         * throws from addAll.
         */
        public AdDetailAdapter(Context context) {
            this.mContext = context;
            mList = new ArrayList<>();
        }

        public void setList(List<String> list) {
            // Clears and copies, so later changes to the caller's list do not reach the pager.
            // Callers must still call notifyDataSetChanged.
            mList.clear();
            mList.addAll(list);
        }

        @Override
        public int getCount() {
            return mList == null || mList.isEmpty() ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates one picture page, adds it to the container and returns the view itself as the
         * page key. isViewFromObject compares by identity and destroyItem removes that same view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = mList.get(position);
            View view = ViewGroup.inflate(mContext, R.layout.product_detail_info_item, null);
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            // FrescoUtils.autoScale loads the picture URL into the drawee.
            FrescoUtils.autoScale(draweeView, url);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                    // The viewer gets the adapter's whole picture list, with the tapped page as
                    // its starting index.
                    bean.urls = mList;
                    bean.index = position;
                    // PhotoViewActivity reads the list and position from its EXTRA_PHOTO extra.
                    mContext.startActivity(new Intent(mContext, PhotoViewActivity.class)
                            .putExtra(PhotoViewActivity.PHOTO_EXTRA, bean));
                }
            });
            // A PagerAdapter must add the page to the container itself before returning it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Besides re-selecting the page without animation, this moves the indicator dot to the
            // newly selected position.
            adVP.setCurrentItem(position, false);
            picIndicatorView.updatePosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
