/*
 * Shows the user's shopping cart as an expandable list grouped by category, with a grid of
 * recommended products that appears under a banner when the cart is empty. Cart data arrives
 * through EventBus onEvent callbacks after server requests such as getCartPage and updateCartNum.
 * Each cart response rebuilds shared state: the parallel groupTitles and groupChildren lists, the
 * per-group groupProducts and groupChecked maps, and selectedItems. The total price, the pay
 * button and the list are then refreshed from that state. User actions (quantity, select, like,
 * delete, pay) mostly send a request and wait for the next cart event rather than editing the
 * local lists. Paying builds a JSON item list for one group and opens order confirmation, asking
 * the user to pick a group when two groups both hold payable items.
 */
package com.norvinex.android.template.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranerel.commonbusinesslib.utils.FrescoImageLoader2;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.ApView;
import com.dranerel.commonbusinesslib.widget.view.CachedToast;
import com.dranerel.lib.base.util.DensityUtils;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.CartApi;
import com.dranerel.lib.net.client.ad.CartListApi;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.dranerel.lib.net.error.ErrorCodes;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.bean.BeanActivityCartList;
import com.norvinex.android.template.bean.BeanCartNum;
import com.norvinex.android.template.bean.BeanCartPage;
import com.norvinex.android.template.bean.BeanCollectProduct;
import com.norvinex.android.template.bean.BeanProductCartList;
import com.norvinex.android.template.bean.BeanRemoveCollectProduct;
import com.norvinex.android.template.bean.inner.CartCategory;
import com.norvinex.android.template.bean.inner.CartProduct;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.product.activity.ProductSelectActivityNew;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.user.activity.RegisterMemberActivity;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cart screen built on ApView. The class's own onClick handles the banner header's select-product
 * text, the back-to-top button and the VIP tips bar, while other controls get their own anonymous
 * listeners.
 */
public class FakeCartView extends ApView implements OnClickListener {

    public static final String overseaType = "oversea";
    public static final String mainlandType = "mainland";

    public Toolbar toolbar;
    public Button payButton;
    public TextView totalPriceView;
    public CheckBox selectAllBox;
    public ExpandableListView cartListView;
    public RelativeLayout emptyLayout, cartLayout;
    public CartListAdapter listAdapter;

    /**
     * groupTitles and groupChildren are parallel: index i of each describes the same non-empty
     * category. The adapter reads both by group position, so they must always be rebuilt together.
     */
    private List<String> groupTitles;
    private List<List<CartProduct>> groupChildren;
    /**
     * Maps a category name to an ArrayList of CartItem holding only that category's selected,
     * in-stock, purchasable products. Entries are put, never removed, so names from older
     * responses can linger; only names present in groupTitles are looked up.
     */
    public HashMap groupProducts;
    /**
     * Maps a category name to "Y" or "N" for its group checkbox. It is recomputed by the cart
     * events and overwritten locally by the select-all and group checkbox taps.
     */
    public HashMap groupChecked;
    /**
     * Every payable selected item across the visible groups, in group order. Within this class it
     * is filled only by the two cart events, and it drives the total price, the selected count and
     * the child checkbox state.
     */
    public ArrayList<CartItem> selectedItems;
    /**
     * Holds a count refreshed as a side effect of getSelectedCount: the number of payable selected
     * items flagged as new-person items. Read it only after getSelectedCount has run.
     */
    private int newBuyerCount;
    public BigDecimal totalPrice;

    private ImageView backTopButton;
    private GridViewWithHeaderAndFooter productGridView;
    private SimpleDraweeView bannerImage;
    private ProductGridAdapter productAdapter;
    private LoadMoreGridViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private TextView selectProductView;

    public final String allSelectedKey = "all_selected";
    /**
     * Category name chosen in the split-payment dialog; null outside the dialog, and reset after
     * either dialog button.
     */
    public String selectedPayGroup = null;
    /**
     * Activity id taken from the second block of the activity cart list response and reused for
     * every page of recommended products.
     */
    private String activityId;
    /**
     * Paging for recommended products: pageSize items per request, starting at pageStart.
     * pageStart is replaced by the server's startNum after each page and reset to 0 on
     * pull-to-refresh.
     */
    private int pageSize = 10;
    private int pageStart = 0;
    private View vipTipsLayout;
    private View newBuyerTipsLayout;
    private TextView vipTipsView;
    private View topLayout;
    /**
     * Flags copied from the cart page response; the child rows read them to show and enable the
     * double-score tag.
     */
    private boolean isDoubleScore;
    private boolean isVip;
    private boolean isInfoFull;

