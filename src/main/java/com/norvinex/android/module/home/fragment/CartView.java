/*
 * Shows the shopping cart: a list of cart items with checkboxes, a running total and a pay button,
 * plus a pull-to-refresh grid of recommended products loaded page by page. Requests go out through
 * the Cart, Order, Favorite and Addr singletons, and their results come back as EventBus events
 * handled by the onEvent overloads, so results reach the view only while it is registered between
 * onResume and onPause. Selection is held in two places: the isSelect flag on each CartProducts in
 * mProductList and the pid set mSelectedPids, from which buildList restores the flags whenever the
 * server returns a fresh cart. Paying builds a preorder string from the selected items; the
 * OrderCreatePreOrder result either opens payment or sends the user to add an address, and
 * onActivityResult then retries the preorder.
 */
package com.norvinex.android.module.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.utils.IntentUtil;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.home.utils.HttpHandler;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.product.activity.ProductSelectActivityNew;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.addr.manager.Addr;
import com.norvinex.lib.module.cart.bean.CartDelete;
import com.norvinex.lib.module.cart.bean.CartGetCartList;
import com.norvinex.lib.module.cart.bean.CartInfo;
import com.norvinex.lib.module.cart.bean.CartProductInfo;
import com.norvinex.lib.module.cart.bean.CartProducts;
import com.norvinex.lib.module.cart.bean.CartRecommendProducts;
import com.norvinex.lib.module.cart.bean.CartSet;
import com.norvinex.lib.module.cart.bean.ListProduct;
import com.norvinex.lib.module.cart.manager.Cart;
import com.norvinex.lib.module.favorite.bean.FavoriteAdd;
import com.norvinex.lib.module.favorite.manager.Favorite;
import com.norvinex.lib.module.order.bean.OrderCreatePreOrder;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.product.bean.ProductGetProduct;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.report.manager.Report;
import com.norvinex.lib.network.config.Http;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A custom view rather than a fragment: it receives clicks for the pay, select-product and
 * back-to-top buttons and item clicks for the recommendation grid through the two listener
 * interfaces it implements.
 */