    /**
     * initLists runs before initViews so that the adapter created there, and the pay-button checks
     * that call getSelectedCount, find empty non-null lists.
     */
    public FakeCartView(Context context) {
        super(context);
        setContentView(R.layout.star_cart_view);
        initLists();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading overlay stays up until a cart event hides it. A logged-out user gets the
        // empty layout and recommendations right away, although the cart page request is still
        // sent.
        showLoading();
        ProductService.getInstance().getCartPage();
        if (!UserPrefs.isLogined()) {
            hideLoading();
            cartLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            requestCartList();
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // onStart calls harmless. The onEvent methods below only receive posts while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops cart and product events from reaching this view while it is
        // stopped; onStart registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Requests the activity cart list. Its answer arrives as BeanActivityCartList, which fills the
     * banner and then starts the first recommended-products page.
     */
    private void requestCartList() {
        CartApi.getInstance().getActivityCartList();
    }


    private void initLists() {
        groupTitles = new ArrayList<>();
        groupChildren = new ArrayList<>();
        groupProducts = new HashMap();
        groupChecked = new HashMap();
        selectedItems = new ArrayList<CartItem>();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        getActivity().setSupportActionBar(toolbar);

        cartLayout = (RelativeLayout) findViewById(R.id.cart_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.cart_empty);
        vipTipsView = (TextView) findViewById(R.id.tv_vip_tips);
        vipTipsLayout = findViewById(R.id.ll_vip_tips);
        newBuyerTipsLayout = findViewById(R.id.ll_new_buyer_tips);
        topLayout = findViewById(R.id.fl);
        // Starts with a 10dp top margin; the cart page event sets it to 0 when it shows the VIP
        // tips bar.
        setMarginTop(10);//默认10dp

        payButton = (Button) findViewById(R.id.btn_pay);
        // getNum calls getSelectedCount, which also recounts newBuyerCount, so the enable check
        // and the tips visibility below read a fresh count. With the empty initial lists the count
        // is "0" and the button starts disabled.
        payButton.setText(getNum());

        // Paying needs at least one selected payable unit and at most one new-person item among
        // them. For example, two new-person items selected disable the button and show the
        // new-buyer tips instead.
        if (!"0".equals(getSelectedCount()) && (getNewBuyerCount() <= 1)) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
        }

        newBuyerTipsLayout.setVisibility(getNewBuyerCount() > 1 ? View.VISIBLE : View.GONE);


        // Chooses what to pay for by how many category groups exist. No groups shows a toast. One
        // group pays it directly. With two or more, only the first two groups are examined: both
        // payable opens the split-payment dialog, neither payable shows a toast, and otherwise the
        // group that has items goes to order confirmation.
        payButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportTracker.getInstance().reportProduct("11018.1.1", UserPrefs.getUin());
                if (groupTitles != null) {
                    Logger.i("NORVINEX", "###groupArray size=" + groupTitles.size());
                    // The toast text says the user has not added any goods yet.
                    if (groupTitles.size() == 0) {
                        CachedToast.showToast(context, "您还没有添加商品");
                    } else if (groupTitles.size() == 1) {
                        ArrayList<CartItem> listOriginal, list;
                        Intent intent;

                        // groupProducts already holds only payable selected items, so this filter
                        // on maxBuy and inventory being nonzero re-applies the same rule before
                        // checkout.
                        listOriginal = (ArrayList<CartItem>) groupProducts.get(groupTitles.get(0));
                        list = new ArrayList<CartItem>();
                        for (int i = 0; i < listOriginal.size(); i++) {
                            if (listOriginal.get(i).maxBuy != 0 && listOriginal.get(i).inventory != 0) {
                                list.add(listOriginal.get(i));
                            }
                        }
                        if (list == null || list.size() == 0) {
                            CachedToast.showToast(context, "您还没有添加商品");
                            return;
                        }
                        intent = new Intent();
                        // The cart JSON for the group travels to OrderConfirmActivity under the
                        // "cart_extra" key.
                        intent.putExtra("cart_extra", buildCartJson(groupTitles.get(0)));
                        intent.setClass(getActivity(), OrderConfirmActivity.class);
                        context.startActivity(intent);
                    } else {

                        // Only the first two groups are read here, matching the two radio buttons
                        // in the split-payment dialog.
                        ArrayList<CartItem> listFirstOriginal, listSecondOriginal, listFirst, listSecond;
                        listFirstOriginal = (ArrayList<CartItem>) groupProducts.get(groupTitles.get(0));
                        listSecondOriginal = (ArrayList<CartItem>) groupProducts.get(groupTitles.get(1));
                        listFirst = new ArrayList<CartItem>();
                        listSecond = new ArrayList<CartItem>();

                        for (int i = 0; i < listFirstOriginal.size(); i++) {
                            if (listFirstOriginal.get(i).maxBuy != 0 && listFirstOriginal.get(i).inventory != 0) {
                                listFirst.add(listFirstOriginal.get(i));
                            }
                        }
                        for (int i = 0; i < listSecondOriginal.size(); i++) {
                            if (listSecondOriginal.get(i).maxBuy != 0 && listSecondOriginal.get(i).inventory != 0) {
                                listSecond.add(listSecondOriginal.get(i));
                            }
                        }
                        // Both groups have payable items, so the user must pick one group per
                        // order in the dialog.
                        if (listFirst.size() >= 1 && listSecond.size() >= 1) {
                            showPayDialog();
                        } else if (listFirst.size() < 1 && listSecond.size() < 1) {
                            Logger.i("NORVINEX", "listFirst = " + groupTitles.get(0));
                            Logger.i("NORVINEX", "listFirst1 = " + groupTitles.get(1));
                            CachedToast.showToast(context, "您还没有添加商品");
                            return;
                        } else if (listFirst.size() < 1) {
                            Intent intent;
                            intent = new Intent();
                            intent.putExtra("cart_extra", buildCartJson(groupTitles.get(1)));
                            intent.setClass(getActivity(), OrderConfirmActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent;
                            intent = new Intent();
                            intent.putExtra("cart_extra", buildCartJson(groupTitles.get(0)));
                            intent.setClass(getActivity(), OrderConfirmActivity.class);
                            context.startActivity(intent);

                        }
                    }
                }
            }
        });

        totalPriceView = (TextView) findViewById(R.id.tv_all_price);

        selectAllBox = (CheckBox) findViewById(R.id.cb_selectAll);

        // Select-all sends the new state for every product in every visible group in one request.
        // Only groupChecked is updated locally; the row checkboxes, total and selectedItems change
        // when the server answers with a cart event.
        selectAllBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a click the CheckBox has already toggled, so isChecked is the state the user
                // just chose.
                boolean isAllChecked = ((CheckBox) v).isChecked();
                ArrayList<SelectState> list = new ArrayList<>();

                for (int i = 0; i < groupTitles.size(); i++) {
                    ArrayList<CartProduct> products = (ArrayList<CartProduct>) groupChildren.get(i);
                    for (int j = 0; j < products.size(); j++) {
                        list.add(new SelectState(products.get(j).cid, isAllChecked));
                    }
                    if (isAllChecked) {
                        groupChecked.put(groupTitles.get(i), "Y");
                    } else {
                        groupChecked.put(groupTitles.get(i), "N");
                    }
                }
                CartApi.getInstance().updateSelectState(buildSelectionJson(list));
            }
        });

        listAdapter = new CartListAdapter(getActivity());
        cartListView = (ExpandableListView) findViewById(R.id.cart_lv);
        cartListView.setAdapter(listAdapter);
        // Consuming the group click keeps groups from collapsing; every group is expanded after
        // each cart event and has no indicator.
        cartListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });

        // Tapping a cart row opens that product's detail page by its itemCode.
        cartListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CartProduct product = (CartProduct) listAdapter.getChild(groupPosition, childPosition);
                Intent intent;
                intent = new Intent();
                intent.putExtra("EXTRA_PID", product.itemCode);
                intent.setClass(context, ProductDetailActivity.class);
                context.startActivity(intent);
                return false;
            }
        });
        // Removes dividers and the expand arrow, since groups are always expanded and rows draw
        // their own separation.
        cartListView.setDividerHeight(0);
        cartListView.setVisibility(View.VISIBLE);
        cartListView.setGroupIndicator(null);

        initProductGrid();
        initPullToRefresh();

    }

    /**
     * Converts the dp value to pixels through DensityUtils before setting the top margin of the
     * layout under the toolbar.
     */
    private void setMarginTop(int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dip2px(context, margin);
        topLayout.setLayoutParams(layoutParams);
    }

    /**
     * Pull-to-refresh covers the recommendation grid. A refresh clears the loaded products and
     * restarts paging by asking for the activity cart list again, which leads to a new first page.
     */
    private void initPullToRefresh() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeader header = PtrHeaderFactory.create(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pageStart is reset so the next product response counts as page one and clears
                // the adapter before adding.
                if (productAdapter != null) {
                    productAdapter.clearItems();
                    productAdapter.notifyDataSetChanged();
                    pageStart = 0;
                }
                requestCartList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the product grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGridView, header);
            }
        });
        // Horizontal moves do not trigger a pull, refresh starts on release rather than mid-pull,
        // and the header stays visible until refreshComplete is called in the activity cart list
        // event.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Sets up the recommended-product grid under a header carrying the banner and the
     * select-product link, plus paging through LoadMoreGridViewContainer.
     */
    private void initProductGrid() {
        productGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        productAdapter = new ProductGridAdapter(context);
        View headView = LayoutInflater.from(context).inflate(R.layout.cart_null_header_view, null);
        bannerImage = (SimpleDraweeView) headView.findViewById(R.id.bannerSV);
        selectProductView = (TextView) headView.findViewById(R.id.tv_select_product);
        selectProductView.setOnClickListener(this);

        productGridView.addHeaderView(headView);


        backTopButton = (ImageView) findViewById(R.id.backTopBtn);
        backTopButton.setOnClickListener(this);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The first page is requested by the activity cart list event, so the footer's loading
        // indicator is not shown for it.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more asks for the page starting at the current pageStart, which the
                // previous product response advanced.
                CartListApi.getInstance().getProductList(activityId, pageStart, pageSize);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible grid item is at position 2
                // or later.
                backTopButton.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
            }
        });
        productGridView.setAdapter(productAdapter);
        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a detail page needs a context and a position within the adapter's count;
                // any exception while starting the activity is printed rather than thrown.
                if (context != null && productAdapter != null && position < productAdapter.getCount()) {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_PID", productAdapter.getItem(position).itemCode);
                        intent.setClass(context, ProductDetailActivity.class);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Payable line item kept in groupProducts and selectedItems. num is the quantity, price the
     * unit sale price, pprd an optional extra sent with checkout, and isNewPerson is "Y" or "N".
     */
    public class CartItem {
        public BigDecimal num;
        public String itemCode;
        public BigDecimal price;
        public int inventory;
        public int maxBuy;
        public String pprd;
        /**
         * The "N" default is replaced by whatever the constructor receives.
         */
        public String isNewPerson = "N";

        public CartItem(String code, BigDecimal num, BigDecimal price, int inventory, int maxBuy, String pprd, String isNewPerson) {

            this.num = num;
            this.itemCode = code;
            this.price = price;
            this.inventory = inventory;
            this.maxBuy = maxBuy;
            this.pprd = pprd;
            this.isNewPerson = isNewPerson;
        }
    }

    /**
     * One product's selection flag sent to the server: cid identifies the cart entry and checked
     * becomes "Y" or "N" in buildSelectionJson.
     */
    public class SelectState {
        public String cid;
        public boolean checked;

        public SelectState(String cId, boolean isChecked) {
            cid = cId;
            checked = isChecked;
        }
    }

    /**
     * Sums quantity times unit price over selected items whose inventory and maxBuy are nonzero.
     * For example, 2 × 19.90 plus 1 × 5.00 gives "44.80". With no items the result is "0".
     */
    public String getTotalPrice() {
        BigDecimal price = BigDecimal.ZERO;
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).inventory != 0 && selectedItems.get(i).maxBuy != 0) {
                    BigDecimal num = selectedItems.get(i).num;
                    BigDecimal unitPrice = selectedItems.get(i).price;
                    price = price.add(num.multiply(unitPrice));
                }

            }
        }
        return price.toString();

    }

    /**
     * Formats a plain decimal string as yuan with two decimals. "44.8" gives "￥44.80", an empty or
     * null string gives "￥0.00", and a string that does not parse as a float gives "￥0". The value
     * passes through a float before formatting.
     */
    public String formatPrice(String priceStr) {
        float price;
        String message = "￥0";
        if (TextUtils.isEmpty(priceStr)) {
            message = "￥0.00";
        } else {


            try {
                price = Float.parseFloat(priceStr);
            } catch (NumberFormatException e) {
                return message;
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.


            message = "￥" + decimalFormat.format(price);
        }
        return message;
    }

    /**
     * Sums the quantities of payable selected items and returns them as a string, "0" when nothing
     * qualifies. As a side effect it resets newBuyerCount and counts the items with isNewPerson
     * "Y". For example, quantities 2 and 3 with one new-person item return "5" and leave the count
     * at 1.
     */
    public String getSelectedCount() {
        BigDecimal num = BigDecimal.ZERO;
        setNewBuyerCount(0);
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).inventory != 0 && selectedItems.get(i).maxBuy != 0) {
                    Logger.i("NORVINEX", "buynum = " + selectedItems.get(i).num);
                    num = num.add(selectedItems.get(i).num);
                    Logger.i("NORVINEX", "num = " + num);
                    if ("Y".equals(selectedItems.get(i).isNewPerson)) {
                        // Pre-increments the field and stores the same value back, so each
                        // matching item adds exactly one.
                        setNewBuyerCount(++newBuyerCount);
                    }
                }
            }
        }
        return num.toString();
    }

    private void setNewBuyerCount(int count) {
        this.newBuyerCount = count;
    }

    /**
     * Returns the count left by the last getSelectedCount call; callers call getSelectedCount or
     * getNum first.
     */
    private int getNewBuyerCount() {
        Logger.d("newBuyerCount:" + newBuyerCount);
        return newBuyerCount;
    }

    /**
     * Pay button label. A count of "0" uses the plain settlement text, and any other count fills
     * the count into the cart settlement string.
     */
    public String getNum() {
        String message;
        if (getSelectedCount().equals("0")) {
            message = context.getString(R.string.settlement_price_change);
        } else {
            message = context.getString(R.string.cart_settlement_price, getSelectedCount());
        }
        return message;
    }

    /**
     * Builds the checkout JSON for the group whose name is state: an array of objects with
     * itemCode and buyNum, plus pprd when it is non-empty, covering only items with nonzero maxBuy
     * and inventory. For example, it gives [{"itemCode":"A1","buyNum":2}].
     */
    public String buildCartJson(String state) {
        JSONArray itemArray = new JSONArray();
        JSONObject tmpObj = null;
        ArrayList<CartItem> mSelected = (ArrayList<CartItem>) groupProducts.get(state);
        int count = mSelected.size();

        for (int i = 0; i < count; i++) {
            if (mSelected.get(i).maxBuy != 0 && mSelected.get(i).inventory != 0) {
                Logger.i("NORVINEX", "itemCode =" + mSelected.get(i).itemCode);
                Logger.i("NORVINEX", "buyNum =" + mSelected.get(i).num);

                tmpObj = new JSONObject();
                tmpObj.put("itemCode", mSelected.get(i).itemCode);
                tmpObj.put("buyNum", mSelected.get(i).num);
                if (!TextUtils.isEmpty(mSelected.get(i).pprd)) {
                    tmpObj.put("pprd", mSelected.get(i).pprd);
                }

                itemArray.add(tmpObj);
            }
        }


        String arrayString = itemArray.toString();
        return arrayString;
    }

    /**
     * Serialises selection changes as [{"cid":…,"selectFlag":"Y"|"N"}], in list order, for
     * CartApi.updateSelectState.
     */
    public String buildSelectionJson(ArrayList<SelectState> list) {
        JSONArray itemArray = new JSONArray();
        JSONObject tmpObj;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            tmpObj = new JSONObject();
            tmpObj.put("cid", list.get(i).cid);
            tmpObj.put("selectFlag", list.get(i).checked ? "Y" : "N");
            itemArray.add(tmpObj);
        }

        String arrayString = itemArray.toString();
        return arrayString;
    }


    /**
     * Serialises every entry of selectedItems as itemCode and buyNum, without the maxBuy and
     * inventory filter or pprd used by buildCartJson.
     */
    public String getFeeInfo() {
        JSONArray itemArray = new JSONArray();

        JSONObject tmpObj = null;


        int count = selectedItems.size();

        for (int j = 0; j < count; j++) {
            Logger.i("NORVINEX", "itemCode =" + selectedItems.get(j).itemCode);
            Logger.i("NORVINEX", "buyNum =" + selectedItems.get(j).num);

            tmpObj = new JSONObject();
            tmpObj.put("itemCode", selectedItems.get(j).itemCode);
            tmpObj.put("buyNum", selectedItems.get(j).num);

            itemArray.add(tmpObj);

        }


        String arrayString = itemArray.toString();
        return arrayString;
    }

    /**
     * Binds recommended products into grid cells: origin, title, price in yuan, a square main
     * image, a label icon and a sold-out overlay.
     */
    public class ProductGridAdapter extends HelperListAdapter<ProductItem> {

        public ProductGridAdapter(Context context) {
            super(context, R.layout.common_product_grid_item);
        }

        @Override
        protected void convert(AdapterHelper helper, ProductItem product) {

            helper.setText(R.id.itemOriginTV, product.country);
            helper.setText(R.id.itemNameTV, product.itemTitle);
            helper.setText(R.id.itemPriceTV, PriceFormatUtils.formatYuan(product.salePrice));

            SimpleDraweeView productIV = (SimpleDraweeView) helper.getView(R.id.itemImageIV);
            // An aspect ratio of 1.0 keeps each product image square whatever the cell width.
            productIV.setAspectRatio(1.0f);
            FrescoImageLoader2.displayImage(productIV, product.itemLogoUrl);
            FrescoImageLoader2.setPlaceholderColor(productIV);
            SimpleDraweeView itemLabelIV = (SimpleDraweeView) helper.getView(R.id.itemLabelIV);
            FrescoImageLoader2.displayImage(itemLabelIV, product.iconUrl);
            TextView sellerOutTV = (TextView) helper.getView(R.id.sellerOutTV);
            // A product is shown as sold out when inventory is zero or negative, or when
            // maxBuyCount is exactly zero.
            if (product.inventory <= 0 || product.maxBuyCount == 0) {
                sellerOutTV.setVisibility(View.VISIBLE);
            } else {
                sellerOutTV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Serves the cart as groups (category names from groupTitles) with child rows (CartProduct
     * from groupChildren). It reads this view's fields directly, so it must be notified after each
     * cart event rebuilds them.
     */
    class CartListAdapter extends BaseExpandableListAdapter {

        Activity activity;

        public CartListAdapter(Activity activity) {
            this.activity = activity;

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // Children come from the server's CartProduct list, not from groupProducts, so
            // unselected and unavailable products are listed too.
            return groupChildren.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // Ids are positions and hasStableIds is false, so the list does not rely on ids across
            // data changes.
            return childPosition;
        }

        /**
         * Binds one cart row, reusing a view holder when convertView is recycled. Every listener
         * is reset on each bind so it refers to the current item and group. Tapping the name or
         * image opens the detail page, the plus and minus controls change the quantity on the
         * server, and a row swipes left to reveal like and delete actions.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // The first bind of a new row looks up all sub-views once and stores them in the tag;
            // recycled rows read them back from the tag.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = View.inflate(context, R.layout.star_cart_detail_item, null);
                holder.tvNewBuyerTag = (TextView) convertView.findViewById(R.id.tv_new_buyer_tag);
                holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_cart_product_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.car_product_price);
                holder.tvHasReduce = (TextView) convertView.findViewById(R.id.tv_has_reduce);
                holder.ivProductImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_car_buy_image);
                holder.tvNum = (TextView) convertView.findViewById(R.id.et_cart_product_num);

                holder.cbSelectItem = (CheckBox) convertView.findViewById(R.id.cb_select_item);
                holder.rlAdd = (RelativeLayout) convertView.findViewById(R.id.rl_add);
                holder.rlSubtract = (RelativeLayout) convertView.findViewById(R.id.rl_subtract);
                holder.ivLike = (ImageView) convertView.findViewById(R.id.like);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.delete);
                holder.tvLimit = (TextView) convertView.findViewById(R.id.limitTV);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeFrameView);
                holder.bottomWrapper = convertView.findViewById(R.id.bottom_wrapper_2);
                holder.regulationLayout = (LinearLayout) convertView.findViewById(R.id.regulationLL);
                holder.circleLayout = (LinearLayout) convertView.findViewById(R.id.circleLL);
                holder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.collectionLL);
                holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tvDoubleScore = (TextView) convertView.findViewById(R.id.tv_double_score);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            final SwipeLayout swipeLayout = holder.swipeLayout;
            // The bottom wrapper is pulled out from the right edge on swipe. Tapping the row
            // surface while it is open closes it instead of doing anything else.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.bottomWrapper);
            holder.swipeLayout.getSurfaceView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        swipeLayout.close(true);
                        swipeLayout.close(true);
                    }
                }
            });
            // item is final so the click listeners below capture this row's product.
            final CartProduct item = groupChildren.get(groupPosition).get(childPosition);

            // New-person items show the tag and wrap the title with the four_placeholder string.
            // Other items show the plain title with the tag hidden.
            if ("Y".equals(item.isNewPerson)) {
                holder.tvNewBuyerTag.setVisibility(View.VISIBLE);
                holder.tvProductName.setText(context.getString(R.string.four_placeholder, item.itemTitle));
                final ChildViewHolder finalHolder = holder;
                // the name's line count is only known after layout
                holder.tvNewBuyerTag.post(() -> adjustNewBuyerTagMargin(finalHolder));
            } else {
                holder.tvNewBuyerTag.setVisibility(View.GONE);
                holder.tvProductName.setText(item.itemTitle);
            }
            //设置是否显示已减价
            holder.tvPrice.setText(context.getString(R.string.groupon_pay_price_group, item.salePrice.toString()));
            // The price-reduction note shows only when addPrice is above salePrice and the item
            // can be bought. For example, addPrice 59.00 and salePrice 49.00 show a reduction of
            // 10.00.
            holder.tvHasReduce.setVisibility(
                    item.addPrice.subtract(item.salePrice).floatValue() > 0.0F && item.inventory > 0 && item.maxBuy > 0 ? View.VISIBLE : View.GONE);
            Logger.d("mess", "price:" + (item.addPrice.subtract(item.salePrice).floatValue()) + ",bolean:" + (item.addPrice.subtract(item.salePrice).floatValue() > 0.0F));
            holder.tvHasReduce.setText(context.getString(R.string.product_detail_has_reduce_param, item.addPrice.subtract(item.salePrice).toString()));

            //设置是会员双倍积分
            holder.tvDoubleScore.setVisibility(isDoubleScore && !TextUtils.isEmpty(item.memberScore) && item.inventory > 0 && item.maxBuy > 0 ? View.VISIBLE : View.GONE);
            // The double-score tag above needs the cart-level double-score flag, a non-empty
            // memberScore and an item that can be bought. It is enabled only when the user is a
            // VIP with complete info.
            holder.tvDoubleScore.setEnabled(isVip && isInfoFull);
            holder.tvDoubleScore.setText(item.memberScore);

            holder.ivProductImage.setImageURI(item.mainIcon);
            // The quantity is shown as its plain BigDecimal string, such as "2".
            holder.tvNum.setText("" + item.num);

            // The like icon's tag stores the favourite state as "Y" or "N" so its click handler
            // can toggle without looking up the item again.
            if (item.isLike.equals("Y")) {
                holder.ivLike.setTag("Y");
                holder.ivLike.setImageResource(R.drawable.bt_cart_favorite_selected);
            } else {
                holder.ivLike.setTag("N");
                holder.ivLike.setImageResource(R.drawable.bt_cart_favorite_default);
            }
            // The limit label appears for a maxBuy of exactly 1, except on new-person items, which
            // never show it.
            if ("Y".equals(item.isNewPerson)) {
                holder.tvLimit.setVisibility(View.GONE);
            } else {
                if (1 == item.maxBuy) {
                    holder.tvLimit.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLimit.setVisibility(View.GONE);
                }
            }

            // Items with zero inventory or zero maxBuy swap the checkbox, quantity controls and
            // like icon for the collection and circle layouts. Tapping the collection layout opens
            // the detail page marked as coming from the cart.
            if ((item.inventory == 0) || (item.maxBuy == 0)) {
                holder.collectionLayout.setVisibility(View.VISIBLE);
                holder.regulationLayout.setVisibility(View.GONE);
                holder.circleLayout.setVisibility(View.VISIBLE);
                holder.cbSelectItem.setVisibility(View.GONE);
                holder.ivLike.setVisibility(View.GONE);
                holder.collectionLayout.setOnClickListener(v -> openDetailFromCart(item, v));
            } else {
                holder.collectionLayout.setVisibility(View.GONE);
                holder.circleLayout.setVisibility(View.GONE);
                holder.cbSelectItem.setVisibility(View.VISIBLE);
                holder.regulationLayout.setVisibility(View.VISIBLE);
                holder.ivLike.setVisibility(View.VISIBLE);
            }

            // The state label text depends on putaway being "UP" or "DOWN"; any other value leaves
            // the label text as it was.
            if ("UP".equals(item.putaway)) {
                holder.tvState.setText(context.getString(R.string.product_sold_out));
            } else if ("DOWN".equals(item.putaway)) {
                holder.tvState.setText(context.getString(R.string.product_sold_down));
            }


            holder.tvProductName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_PID", item.itemCode);
                    context.startActivity(intent);
                }
            });

            // Unavailable items open the detail page with the cart-origin extra, and available
            // items open it without that extra.
            holder.ivProductImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("mess", "image....click...maxbug:" + item.maxBuy + "," + item.inventory);
                    if ((item.maxBuy == 0) || (item.inventory == 0)) {
                        Intent intent;
                        intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_PID", item.itemCode);
                        intent.putExtra("EXTRA_ITEM_FROM", "EXTRA_ITEM_FROM_CART");
                        context.startActivity(intent);
                    } else {
                        Intent intent;
                        intent = new Intent();
                        intent.setClass(context, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_PID", item.itemCode);
                        context.startActivity(intent);
                    }

                }
            });

            // Asks the server for quantity plus one. The row changes only when the resulting cart
            // event rebuilds the list.
            holder.rlAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    CartApi.getInstance().updateCartNum(item.cid, "" + item.num.add(BigDecimal.ONE), item.pprd);
                }
            });
            // At a quantity of one, minus asks to remove the item through a confirmation dialog.
            // Above one it requests quantity minus one.
            holder.rlSubtract.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.num.equals(BigDecimal.ONE)) {
                        confirmRemove(item.cid);
                    } else if (item.num.compareTo(BigDecimal.ONE) > 0) {
                        CartApi.getInstance().updateCartNum(item.cid, "" + item.num.subtract(BigDecimal.ONE), item.pprd);
                    }

                }
            });

            // The icon and tag flip at once, before the server answers. The collect and cancel
            // answers arrive as BeanCollectProduct and BeanRemoveCollectProduct events, which only
            // toast. Either way the swipe menu closes.
            holder.ivLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag().equals("Y")) {
                        UserRequest.getInstance().cancelCollectProduct(item.itemCode);
                        v.setTag("N");
                        ((ImageView) v).setImageResource(R.drawable.bt_cart_favorite_default);
                    } else {
                        ReportTracker.getInstance().reportProduct("11018.2.1", UserPrefs.getUin());
                        UserRequest.getInstance().collectProduct(item.itemCode);
                        v.setTag("Y");
                        ((ImageView) v).setImageResource(R.drawable.bt_cart_favorite_selected);
                    }
                    swipeLayout.close(true);

                }
            });
            // Deleting goes through the same confirmation as lowering the quantity from one.
            holder.ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmRemove(item.cid);
                    swipeLayout.close(true);
                }
            });

            // A row counts as checked when any entry in selectedItems has the same itemCode, so
            // unavailable selected items show unchecked.
            boolean isSelected = false;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).itemCode.equals(item.itemCode)) {
                    isSelected = true;
                }
            }
            holder.cbSelectItem.setChecked(isSelected);
            // A click listener, not the checked-change listener, sends the request, so the
            // setChecked call during binding never sends one. Unchecking clears the group flag at
            // once. Checking leaves the flag for the next cart event to recompute.
            holder.cbSelectItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("NORVINEX", "checkbox onClick");
                    ArrayList<SelectState> list = new ArrayList<>();
                    boolean isCurrentChecked = ((CheckBox) v).isChecked();
                    list.add(new SelectState(item.cid, isCurrentChecked));
                    if (!isCurrentChecked) {
                        groupChecked.put(groupTitles.get(groupPosition), "N");
                    }


                    CartApi.getInstance().updateSelectState(buildSelectionJson(list));

                }
            });

            // Replaces any listener left from an earlier bind; it only logs deselection.
            holder.cbSelectItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
                    if (!checked) {
                        Logger.i("NORVINEX", "checkbox deselect");

                    }
                }
            });

            return convertView;
        }

        /**
         * Aligns the new-buyer tag with the title: 5dp from the top when the title wraps to more
         * than one line, 11dp when it fits on one.
         */
        final void adjustNewBuyerTagMargin(final ChildViewHolder finalHolder) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) finalHolder.tvNewBuyerTag.getLayoutParams();
            if (finalHolder.tvProductName.getLineCount() > 1) {
                params.topMargin = DensityUtils.dip2px(context, 5.0F);
            } else {
                params.topMargin = DensityUtils.dip2px(context, 11.0F);
            }

            finalHolder.tvNewBuyerTag.setLayoutParams(params);
        }

        /**
         * Opens the product detail page for an unavailable cart item, passing the cart-origin
         * extra.
         */
        final void openDetailFromCart(CartProduct item, View view) {

            Intent intent;
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("EXTRA_PID", item.itemCode);
            intent.putExtra("EXTRA_ITEM_FROM", "EXTRA_ITEM_FROM_CART");
            context.startActivity(intent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return groupChildren.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupTitles.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return groupTitles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        /**
         * With a single group the header is an empty View, so one-category carts show no group
         * title or checkbox. With more groups it binds the title, the group checkbox from
         * groupChecked, and a click listener that selects or deselects every product in that
         * group.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isShowChildren,
                                 View convertView, ViewGroup parent) {

            if (getGroupCount() == 1) {
                View view = new View(context);
                return view;
            } else {
                GroupViewHolder holder;
                if (convertView == null) {
                    holder = new GroupViewHolder();
                    convertView = View.inflate(context, R.layout.star_cart_group_item,
                            null);
                    holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                    holder.groupCheck = (CheckBox) convertView.findViewById(R.id.group_check);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                // A recycled view without a GroupViewHolder tag, such as the empty View returned
                // for a single group, is replaced by a freshly inflated group item.
                if (holder == null) {
                    holder = new GroupViewHolder();
                    convertView = View.inflate(context, R.layout.star_cart_group_item,
                            null);
                    holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                    holder.groupCheck = (CheckBox) convertView.findViewById(R.id.group_check);
                    convertView.setTag(holder);

                }
                Logger.i("NORVINEX", "childArray## size =" + groupChildren.size() + "  groupPosition =" + groupPosition);
                final ArrayList<CartProduct> items = (ArrayList<CartProduct>) groupChildren.get(groupPosition);
                final String groupTitle = groupTitles.get(groupPosition);
                if (holder.groupTitle != null) {
                    holder.groupTitle.setText(groupTitle);
                }
                // A group tap sends one selection change per product in the group, including
                // unavailable ones, and records the group flag locally.
                holder.groupCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.i("NORVINEX", "checkbox onClick");
                        ArrayList<SelectState> list = new ArrayList<>();
                        boolean isSelected = ((CheckBox) v).isChecked();
                        if (isSelected) {
                            groupChecked.put(groupTitle, "Y");
                        } else {
                            groupChecked.put(groupTitle, "N");
                        }

                        for (int i = 0; i < items.size(); i++) {
                            list.add(new SelectState(items.get(i).cid, isSelected));
                        }
                        CartApi.getInstance().updateSelectState(buildSelectionJson(list));

                    }
                });
                // The group box reflects the "Y" or "N" stored for this title, and a missing entry
                // shows unchecked.
                if (groupChecked.get(groupTitle) != null && groupChecked.get(groupTitle).equals("Y")) {
                    holder.groupCheck.setChecked(true);
                } else {
                    holder.groupCheck.setChecked(false);
                }

                // Replaces any listener left from an earlier bind with one that does nothing;
                // requests go through the click listener only.
                holder.groupCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {

                    }
                });
                return convertView;
            }
        }

        @Override
        public boolean hasStableIds() {

            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        /**
         * Holds the group row's title and checkbox so recycled group views skip the lookups.
         */
        public class GroupViewHolder {
            public TextView groupTitle;
            public CheckBox groupCheck;

        }

        /**
         * Holds every sub-view of a cart row; created once per inflated row and reused through the
         * view tag.
         */
        public class ChildViewHolder {
            public TextView tvNewBuyerTag;
            public TextView tvProductName;
            public CheckBox cbSelectItem;
            public SimpleDraweeView ivProductImage;
            public TextView tvPrice, tvNum, tvHasReduce;
            public RelativeLayout rlAdd, rlSubtract;
            public ImageView ivLike;
            public ImageView ivDelete;
            public TextView tvLimit;
            public SwipeLayout swipeLayout;
            public View bottomWrapper;
            public LinearLayout regulationLayout, circleLayout, collectionLayout;
            public TextView tvState;
            public TextView tvDoubleScore;


        }
    }

    /**
     * Handles the activity cart list. The refresh header is released first, whatever the result.
     * On success, block 0 supplies the banner image and its web link, and block 1 supplies the
     * activity id used to request the first recommended-products page. Failures toast either a
     * network message or the server's description.
     */
    public void onEvent(BeanActivityCartList bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (bean != null) {
            if (bean.isSuccessCode()) {
                bannerImage.setVisibility(View.VISIBLE);
                // The banner needs at least one block whose inner list is non-empty, and it uses
                // the first entry.
                if (bean.data.list != null && bean.data.list.size() > 0 && bean.data.list.get(0).list.size() > 0) {
                    String bannerUrl = bean.data.list.get(0).list.get(0).bannerImg;
                    FrescoImageLoader2.loadImage(bannerImage, bannerUrl);
                    bannerImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TWebActivity.class);
                            intent.putExtra("url", bean.data.list.get(0).list.get(0).actLink);
                            context.startActivity(intent);
                        }
                    });

                }
                // Recommendations need a second block with an entry. Without one, no product page
                // is requested.
                if (bean.data.list != null && bean.data.list.size() > 1 && bean.data.list.get(1).list.size() > 0) {
                    activityId = bean.data.list.get(1).list.get(0).activityId;
                    CartListApi.getInstance().getProductList(activityId, pageStart, pageSize);
                }

            } else if (bean.isErrorCode()) {
                CachedToast.showToast(context, context.getString(R.string.network_error));
            } else {
                CachedToast.showToast(context, bean.desc);
            }
        }
    }

    /**
     * Handles one page of recommended products. When pageStart is 0 the adapter is cleared before
     * adding, so the first page replaces old items. An empty page after the first tells the footer
     * there is nothing more. A non-empty page reports that more may follow.
     */
    public void onEvent(BeanProductCartList bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                if (bean.data != null && bean.data.list != null && !bean.data.list.isEmpty()) {
                    if (pageStart == 0)
                        productAdapter.clearItems();
                    productAdapter.addItems(bean.data.list);
                }
                // An empty first page does not call loadMoreFinish at all.
                if (bean.data == null || bean.data.list == null || bean.data.list.isEmpty()) {
                    if (pageStart != 0)
                        loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                // The server's startNum becomes the offset for the next load-more. For example, a
                // first request at 0 answered with startNum 10 makes the next request start at 10.
                if (bean.data != null)
                    pageStart = bean.data.startNum;
            } else if (bean.isErrorCode()) {
                CachedToast.showToast(context, context.getString(R.string.network_error));
            } else {
                CachedToast.showToast(context, bean.desc);
            }
        }
    }

    public void onEvent(BeanCollectProduct bean) {
        // Toasts only on CODE_SUCCESS with result true; any other answer is silent.
        if (bean.code == ErrorCodes.CODE_SUCCESS) {
            if (bean.data != null && bean.data.result) {
                CachedToast.showToast(context, context.getString(R.string.product_detail_title_collect_success));
            }
        }
    }

    /**
     * Toasts after a favourite is removed; only a success code with a true result shows anything.
     */
    public void onEvent(BeanRemoveCollectProduct bean) {
        if (bean.code == ErrorCodes.CODE_SUCCESS) {
            if (bean.data != null && bean.data.result) {
                CachedToast.showToast(context, context.getString(R.string.product_detail_title_collect_fail));
            }
        }
    }

    /**
     * Rebuilds the cart from a quantity-change response. It follows the same steps as the
     * BeanCartPage event below, without the VIP and double-score flags: build the groups, derive
     * the checkbox states, collect selectedItems, then refresh the total, the pay button and the
     * list.
     */
    public void onEvent(BeanCartNum event) {
        ArrayList<CartProduct> productList;
        ArrayList<CartItem> tempList;
        ArrayList<CartCategory> cartCates;
        boolean isChecked, isAllChecked;
        if (event.code == ErrorCodes.CODE_SUCCESS && event.data != null) {
            // The parallel lists and selectedItems are cleared first. groupProducts and
            // groupChecked are only overwritten per name.
            groupTitles.clear();
            groupChildren.clear();
            selectedItems.clear();
            isAllChecked = true;

            cartCates = (ArrayList<CartCategory>) event.data.list;
            // Each category sets its group flag and its groupProducts entry, but only non-empty
            // categories become visible groups.
            for (int i = 0; i < cartCates.size(); i++) {
                tempList = new ArrayList<CartItem>();
                isChecked = true;
                productList = (ArrayList<CartProduct>) cartCates.get(i).list;
                if (productList != null) {
                    Logger.d("NORVINEX", "groupArray = " + groupTitles.size());
                    int size = productList.size();
                    int inventoryCount = 0;
                    if (size > 0) {
                        groupTitles.add(cartCates.get(i).name);
                        groupChildren.add(cartCates.get(i).list);
                        Logger.d("NORVINEX", "childArray = " + groupChildren.size());
                    }

                    CartProduct product;
                    for (int j = 0; j < size; j++) {
                        product = productList.get(j);
                        // Only products that are selected and buyable (inventory and maxBuy above
                        // zero) become payable CartItems.
                        if (product != null && product.selectFlag.equals("Y")) {
                            if (product.inventory > 0 && product.maxBuy > 0) {
                                tempList.add(new CartItem(product.itemCode, product.num, product.salePrice,
                                        product.inventory, product.maxBuy, product.pprd, product.isNewPerson));
                            }
                        } else {
                            // An unselected buyable product unchecks the group. An unselected
                            // unavailable one is counted, so groups are not unchecked just for
                            // items nobody can buy.
                            if (product.inventory > 0 && product.maxBuy > 0) {
                                isChecked = false;
                            } else {
                                inventoryCount++;
                            }
                        }
                    }
                    // A group whose products were all counted as unselected and unavailable is
                    // unchecked. For example, three products, all unselected and out of stock,
                    // give a count of 3 equal to the size, so the group flag is "N".
                    if (size != 0 && inventoryCount == size) {
                        isChecked = false;
                    }
                } else {
                    // A category with no product list is always unchecked.
                    isChecked = false;
                }


                // Any unchecked category also clears the select-all box.
                if (isChecked) {
                    groupChecked.put(cartCates.get(i).name, "Y");
                } else {
                    isAllChecked = false;
                    groupChecked.put(cartCates.get(i).name, "N");
                }
                groupProducts.put(cartCates.get(i).name, tempList);
            }

            // With no visible group the empty layout and banner show, the price and pay button are
            // reset from the now-empty selection, and recommendations are requested again.
            if (groupTitles.size() == 0) {
                cartLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.VISIBLE);
                totalPriceView.setText(PriceFormatUtils.formatYuanString(getTotalPrice()));
                payButton.setText(getNum());
                if (!"0".equals(getSelectedCount()) && (getNewBuyerCount() <= 1)) {
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
                newBuyerTipsLayout.setVisibility(getNewBuyerCount() > 1 ? View.VISIBLE : View.GONE);
                backTopButton.setVisibility(View.VISIBLE);
                requestCartList();
                hideLoading();
            } else {
                // Both branches append each visible group's payable items to selectedItems in
                // group order.
                if (groupTitles.size() == 1) {
                    selectedItems.addAll((ArrayList<CartItem>) groupProducts.get(groupTitles.get(0)));
                } else {
                    for (int j = 0; j < groupTitles.size(); j++) {
                        selectedItems.addAll((ArrayList<CartItem>) groupProducts.get(groupTitles.get(j)));
                    }
                }
                backTopButton.setVisibility(View.GONE);
                cartLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (isAllChecked)
                    selectAllBox.setChecked(true);
                else
                    selectAllBox.setChecked(false);

                // The total is formatted after selectedItems is filled, and getNum runs before the
                // pay checks so newBuyerCount is current.
                totalPriceView.setText(formatPrice(getTotalPrice()));
                payButton.setText(getNum());
                if (!"0".equals(getSelectedCount()) && (getNewBuyerCount() <= 1)) {
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
                newBuyerTipsLayout.setVisibility(getNewBuyerCount() > 1 ? View.VISIBLE : View.GONE);


                cartListView.setVisibility(View.VISIBLE);

                // Every group is expanded because group clicks are consumed and cannot expand
                // them.
                for (int j = 0; j < groupTitles.size(); j++) {
                    cartListView.expandGroup(j);
                }

                if (groupTitles.size() > 0) {
                    listAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }
        } else {
            CachedToast.showToast(context, ErrorCodes.describe(event));
        }
    }

    /**
     * Rebuilds the whole cart from the cart page response. It first stores the double-score, VIP
     * and info-complete flags and shows the VIP tips bar when double score is on. It then rebuilds
     * the groups, selection and pay state exactly as the BeanCartNum event does.
     */
    public void onEvent(BeanCartPage event) {
        ArrayList<CartProduct> productList;
        ArrayList<CartItem> tempList;
        ArrayList<CartCategory> cartCates;
        boolean isChecked, isAllChecked;
        Logger.d("NORVINEX", "onEvent BeanCartPage" + event);

        // CODE_SUCCESS is the success code checked throughout this view.
        if (event.code == ErrorCodes.CODE_SUCCESS && event.data != null) {
            isDoubleScore = event.data.isDoubleScore;
            isVip = event.data.isVip;
            isInfoFull = event.data.isInfoFull;
            // When the tips bar shows, the top margin drops to 0 and the bar becomes clickable.
            // Its clicks go to this view's onClick.
            if (event.data.isDoubleScore) {
                vipTipsView.setVisibility(View.VISIBLE);
                vipTipsView.setText(event.data.topAd);
                vipTipsLayout.setOnClickListener(this);
                setMarginTop(0);
            }


            // The shared lists are cleared before rebuilding. The maps keep their old names and
            // are only overwritten.
            groupTitles.clear();
            groupChildren.clear();
            selectedItems.clear();
            isAllChecked = true;
            cartCates = (ArrayList<CartCategory>) event.data.list;
            for (int i = 0; i < cartCates.size(); i++) {
                tempList = new ArrayList<CartItem>();
                isChecked = true;
                productList = (ArrayList<CartProduct>) cartCates.get(i).list;
                if (productList != null) {
                    Logger.i("NORVINEX", "groupArray = " + groupTitles.size());
                    int size = productList.size();
                    int inventoryCount = 0;
                    if (size > 0) {
                        groupTitles.add(cartCates.get(i).name);
                        groupChildren.add(cartCates.get(i).list);
                        Logger.i("NORVINEX", "childArray = " + groupChildren.size());
                    }

                    CartProduct product;
                    for (int j = 0; j < size; j++) {
                        product = productList.get(j);
                        if (product != null && product.selectFlag.equals("Y")) {
                            if (product.inventory > 0 && product.maxBuy > 0) {
                                tempList.add(new CartItem(product.itemCode, product.num, product.salePrice,
                                        product.inventory, product.maxBuy, product.pprd, product.isNewPerson));
                            }
                        } else {
                            if (product.inventory > 0 && product.maxBuy > 0) {
                                isChecked = false;
                            } else {
                                inventoryCount++;
                            }
                        }
                    }
                    if (size != 0 && inventoryCount == size) {
                        isChecked = false;
                    }
                } else {
                    isChecked = false;
                }


                if (isChecked) {
                    groupChecked.put(cartCates.get(i).name, "Y");
                } else {
                    isAllChecked = false;
                    groupChecked.put(cartCates.get(i).name, "N");
                }
                groupProducts.put(cartCates.get(i).name, tempList);
            }

            // An empty cart shows the empty layout and starts loading recommendations, which also
            // refreshes the banner.
            if (groupTitles.size() == 0) {
                cartLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.VISIBLE);
                totalPriceView.setText(PriceFormatUtils.formatYuanString(getTotalPrice()));
                payButton.setText(getNum());
                if (!"0".equals(getSelectedCount()) && (getNewBuyerCount() <= 1)) {
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
                backTopButton.setVisibility(View.VISIBLE);
                newBuyerTipsLayout.setVisibility(getNewBuyerCount() > 1 ? View.VISIBLE : View.GONE);
                requestCartList();
                hideLoading();
            } else {
                // selectedItems gets each visible group's payable items in order, and these feed
                // the total and count below.
                if (groupTitles.size() == 1) {
                    selectedItems.addAll((ArrayList<CartItem>) groupProducts.get(groupTitles.get(0)));
                } else {
                    for (int j = 0; j < groupTitles.size(); j++) {
                        selectedItems.addAll((ArrayList<CartItem>) groupProducts.get(groupTitles.get(j)));
                    }
                }
                backTopButton.setVisibility(View.GONE);
                cartLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (isAllChecked)
                    selectAllBox.setChecked(true);
                else
                    selectAllBox.setChecked(false);

                // Price, count and pay-button state are recomputed from the rebuilt selectedItems.
                // getNum runs before the enable check so newBuyerCount is fresh.
                totalPriceView.setText(formatPrice(getTotalPrice()));
                payButton.setText(getNum());
                if (!"0".equals(getSelectedCount()) && (getNewBuyerCount() <= 1)) {
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
                newBuyerTipsLayout.setVisibility(getNewBuyerCount() > 1 ? View.VISIBLE : View.GONE);

                cartListView.setVisibility(View.VISIBLE);

                // All groups are expanded after each rebuild, since the group click listener
                // blocks expanding by tap.
                for (int j = 0; j < groupTitles.size(); j++) {
                    cartListView.expandGroup(j);
                }

                if (groupTitles.size() > 0) {
                    listAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }

        } else if (event.code == 20000) {
            // Code 20000 shows the message, ends loading and leaves the layouts as they were; every
            // other failure also switches to the empty layout.
            CachedToast.showToast(context, ErrorCodes.describe(event));
            hideLoading();
        } else {
            CachedToast.showToast(context, ErrorCodes.describe(event));
            cartLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            hideLoading();
        }
    }

    /**
     * Shows the loading overlay and starts the frame animation set as the loading image's
     * background.
     */
    public void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();
        anim.start();
    }

    /**
     * Hides the overlay and stops the same background animation.
     */
    public void hideLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.loading_image).getBackground();
        anim.stop();
    }

    /**
     * Shared click handler for views that register this object: the select-product link,
     * back-to-top, and the VIP tips bar.
     */
    @Override
    public void onClick(View v) {
        if (v == selectProductView) {
            Intent intent = new Intent(context, ProductSelectActivityNew.class);
            context.startActivity(intent);
        } else if (v == backTopButton) {
            if (productGridView != null) {
                // Jumps the recommendation grid back to its first position.
                productGridView.setSelection(0);
            }
        } else if (v == vipTipsLayout) {
            // A logged-out user is sent to login. A non-VIP goes to registration type 1. A VIP
            // with incomplete info goes to type 2. A VIP with complete info gets no action.
            if (!UserPrefs.isLogined()) {
                context.startActivity(new Intent(context, LoginNewActivity.class));
            } else if (!isVip) {
                goToRegister(1);
            } else if (!isInfoFull && isVip) {
                goToRegister(2);
            }
        }
    }

    /**
     * Opens member registration with the given TYPE extra.
     */
    private void goToRegister(int type) {
        Intent intent_register = new Intent(context, RegisterMemberActivity.class);
        intent_register.putExtra("TYPE", type);
        context.startActivity(intent_register);
    }


    /**
     * Asks the user to pay one of the first two groups at a time. Both radio buttons are labelled
     * with their group's payable quantity, and the first group starts selected. The positive
     * button returns to the cart and the negative button checks out the chosen group.
     */
    private void showPayDialog() {

        // Cleared before the dialog binds; onBindView preselects the first group.
        selectedPayGroup = null;

        CommonDialog.Builder builder = new CommonDialog.Builder();
        final CommonDialog dialog = builder.setContext(context).setTitle(R.string.please_pay_in_divide_way).setTitleGravity(Gravity.CENTER).setContentLayout(R.layout.dialog_pay_in_divide).setCancelable(Boolean.valueOf(true)).setPositiveText(R.string.return_to_cart).setPositiveTextColor(R.color.base_color_BC4).setNegativeText(R.string.go_to_pay).setCanceledOnTouchOutside(true).build();
        dialog.setContentCallback(new CommonDialog.ContentCallback() {
            @Override
            public void onBindView(int tag, final Dialog dlg) {
                ArrayList<CartItem> listFirstOriginal, listSecondOriginal, listFirst, listSecond;
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
                final RadioButton firstRadio = (RadioButton) dialog.findViewById(R.id.one_rb);
                // Recomputes each group's payable items to label the radio buttons. For example,
                // quantities 2 and 3 label the first button "name(5件)".
                if (groupProducts != null) {
                    listFirstOriginal = (ArrayList<CartItem>) groupProducts.get(groupTitles.get(0));

                    listSecondOriginal = (ArrayList<CartItem>) groupProducts.get(groupTitles.get(1));
                    listFirst = new ArrayList<CartItem>();
                    listSecond = new ArrayList<CartItem>();
                    for (int i = 0; i < listFirstOriginal.size(); i++) {
                        if (listFirstOriginal.get(i).maxBuy != 0 && listFirstOriginal.get(i).inventory != 0) {
                            listFirst.add(listFirstOriginal.get(i));
                        }
                    }
                    for (int i = 0; i < listSecondOriginal.size(); i++) {
                        if (listSecondOriginal.get(i).maxBuy != 0 && listSecondOriginal.get(i).inventory != 0) {
                            listSecond.add(listSecondOriginal.get(i));
                        }
                    }
                    BigDecimal count1 = BigDecimal.ZERO;
                    for (int i = 0; i < listFirst.size(); i++) {
                        BigDecimal temp = listFirst.get(i).num;
                        count1 = count1.add(temp);
                    }
                    BigDecimal count2 = BigDecimal.ZERO;
                    for (int i = 0; i < listSecond.size(); i++) {
                        BigDecimal temp = listSecond.get(i).num;
                        count2 = count2.add(temp);
                    }

                    // The first radio starts checked and selectedPayGroup matches it, so paying
                    // without tapping a button checks out the first group.
                    firstRadio.setChecked(true);
                    selectedPayGroup = groupTitles.get(0);
                    firstRadio.setText(groupTitles.get(0) + "(" + count1 + "件" + ")");
                    firstRadio.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPayGroup = groupTitles.get(0);
                        }
                    });
                    RadioButton secondRadio = (RadioButton) dialog.findViewById(R.id.two_rb);
                    secondRadio.setText(groupTitles.get(1) + "(" + count2 + "件" + ")");
                    secondRadio.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPayGroup = groupTitles.get(1);
                        }
                    });
                }
            }

            @Override
            public void onDismiss(int tag, final Dialog dlg) {

            }
        });
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, final Dialog dlg) {
                // The positive button carries the return-to-cart text, so it only closes the
                // dialog and clears the choice.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    selectedPayGroup = null;
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {

                    Intent intent;
                    intent = new Intent();
                    // The negative button carries the go-to-pay text: it builds the cart JSON for
                    // the chosen group and opens order confirmation, then clears the choice.
                    intent.putExtra("cart_extra", buildCartJson(selectedPayGroup));
                    intent.setClass(getActivity(), OrderConfirmActivity.class);
                    context.startActivity(intent);
                    selectedPayGroup = null;
                }
            }
        });
        dialog.show();

    }

    /**
     * Confirms removal of one cart entry identified by pid, its cart id. Cancelling or dismissing
     * sends nothing.
     */
    private void confirmRemove(final String pid) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        final CommonDialog dialog = builder.setContext(context).setTitle(R.string.text_notify).setTitleGravity(Gravity.CENTER).setMessage(R.string.cart_delete_desc).setMessageGravity(Gravity.CENTER).setCancelable(Boolean.valueOf(true)).setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel).setCanceledOnTouchOutside(true).build();
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, final Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Removal is sent as a quantity update to "0" with no pprd, and the cart
                    // refreshes when the server answers.
                    CartApi.getInstance().updateCartNum(pid, "0", null);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