public class CartView extends ApView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tag handed to ProductGridAdapter so that its convert applies the cart styling to every grid
     * cell.
     */
    private static final String FROM_CART_VIEW = "FROM_CART_VIEW";

    /**
     * Number of recommended products asked for per page, on the first request and on each
     * load-more request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Flattened cart items. It stays null until a CartGetCartList, CartDelete or CartSet event
     * arrives; updateView and buildPreOrderUrl check for null before using it.
     */
    private List<CartProducts> mProductList;
    /**
     * Its onStart callback requests the cart list; it is started in onResumeView and stopped in
     * onPauseView and onPause.
     */
    private HttpHandler mHttpHandler;
    private SimpleDraweeView bannerSV;
    private TextView selectProductBtn;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;
    private ImageView backTopBtn;
    private GridViewWithHeaderAndFooter productGV;
    private PtrClassicFrameLayout ptrFrameView;
    private View loadingPB;
    private ProductGridAdapter mProductGridAdapter;
    private boolean mIsPosted = false;
    /**
     * Page of recommendations last requested. initData resets it to 1 and load-more increments it
     * before each request; the recommendation handler reads it to decide between replacing and
     * appending the grid.
     */
    private int mPageNo = 1;
    private String mCateId = "3";
    private ListView cartLV;
    private CartAdapter mCartAdapter;
    private View mView;
    private TextView notifyTV;
    private String mAction;

    //########添加购物车使用
    private Set<String> mSelectedPids = new HashSet<String>();
    /**
     * ll_null and rl_cart are switched opposite each other after list and delete events: ll_null
     * shows when the cart adapter holds no rows, rl_cart when it holds at least one.
     */
    private RelativeLayout ll_null;
    private Button btn_pay;
    private CheckBox cb_selectAll;
    private TextView tv_all_price;
    private RelativeLayout rl_cart;
    private RelativeLayout rl_pay;
    //########

    public static final int RESULT_CODE_ADDR = 144;

    /**
     * The layout must be inflated before initView, because initView looks up every child in it;
     * the cart list itself is fetched later, when the HttpHandler is started.
     */
    public CartView(Context context) {
        super(context);
        mHttpHandler = new HttpHandler(getActivity());
        mHttpHandler.setOnUpdateListener(new HttpHandler.OnUpdateListener() {
            @Override
            public void onStart() {
                // The application context is passed so that the singleton does not keep a
                // reference to this view's activity.
                Cart.getInstance(mContext.getApplicationContext()).getCartList();
            }
        });
        // Inflating with this view as the root attaches the layout's children to the view, so both
        // mView.findViewById and this.findViewById find them.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cart_fragment, this);
        initView();
    }

    public void setAction(String action) {
        mAction = action;
    }

    private void initView() {
        notifyTV = (TextView) mView.findViewById(R.id.notifyTV);
        loadingPB = mView.findViewById(R.id.loadingPB);
        mCartAdapter = new CartAdapter(mContext);
        cartLV = (ListView) mView.findViewById(R.id.cartLV);
        // The adapter is attached while empty; the cart event handlers later fill it with
        // replaceAll.
        cartLV.setAdapter(mCartAdapter);

        //#######初始库控件
        ll_null = (RelativeLayout) findViewById(R.id.ll_null);
        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        //#######

        initPullRefreshView();
        initProductGridView();
        // A long press on a row asks for confirmation before deleting that pid; returning true
        // consumes the press, so no click follows it.
        cartLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                showDeleteDialog(mCartAdapter.getItem(position).pid);
                return true;
            }
        });
    }


    /**
     * Pulling down restarts the recommendations at page 1 through initData. The pull is allowed
     * only when productGV itself can be pulled down, that is, when the grid is scrolled to its
     * top.
     */
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15F), 0, DensityUtil.dp2px(mContext, 10F));
        header.setPtrFrameLayout(ptrFrameView);

        // Keeps the content fixed while the header slides over it.
        ptrFrameView.setPinContent(true);

        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With false, the refresh starts when the finger is released rather than as soon as the
        // pull reaches the header height.
        ptrFrameView.setPullToRefresh(false);
        // The header stays visible until refreshComplete, which the recommendation event handler
        // calls on every response, success or failure.
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        // Triggers the first load without a user pull: autoRefresh runs onRefreshBegin and
        // therefore initData. It is posted with a 100 ms delay through the view's message queue
        // instead of being called directly.
        ptrFrameView.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    /**
     * Builds the recommendation grid with a header holding the promotion banner and the
     * select-product button, a load-more footer and a back-to-top button.
     */
    private void initProductGridView() {
        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        mProductGridAdapter = new ProductGridAdapter(mContext, FROM_CART_VIEW);

        //头部的view
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.cart_null_header_view, null);
        bannerSV = (SimpleDraweeView) headerView.findViewById(R.id.bannerSV);
        selectProductBtn = (TextView) headerView.findViewById(R.id.tv_select_product);
        selectProductBtn.setOnClickListener(this);
        // Added as a grid header, so the banner and button scroll together with the products.
        productGV.addHeaderView(headerView);
        backTopBtn = (ImageView) findViewById(R.id.backTopBtn);
        backTopBtn.setOnClickListener(this);
        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);

        // use default footer with loadMoreGridViewContainer
        loadMoreGridViewContainer.useDefaultFooter();
        // The first page is shown by the pull-to-refresh header, so the footer does not show its
        // own loading state for it.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment means the first load-more after initData asks for page 2; the
                // response handler sees mPageNo above 1 and appends instead of clearing.
                Cart.getInstance(mContext.getApplicationContext()).getCartRecommendList(++mPageNo, PAGE_SIZE);
            }
        });

        loadMoreGridViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.i("CartView firstVisibleItem:" + firstVisibleItem + ";visibleItemCount:" + visibleItemCount);
                // The button follows how many cells are visible, not the scroll position. For
                // example, six visible items show it and four hide it.
                if (visibleItemCount > 4) {
                    backTopBtn.setVisibility(View.VISIBLE);
                } else {
                    backTopBtn.setVisibility(View.GONE);
                }
            }
        });

        productGV.setAdapter(mProductGridAdapter);
        productGV.setOnItemClickListener(this);
        // Hidden from the start; nothing in this class makes it visible again, although onClick
        // still handles it.
        selectProductBtn.setVisibility(View.GONE);
    }

    /**
     * Starts the recommendations from page 1; the answer arrives in
     * onEvent(CartRecommendProducts), which clears the grid because mPageNo is 1.
     */
    public void initData() {
        mPageNo = 1;
        Cart.getInstance(mContext.getApplicationContext()).getCartRecommendList(mPageNo, PAGE_SIZE);
    }

    /**
     * Result of adding a cart item to favorites from the swipe menu. A null bean or null obj is
     * ignored without a message; code 0 shows success, ERROR_CODE_FAILURE shows the network error,
     * and any other code shows the server message.
     */
    public void onEvent(final FavoriteAdd bean) {
        if (bean == null || bean.obj == null) {
            return;
        }

        if (bean.errCode == 0) {
            ApToast.showShort(mContext, mContext.getString(R.string.product_detail_title_collect_success));
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Handles each recommendation page. The refresh header is closed first so that it never stays
     * open, whatever the result. On success, page 1 replaces the grid and later pages append to
     * it; then the banner is shown or hidden from the hotsale data.
     */
    public void onEvent(final CartRecommendProducts bean) {
        LogUtil.i("CartView bean:" + bean.toString());
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, mContext.getString(R.string.network_error));
        } else if (bean.errCode == 0) {
            if (mPageNo == 1) {
                mProductGridAdapter.clear();
                // The arguments are (result empty, more to load). Page 1 always reports more to
                // load, so an empty first page still leaves load-more enabled.
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.hotproduct.list.isEmpty(), true);
            } else {
                // On a later page, an empty result reports no more data. For example, page 3
                // returning zero items calls loadMoreFinish(false, false) and stops further
                // load-more requests.
                if (bean.obj.hotproduct.list.isEmpty()) {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, true);
                }
            }

            mProductGridAdapter.addAll(bean.obj.hotproduct.list);

            // The banner shows only when hotsale has an image; it gets a click listener only when
            // a link is also present.
            if (bean.obj.hotsale != null && !TextUtils.isEmpty(bean.obj.hotsale.hotsaleimg)) {
                bannerSV.setVisibility(View.VISIBLE);
                FrescoUtils.setUri(bannerSV, bean.obj.hotsale.hotsaleimg);
                if (!TextUtils.isEmpty(bean.obj.hotsale.hotsaleurl)) {
                    // The listener reads bean.obj.hotsale.hotsaleurl from the captured final bean
                    // when clicked, so it opens the link from the page that set it.
                    bannerSV.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", bean.obj.hotsale.hotsaleurl);
                            intent.putExtra("EXTRA_PTAG", "13007.2.1");
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else {
                bannerSV.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Cart list from the server. On success the list is rebuilt and then updateList(true) selects
     * every item and adds every pid to mSelectedPids, so a freshly fetched cart always starts
     * fully selected. Totals are recomputed before the adapter is refilled, and the select-all
     * listener is rewired. The empty/non-empty toggle runs after both branches, so after a failed
     * fetch the rows already shown stay visible.
     */
    public void onEvent(final CartGetCartList bean) {
        // The session id is only logged here.
        String sid = UserPref.intent(mContext).getSid();
        LogUtil.i("sid:" + sid);
        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) {
                return;
            }
            rl_pay.setVisibility(View.VISIBLE);
            // buildList sets each isSelect from mSelectedPids; updateList on the next line then
            // overrides every flag with true.
            mProductList = buildList(bean.obj);
            updateList(true);
            updateView();
            mCartAdapter.replaceAll(mProductList);
            initCheckBox();
            LogUtil.i("get CartGetCartList success");
        } else {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
            LogUtil.e("get CartGetCartList code = " + bean.errCode);
        }

        if (mCartAdapter.getCount() == 0) {
            ll_null.setVisibility(View.VISIBLE);
            rl_cart.setVisibility(View.GONE);
        } else {
            ll_null.setVisibility(View.GONE);
            rl_cart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The delete response carries the updated cart. Unlike the list event, selection is not reset:
     * buildList keeps each remaining item selected exactly when its pid is in mSelectedPids.
     */
    public void onEvent(final CartDelete bean) {
        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) {
                return;
            }
            rl_pay.setVisibility(View.VISIBLE);
            mProductList = buildList(bean.obj);
            updateView();
            LogUtil.e(mProductList.toString());
            mCartAdapter.replaceAll(mProductList);
            LogUtil.i("get CartGetCartList success");
        } else {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
            LogUtil.e("get CartGetCartList code = " + bean.errCode);
        }

        if (mCartAdapter.getCount() == 0) {
            ll_null.setVisibility(View.VISIBLE);
            rl_cart.setVisibility(View.GONE);
        } else {
            ll_null.setVisibility(View.GONE);
            rl_cart.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Answer to a quantity change from the plus or minus buttons. The whole list is rebuilt with
     * selection taken from mSelectedPids and the total recomputed; the empty and non-empty panels
     * are not switched here.
     */
    public void onEvent(final CartSet bean) {
        if (bean.errCode == 0) {
            if (bean == null || bean.obj == null) {
                return;
            }
            mProductList = buildList(bean.obj);
            updateView();
            LogUtil.e(mProductList.toString());
            mCartAdapter.replaceAll(mProductList);
            LogUtil.i("get CartSet success");
        } else {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
            LogUtil.e("get CartSet code = " + bean.errCode);
        }
    }

    /**
     * Result of createPreOrder. ERROR_CODE_FAILURE shows a network error, 601 sends the user to
     * add an address, 0 opens payment with the preorder id, and any other code shows the server
     * message.
     */
    public void onEvent(final OrderCreatePreOrder bean) {
        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
        } else if (bean.errCode == 601) {
            ApToast.showShort(mContext, mContext.getString(R.string.tip_add_address));
            Intent intent = new Intent(mContext, AddressAddActivity.class);
            intent.putExtra("enter_action", "enter_from_center");
            // Started from the host activity with RESULT_CODE_ADDR as the request code, so the
            // result is delivered to the activity and handed on to this view's onActivityResult.
            getActivity().startActivityForResult(intent, RESULT_CODE_ADDR);
        } else if (bean.errCode == 0) {
            Intent intent = new Intent(mContext, PaySafeActivity.class);
            intent.putExtra("preorderid", bean.obj);
            // Payment receives a copy of each selected item's name, quantity, pid, image and
            // price, in list order, alongside the preorder id.
            CartProductInfo mCartProductInfo = new CartProductInfo();
            //这里假设全是购物车产品
            for (int i = 0; i < mProductList.size(); i++) {
                CartProducts cartProducts = mProductList.get(i);
                if (cartProducts.isSelect) {
                    ListProduct mListProduct = new ListProduct();
                    mListProduct.name = cartProducts.name;
                    mListProduct.num = cartProducts.num;
                    mListProduct.pid = cartProducts.pid;
                    mListProduct.logourl = cartProducts.logourl;
                    mListProduct.price = cartProducts.price;
                    mCartProductInfo.list.add(mListProduct);
                }
            }
            intent.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);
            LogUtil.i("传输前的ID：" + bean.obj);
            mContext.startActivity(intent);
        } else {
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * Branches on resultCode, not requestCode: any child activity that returns RESULT_OK, or
     * returns RESULT_CODE_ADDR, re-requests the preorder with the current selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Order.getInstance(mContext.getApplicationContext()).createPreOrder(buildPreOrderUrl(), -1);
        } else if (resultCode == RESULT_CODE_ADDR) {
            Order.getInstance(mContext.getApplicationContext()).createPreOrder(buildPreOrderUrl(), -1);
        }
    }

    /**
     * Builds the preorder string from the selected items in list order. For example, selected pid
     * 12 with num 2 and no pprd, then pid 30 with num 1 and pprd x, give "12,2###30,1,x###". The
     * result is empty when mProductList is null or nothing is selected.
     */
    private String buildPreOrderUrl() {
        // each selected product: pid,num[,pprd]###
        StringBuffer sb = new StringBuffer();
        if (mProductList != null) {
            for (int i = 0; i < mProductList.size(); i++) {
                CartProducts cartProducts = mProductList.get(i);
                if (cartProducts.isSelect) {
                    sb.append(cartProducts.pid);
                    sb.append(",");
                    sb.append(cartProducts.num);
                    // The pprd part is added only when it is non-empty, so each entry has either
                    // two or three comma-separated fields.
                    if (!TextUtils.isEmpty(cartProducts.pprd)) {
                        sb.append(",");
                        sb.append(cartProducts.pprd);
                    }
                    sb.append("###");
                }
            }
            try {
                URLEncoder.encode(sb.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            LogUtil.e("buildPreOrderUrl =   " + sb.toString());
            return sb.toString();
        }
        return "";
    }

    /**
     * Flattens the server's groups into one list in group order, then item order. Each item's
     * isSelect is recomputed from mSelectedPids, so selection survives server responses that
     * replace the item objects.
     */
    private List<CartProducts> buildList(List<CartInfo> cartList) {
        List<CartProducts> productsList = new ArrayList<CartProducts>();
        int iSize = cartList.size();
        for (int i = 0; i < iSize; i++) {
            List<CartProducts> products = new ArrayList<CartProducts>();
            // The group's items are copied into a new list, but the CartProducts objects
            // themselves are shared with the event bean, so setting isSelect changes the bean's
            // objects too.
            products.addAll(cartList.get(i).cartProducts);
            int jSize = products.size();
            for (int j = 0; j < jSize; j++) {
                CartProducts cartProduct = products.get(j);
                cartProduct.isSelect = isExist(cartProduct.pid);
                productsList.add(cartProduct);
            }
        }

        LogUtil.e("buildList mSelectedPids" + mSelectedPids);
        LogUtil.e("buildList productsList " + productsList.toString());
        return productsList;
    }

    /**
     * Linear search of mSelectedPids comparing with equals; returns true for the first stored pid
     * equal to the argument and false when the set is empty.
     */
    private boolean isExist(String pid) {
        boolean isFound = false;
        for (Iterator it = mSelectedPids.iterator(); it.hasNext(); ) {
            String findMemberId = (String) it.next();
            if (findMemberId.equals(pid)) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    @Override
    public void onClick(View v) {
        if (v == selectProductBtn) {
            // A session id of 35 characters or fewer sends the user to the login screen instead of
            // product selection.
            if (UserPref.intent(mContext).getSid().length() > 35) {
                ApStatisticalUtil.i().onEvent(mContext, "Event_Shopcart_Recommend");
                Intent intent = new Intent(mContext,
                        ProductSelectActivityNew.class);
                mContext.startActivity(intent);
            } else
                IntentUtil.enterLoginWithResult(getActivity(), false);
        } else if (v == btn_pay) {
            // Counts the selected items so that pressing pay with nothing selected only shows a
            // tip.
            int length = 0;
            for (int i = 0; i < mProductList.size(); i++) {
                CartProducts cartProducts = mProductList.get(i);
                if (cartProducts.isSelect) {
                    length++;
                }
            }
            if (length > 0) {
                if (UserPref.intent(mContext).getSid().length() > 35) {
                    String preOrderInfo = buildPreOrderUrl();
                    LogUtil.i("preOrderInfo:" + preOrderInfo);
                    // The preorder answer arrives in onEvent(OrderCreatePreOrder); the default
                    // address is requested in the same step.
                    Order.getInstance(mContext.getApplicationContext()).createPreOrder(preOrderInfo, -1);
                    Addr.getInstance(mContext.getApplicationContext()).getDefault();
                } else {
                    IntentUtil.enterLoginWithResult(getActivity(), true);
                }

            } else
                ApToast.showShort(mContext, getResources().getString(R.string.cart_tip_no_product_select));
        } else if (v == backTopBtn) {
            if (productGV != null) {
                // Jumps to the first position, which brings the banner header back into view.
                productGV.setSelection(0);
            }
        }
    }

    /**
     * Opens the detail page for a tapped recommendation. Positions at or beyond the adapter count
     * are ignored; the tag carries the 1-based position, so position 0 gives "13007.3.1". Any
     * exception while building or starting the intent is caught and printed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mContext == null || mProductGridAdapter == null) {
            return;
        }

        if (position >= mProductGridAdapter.getCount()) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PID", mProductGridAdapter.getItem(position).pid);
            intent.setClass(mContext, ProductDetailActivity.class);
            intent.putExtra("EXTRA_PTAG", String.format("13007.3.%d", position + 1));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for recommended products. It renders each cell's name, price, discount label
     * and image, then restyles the cell according to the tag passed to its constructor.
     */
    public class ProductGridAdapter extends QuickAdapter<ProductGetProduct.ProductDetail.ProductExt> {

        /**
         * Holds the same text as the outer constant, so the tag passed in by CartView matches the
         * check in convert.
         */
        private static final String FROM_CART_VIEW = "FROM_CART_VIEW";
        private String mComeFrom = null;

        public ProductGridAdapter(Context context) {
            super(context, R.layout.product_grid_item);
        }

        public ProductGridAdapter(Context context, String comeFrom) {
            this(context);
            mComeFrom = comeFrom;
        }

        /**
         * The title prefers subtitle_v2 and falls back to name. The discount label is 10 × price /
         * reference price, formatted with one decimal.
         */
        @Override
        protected void convert(BaseAdapterHelper helper, ProductGetProduct.ProductDetail.ProductExt item) {
            if (TextUtils.isEmpty(item.subtitle_v2)) {
                helper.setText(R.id.itemNameTV, item.name);
            } else {
                helper.setText(R.id.itemNameTV, item.subtitle_v2);
            }

            helper.setText(R.id.itemDepotNameTV, item.depotName);
            helper.setText(R.id.priceTV, MatchUtil.transPrice(item.price));
            // Both prices must parse as floats; a non-numeric string throws NumberFormatException
            // out of convert.
            float price = Float.parseFloat(item.price);
            float r_price = Float.parseFloat(item.referance_price);
            // A label is computed only for a real reduction with a non-zero reference price.
            // Example: price 45 and reference 60 give 7.5, shown as "7.5".
            if (r_price != 0 && price < r_price) {
                Float cutPrice = 10 * (price / r_price);
                java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
                String p = df.format(cutPrice);
                String replace = p;
                // A price just below the reference rounds to "10.0", for example 99.9 against 100,
                // and then the label is hidden.
                if ("10.0".equals(replace)) {
                    helper.setVisible(R.id.cutPriceTV, false);
                } else {
                    // A trailing ".0" is dropped, so 80 against 100 gives "8.0", which is shown as
                    // "8"; "7.5" contains no zero and is shown unchanged.
                    if (replace.contains("0")) {
                        replace = replace.replace(".0", "");
                        helper.setText(R.id.cutPriceTV, context.getString(R.string.product_detail_rate2, replace));
                    } else {
                        helper.setText(R.id.cutPriceTV, context.getString(R.string.product_detail_rate2, replace));
                    }
                    helper.setVisible(R.id.cutPriceTV, true);
                }
            } else {
                helper.setVisible(R.id.cutPriceTV, false);
            }

            if ("0".equals(item.status) || "0".equals(item.maxbuy)) {
                helper.setVisible(R.id.sellerOutBtn, true);
            } else {
                helper.setVisible(R.id.sellerOutBtn, false);
            }

            helper.setVisible(R.id.sellerOutBtn, false);

            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // An aspect ratio of 1 makes each product image square, whatever its source size.
            draweeView.setAspectRatio(1F);
            FrescoUtils.setUri(draweeView, item.logourl);
            FrescoUtils.setReplaceColor(draweeView);

            // With a null or empty tag none of this runs. With the cart tag the discount label and
            // depot name are hidden after they were set above, and both backgrounds are set to
            // white.
            if (!TextUtils.isEmpty(mComeFrom)) {
                if (mComeFrom.equals(FROM_CART_VIEW)) {
                    helper.getView(R.id.cutPriceTV).setVisibility(View.GONE);
                    helper.getView(R.id.itemDepotNameTV).setVisibility(View.GONE);
                    helper.getView(R.id.itemLL).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
                    helper.getView(R.id.bottomItemLL).setBackgroundColor(helper.getView(R.id.itemLL).getResources().getColor(R.color.white));
                } else {
                    helper.getView(R.id.cutPriceTV).setVisibility(View.VISIBLE);
                    helper.getView(R.id.itemDepotNameTV).setVisibility(View.VISIBLE);
                    helper.getView(R.id.itemLL).setBackgroundResource(R.drawable.bg_product_gird);
                    helper.getView(R.id.bottomItemLL).setBackgroundResource(R.mipmap.bg_shadow);
                }
            }

        }
    }


    /**
     * List adapter for cart rows. Each row has a selection checkbox, quantity buttons, and a swipe
     * menu with delete and favorite actions.
     */
    public class CartAdapter extends QuickAdapter<CartProducts> {

        public CartAdapter(Context context) {
            super(context, R.layout.cart_detail_item);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final CartProducts cartProducts) {
            final LinearLayout detailLL = (LinearLayout) helper.getView(R.id.detailLL);
            final SimpleDraweeView mItemProductImageView = (SimpleDraweeView) helper.getView(R.id.iv_car_buy_image);
            final TextView mItemProductName = (TextView) helper.getView(R.id.tv_cart_product_name);
            final TextView mItemProductPrice = (TextView) helper.getView(R.id.car_product_price);
            final TextView mItemProductSubtract = (TextView) helper.getView(R.id.bt_cart_product_subtract);
            final TextView mItemProductAdd = (TextView) helper.getView(R.id.bt_cart_product_add);
            final CheckBox mItemProductSelect = (CheckBox) helper.getView(R.id.cb_select_item);
            final TextView mItemProductNum = (TextView) helper.getView(R.id.et_cart_product_num);
            final View limitTV = helper.getView(R.id.limitTV);
            final SwipeLayout swipeFrameView = (SwipeLayout) helper.getView(R.id.swipeFrameView);
            // Swiping from the right pulls out bottom_wrapper_2, which holds the delete and like
            // buttons.
            swipeFrameView.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeFrameView.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper_2));

            swipeFrameView.getSurfaceView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on an open row only closes it. On a closed row it calls performClick
                    // on the checkbox, which toggles the box and runs its click listener, so
                    // selection goes through onClickChecked.
                    if (swipeFrameView.getOpenStatus() == SwipeLayout.Status.Open) {
                        swipeFrameView.close(true);
                    } else
                        mItemProductSelect.performClick();
                }
            });

            swipeFrameView.getSurfaceView().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(cartProducts.pid);
                    return true;
                }
            });

            // The menu is closed first, then deletion waits for confirmation in the dialog.
            swipeFrameView.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeFrameView.close(true);
                    showDeleteDialog(cartProducts.pid);
                }
            });

            // Adding to favorites needs a session id longer than 35 characters; the result arrives
            // in onEvent(FavoriteAdd).
            swipeFrameView.findViewById(R.id.like).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeFrameView.close(true);
                    if (UserPref.intent(mContext).getSid().length() > 35) {
                        Favorite.getInstance(mContext.getApplicationContext()).add(cartProducts.pid);
                    } else {
                        IntentUtil.enterLoginWithResult(getActivity(), false);
                    }
                }
            });

            // The name falls back from subtitle_v2 to name to title_v2.
            if (TextUtils.isEmpty(cartProducts.subtitle_v2)) {
                if (TextUtils.isEmpty(cartProducts.name)) {
                    mItemProductName.setText(cartProducts.title_v2);
                } else {
                    mItemProductName.setText(cartProducts.name);
                }
            } else {
                mItemProductName.setText(cartProducts.subtitle_v2);
            }
            mItemProductPrice.setText(MatchUtil.transPrice(cartProducts.price));
            mItemProductNum.setText(cartProducts.num);
            mItemProductSubtract.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown quantity is not changed here. The new value is sent with setCart,
                    // and the display updates when the CartSet response rebuilds the list.
                    String num = mItemProductNum.getText().toString().trim();
                    // At quantity 1 the minus button offers to delete instead of sending 0; a
                    // non-numeric quantity would throw in Integer.valueOf.
                    if (num.equals("1")) {
                        showDeleteDialog(cartProducts.pid);
                    } else {
                        Integer numInt = Integer.valueOf(num);
                        Cart.getInstance(mContext.getApplicationContext()).setCart(cartProducts.pid, "" + (--numInt));
                        // Reports the click with the item's pprd, or with the Report instance's
                        // mPPRD when the item has none.
                        Report.getInstance(mContext).reportClick(mContext, TextUtils.isEmpty(cartProducts.pprd) ? Report.getInstance(mContext).mPPRD : cartProducts.pprd);
                    }
                }
            });

            mItemProductAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = mItemProductNum.getText().toString().trim();
                    // The limit check compares strings. With maxbuy "5" and "5" shown, the toast
                    // appears; otherwise the quantity plus one is sent.
                    if (num.equals(cartProducts.maxbuy)) {
                        ApToast.showShort(mContext, R.string.cart_sorry_more);
                    } else {
                        Integer numInt = Integer.valueOf(num);
                        Cart.getInstance(mContext.getApplicationContext()).setCart(cartProducts.pid, "" + (++numInt));
                        Report.getInstance(mContext).reportClick(mContext, TextUtils.isEmpty(cartProducts.pprd) ? Report.getInstance(mContext).mPPRD : cartProducts.pprd);
                    }
                }
            });

            mItemProductImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", cartProducts.pid);
                    // The tag uses the 1-based row position, so the first row gives "13007.1.1".
                    intent.putExtra("EXTRA_PTAG", String.format("13007.1.%d", helper.getPosition() + 1));
                    intent.setClass(mContext, ProductDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });

            detailLL.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", cartProducts.pid);
                    intent.setClass(mContext, ProductDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });

            detailLL.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showDeleteDialog(cartProducts.pid);
                    return true;

                }
            });

            // By the time this runs the CheckBox has already toggled itself, so onClickChecked
            // reads the new state.
            mItemProductSelect.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickChecked(mItemProductSelect, cartProducts);
                }
            });

            // Restored from the item's flag on each bind, because recycled rows keep the previous
            // item's check state.
            mItemProductSelect.setChecked(cartProducts.isSelect);
            FrescoUtils.setUri(mItemProductImageView, cartProducts.logourl);
            // The limit label shows only when maxbuy is exactly "1".
            if ("1".equals(cartProducts.maxbuy)) {
                limitTV.setVisibility(View.VISIBLE);
            } else {
                limitTV.setVisibility(View.GONE);
            }

        }

        /**
         * Copies the checkbox state into the item and into mSelectedPids. Unchecking also clears
         * select-all, and updateView then recomputes the total and select-all. Example: three
         * items all checked, one unchecked: its pid is removed, two of three are selected, so
         * select-all ends unchecked.
         */
        private void onClickChecked(CheckBox mItemProductSelect, CartProducts cartProducts) {
            boolean isChecked = mItemProductSelect.isChecked();
            mItemProductSelect.setChecked(isChecked);
            cartProducts.isSelect = isChecked;
            // Only checking adds the pid and only unchecking removes it; both go through the
            // shared set that buildList reads on the next server response.
            if (isChecked) {
                mSelectedPids.add(cartProducts.pid);
            } else {
                cb_selectAll.setChecked(false);
                mSelectedPids.remove(cartProducts.pid);
            }
            updateView();
        }
    }


    /**
     * Sums price × num over the selected items and sets select-all when every item is selected.
     * Example: 12.5 × 2 plus 3 × 1 gives 28.0, passed as "28.0" to transPrice. An empty list
     * counts as all selected, because 0 equals 0.
     */
    private void updateView() {
        if (mProductList != null) {
            int selectLength = 0;
            double allPrice = 0;
            for (int i = 0; i < mProductList.size(); i++) {
                CartProducts cartProduct = mProductList.get(i);
                if (cartProduct.isSelect) {
                    selectLength++;
                    // Price and quantity are strings from the server; a value that does not parse
                    // makes parseDouble throw.
                    Double price = Double.parseDouble(cartProduct.price);
                    Double num = Double.parseDouble(cartProduct.num);
                    allPrice = allPrice + (price * num);
                }
            }

            // This comparison keeps select-all consistent with the individual checkboxes after
            // every change.
            if (selectLength == mProductList.size()) {
                cb_selectAll.setChecked(true);
            } else {
                cb_selectAll.setChecked(false);
            }
            tv_all_price.setText(MatchUtil.transPrice("" + allPrice));
        }
    }


    /**
     * Called on every successful cart-list event; each call replaces the previous listener, so
     * only one is ever active.
     */
    public void initCheckBox() {

        cb_selectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read after the click has already toggled the box, so the new state is applied to
                // every item, the total and the visible rows.
                boolean isChecked = cb_selectAll.isChecked();
                updateList(isChecked);
                updateView();
                mCartAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets every item's flag. True adds every pid to mSelectedPids; false clears the set, once per
     * item, which leaves it empty either way. With an empty list nothing changes, including the
     * set.
     */
    public void updateList(boolean isChecked) {
        for (int i = 0; i < mProductList.size(); i++) {
            mProductList.get(i).isSelect = isChecked;
            // Only pids of items now in the list are added; pids already in the set stay.
            if (isChecked) {
                mSelectedPids.add(mProductList.get(i).pid);
            } else
                mSelectedPids.clear();
        }
    }

    /**
     * Confirmation dialog for removing one product. Confirm sends deleteCart with quantity "0" and
     * closes the dialog, and the updated cart arrives in onEvent(CartDelete); cancel or dismissal
     * sends nothing.
     */
    private void showDeleteDialog(final String pid) {
        final ApDialog dialog = new ApDialog.Builder()
                .setContext(mContext)
                .setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.LEFT)
                .setMessage(R.string.cart_delete_desc)
                .setMessageGravity(Gravity.LEFT)
                .setMessageGravity(Gravity.CENTER_VERTICAL)
                .setClickDissmiss(true)
                .setPositiveButton(R.string.text_confirm)
                .setNegativeButton(R.string.text_cancel)
                .setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Cart.getInstance(mContext.getApplicationContext()).deleteCart(pid, "" + 0);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky also delivers at once the last sticky event of each type this view
        // handles, so results posted while it was paused are applied on return.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering, events are no longer delivered to this view until the next
        // onResume.
        EventBus.getDefault().unregister(this);
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (mHttpHandler != null) {
            // Starting the handler runs its onStart callback, which requests the cart list again.
            mHttpHandler.start();
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

}
