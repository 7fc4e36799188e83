/*
 * Locates the device, finds the store that serves that point, then loads that store's home page
 * into a pull-to-refresh list. The steps chain through async callbacks: onLocationChanged2 calls
 * queryStore, the AffoBeanFindStore event saves the store and calls autoRefresh, the refresh
 * handler calls refreshHome, and the AffoBeanHome event fills homeAdapter. Category taps and
 * load-more both call requestHomeProducts and share categoryId and pageNo. Service answers arrive
 * as EventBus events, so they reach the screen only between onResume and onPause. An address
 * picked in AffoSelectReceiveAddrActivity re-enters the chain at queryStore.
 */
package com.norvinex.android.afudaojia.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.AppPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.MultiTypeAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.ToastView;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.HomeService;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.addr.activity.AffoSelectReceiveAddrActivity;
import com.norvinex.android.afudaojia.bean.AffoBeanFindStore;
import com.norvinex.android.afudaojia.bean.AffoBeanHome;
import com.norvinex.android.afudaojia.bean.AffoBeanHomeProduct;
import com.norvinex.android.afudaojia.bean.AffoBeanProductItem;
import com.norvinex.android.afudaojia.bean.AffoBeanSelectLocationItem;
import com.norvinex.android.afudaojia.home.delegate.HomeBannerDelegate;
import com.norvinex.android.afudaojia.home.delegate.HomeCategoryDelegate;
import com.norvinex.android.afudaojia.home.delegate.HomeEntryDelegate;
import com.norvinex.android.afudaojia.home.delegate.HomeFloorDelegate;
import com.norvinex.android.afudaojia.home.delegate.HomeFooterDelegate;
import com.norvinex.android.afudaojia.home.delegate.HomeProductAdapter;
import com.norvinex.android.afudaojia.home.delegate.HomeTitleDelegate;
import com.norvinex.android.afudaojia.home.delegate.HomeTopProductDelegate;
import com.norvinex.android.afudaojia.product.activity.AffoBaseCartActivity;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class AffoHomeActivity extends AffoBaseCartActivity implements LocationHelper.LocationCallback {

    /**
     * Request code for the address picker; onActivityResult only handles results that carry it.
     */
    private static final int REQUEST_SELECT_ADDRESS = 100;

    private TextView titleText;
    private ImageView titleRightIcon;
    private TextView storeNameText;
    private LinearLayout searchLayout;
    private TextView searchText;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrame;

    private RelativeLayout noDataLayout;
    private LinearLayout noServiceLayout;
    private TextView changeAddressText;
    private TextView lookOtherText;

    private LinearLayout networkErrorLayout;
    private TextView tryRefreshText;

    /**
     * Wraps homeAdapter and is the adapter actually set on recyclerView, so list changes must be
     * announced through its notifyDataChanged.
     */
    private LoadMoreWrapper wrapperAdapter;
    private MultiTypeAdapter homeAdapter;
    /**
     * Kept as fields because the home and product events write into these two delegates directly.
     */
    private HomeTopProductDelegate promoDelegate;
    private HomeCategoryDelegate categoryDelegate;
    private int selectedCategoryIndex;
    private LocationHelper locationHelper;

    /**
     * Category whose products the tag-11 requests load; it is set from the tapped item's sequence.
     */
    private String categoryId;
    /**
     * Next page to request. It is reset to 1 on a category tap and goes up after each successful
     * tag-11 page, e.g. a tap asks for page 1, that response moves pageNo to 2, and the next
     * load-more asks for page 2.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Goes false when onStatusUpdate2 shows the location dialog; onResume then restarts location
     * updates once and sets it back, so returning from settings retries the fix.
     */
    private boolean canRefresh = true;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Views and adapters are built before location starts, since the location and store
        // callbacks write into these views and call ptrFrame.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affo_home_activity);
        initViews();
        initAdapters();
        initPtrFrame();
        initLocation();
        showStatusLayouts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means service answers posted while the
        // screen is paused are not delivered to it.
        EventBus.getDefault().register(this);
        if (!canRefresh) {
            locationHelper.startUpdates();
            canRefresh = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        titleRightIcon = (ImageView) findViewById(R.id.titleRightIV);
        storeNameText = (TextView) findViewById(R.id.storeNameTV);

        searchLayout = (LinearLayout) findViewById(R.id.searchLL);
        searchText = (TextView) findViewById(R.id.searchTV);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // All clicks go to onClick, which switches on the view id.
        findViewById(R.id.backBtn).setOnClickListener(this);
        titleText.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        initNoDataViews();
    }

    private void initNoDataViews() {
        noDataLayout = (RelativeLayout) findViewById(R.id.noDataRL);
        noServiceLayout = (LinearLayout) findViewById(R.id.noServiceLL);
        changeAddressText = (TextView) findViewById(R.id.changeAddrTV);
        lookOtherText = (TextView) findViewById(R.id.lookOtherTV);

        networkErrorLayout = (LinearLayout) findViewById(R.id.networkErrorLL);
        tryRefreshText = (TextView) findViewById(R.id.tryRefreshTV);

        changeAddressText.setOnClickListener(this);
        lookOtherText.setOnClickListener(this);
        tryRefreshText.setOnClickListener(this);
    }

    /**
     * The answer arrives as an AffoBeanHome event.
     */
    private void refreshHome() {
        HomeService.getInstance().queryHome();
    }

    private void initLocation() {
        // This activity is the callback, and onLocationChanged2 stops updates after every report
        // it receives.
        locationHelper = LocationHelper.create(this);
        locationHelper.setCallback(this);
        locationHelper.startUpdates();
    }

    private void showLocationDialog() {
        // The dialog can be dismissed with the back key but not by touching outside it.
        CommonDialog.Builder builder = new CommonDialog.Builder().setContext(context)
                .setTitle(context.getString(R.string.app_tip))
                .setTitleGravity(Gravity.CENTER)
                .setMessage(context.getString(R.string.affo_home_open_location_service))
                .setMessageGravity(Gravity.CENTER)
                .setCancelText(R.string.text_cancel).setConfirmText(R.string.text_confirm)
                .setCancelable(true).setCanceledOnTouchOutside(false);

        CommonDialog dialog = builder.build();
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag, int which, Dialog dialog) {
                if (DialogInterface.BUTTON_NEGATIVE == which) {//前往设置开启GPS
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                } else if (DialogInterface.BUTTON_POSITIVE == which) {//不开启
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Prefers the first POI's name and falls back to the street when the POI list is null or
     * empty.
     */
    private String getLocationName(TencentLocation location) {
        List<TencentPoi> pois = location.getPoiList();
        if (pois == null || pois.size() == 0) {
            return location.getStreet();
        } else {
            return pois.get(0).getName();
        }
    }

    /**
     * Keeps the first 8 characters and appends "...", e.g. a 10-character name becomes its first 8
     * characters plus "..."; strings of 8 or fewer characters, and null, are returned unchanged.
     */
    private String abbreviate(String string) {
        if (string != null && string.length() > 8) {
            return string.substring(0, 8) + "...";
        }
        return string;
    }

    /**
     * cityCode is null when the point comes from the address picker; the answer arrives as an
     * AffoBeanFindStore event.
     */
    private void queryStore(double longitude, double latitude, String cityCode) {
        HomeService.getInstance().findStore(AffoBeanFindStore.buildParam(longitude, latitude, cityCode));
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeader ptrHeader = PtrHeaderFactory.create(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshHome();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when recyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(ptrHeader.getView());
        ptrFrame.addPtrUIHandler(ptrHeader.getPtrUIHandler());
        // With pull-to-refresh off, the refresh starts when the finger is released rather than as
        // soon as the pull distance is reached.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initAdapters() {
        // Each delegate renders one kind of home item from the list that onEvent(AffoBeanHome)
        // sets.
        homeAdapter = new MultiTypeAdapter<>(this, new ArrayList<>());
        promoDelegate = new HomeTopProductDelegate();
        categoryDelegate = new HomeCategoryDelegate();
        homeAdapter.addDelegate(new HomeBannerDelegate());
        homeAdapter.addDelegate(new HomeEntryDelegate());
        homeAdapter.addDelegate(promoDelegate);
        homeAdapter.addDelegate(new HomeFloorDelegate());
        homeAdapter.addDelegate(new HomeTitleDelegate());
        homeAdapter.addDelegate(categoryDelegate);
        homeAdapter.addDelegate(new HomeFooterDelegate());
        categoryDelegate.setOnCategorySelectListener(new HomeCategoryDelegate.OnCategorySelectListener() {
            @Override
            public void onCategorySelected(AffoBeanHome.HomeSubitem item, int position) {
                if (selectedCategoryIndex != position) {
                    selectedCategoryIndex = position;
                }
                categoryId = item.sequence;//点击了类别之后刷新对应的类别列表
                // Resetting the page makes the response replace the product list instead of
                // appending to it.
                pageNo = 1;
                requestHomeProducts();
            }
        });
        categoryDelegate.setOnProductClickListener(new HomeProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View v, AffoBeanProductItem item) {
                // Tapping a category product adds its item code to the cart through addToCart.
                addToCart(item.itemCode);
            }
        });
        wrapperAdapter = new LoadMoreWrapper<>(homeAdapter);
        wrapperAdapter.setContext(this);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current categoryId and pageNo, so it fetches the page after the last
                // one loaded.
                requestHomeProducts();
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void requestHomeProducts() {
        // Tag 11 lets onEvent(AffoBeanHomeProduct) tell these category pages apart from tag-9
        // answers.
        HomeService.getInstance().queryHomeProduct(AffoBeanHomeProduct.buildParam(categoryId, pageNo, pageSize), 11);
    }

    public void onEvent(AffoBeanHome bean) {
        // The refresh header is released on every home answer, success or not, so it does not keep
        // spinning after a failed load.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }

        if (bean.isSuccessCode()) {
            // On success the list jumps to the top, and the old promo and category products are
            // cleared before the new home data is set, so earlier products do not appear in the
            // new layout.
            recyclerView.scrollToPosition(0);
            showHotSearch(bean.data.carouselContent);
            promoDelegate.clear();
            categoryDelegate.clearProducts();
            hideStatusLayouts();
            homeAdapter.setData(bean.data.list);
            wrapperAdapter.notifyDataChanged();
            updateListVisibility();
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastView.showMessage(context, bean.desc);
        }
    }

    /**
     * 门店
     */
    public void onEvent(AffoBeanFindStore bean) {
        // On success the store is shown and saved in AppPrefs, and autoRefresh starts the home
        // query; on failure the no-service state is shown with the network-error view hidden.
        if (bean.isSuccessCode()) {
            storeNameText.setText(bean.data.displayName);
            AppPrefs.setStoreId(bean.data.storeId);
            AppPrefs.setStoreName(bean.data.displayName);
            noDataLayout.setVisibility(View.GONE);
            ptrFrame.autoRefresh();
        } else {
            storeNameText.setText("");
            noDataLayout.setVisibility(View.VISIBLE);
            noServiceLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            showStatusLayouts();

            if (!TextUtils.isEmpty(bean.desc)) {
                ToastView.showMessage(context, bean.desc);
            }
        }
    }

    /*查询商品列表*/
    public void onEvent(AffoBeanHomeProduct bean) {
        if (bean.isSuccessCode()) {
            // Tag-9 answers go to the promo delegate whole, while tag-11 answers are the paged
            // category products.
            if (bean.isEquals(9)) {
                promoDelegate.setProducts(bean.data.list);
            } else if (bean.isEquals(11)) {//封装每一个分类下的商品列表
                if (bean.data != null && bean.data.list != null) {
                    if (pageNo == 1) {
                        categoryDelegate.getProductAdapter().setData(bean.data.list);//当前页数为第一页
                    } else {
                        categoryDelegate.getProductAdapter().addData(bean.data.list);//上拉加载更多，当前页数加1
                    }
                    wrapperAdapter.notifyDataChanged();
                    // An empty page turns load-more off, e.g. page 3 coming back with zero items
                    // stops further load-more calls, while pageNo still advances.
                    if (bean.data.list.size() > 0) {
                        wrapperAdapter.setLoadMoreEnabled(true);
                    } else {
                        wrapperAdapter.setLoadMoreEnabled(false);
                    }
                    pageNo++;
                } else {
                    // Missing data or a missing list also turns load-more off but leaves pageNo
                    // unchanged.
                    wrapperAdapter.setLoadMoreEnabled(false);
                }
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastView.showMessage(context, bean.desc);
        }
    }

    /**
     * Position of the next hot word to show; it is reset whenever a new word list arrives.
     */
    private int hotSearchIndex = 0;
    private Handler hotSearchHandler;

    private void showHotSearch(final String[] hotsearch) {
        if (hotSearchHandler != null) {
            // Dropping the old handler's pending message ends its 5-second loop before a new one
            // starts, so two loops never cycle the text at once.
            hotSearchHandler.removeMessages(0);
            hotSearchIndex = 0;
        }

        if (hotsearch != null && hotsearch.length > 0) {
            // a new handler per call so the rotation uses the latest words
            hotSearchHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    searchText.setText(hotsearch[hotSearchIndex]);
                    // Wraps to the start after the last word, e.g. with three words the index goes
                    // 0, 1, 2, 0, and each step posts the next one 5000 ms later.
                    hotSearchIndex = hotSearchIndex >= hotsearch.length - 1 ? 0 : hotSearchIndex + 1;
                    hotSearchHandler.sendEmptyMessageDelayed(0, 5000);
                }
            };
            hotSearchHandler.sendEmptyMessage(0);
        } else {
            // With no hot words, a default prompt is shown and no rotation runs.
            searchText.setText(R.string.please_input_product_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleTV:
                // onLocationChanged2 shows titleRightIcon after a fix and hides it after a
                // location error, so the title opens the address picker only in the first case.
                if (titleRightIcon.getVisibility() != View.GONE) {
                    chooseReceiveAddress();
                }
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.searchLL:
                Intent intent = new Intent(AffoHomeActivity.this, ProductSearchResultActivity.class);
                intent.putExtra("EXTRA_ACTION", ProductSearchResultActivity.ENTER_FROM_MAIN_VIEW);
                // Passes whichever hot word or prompt the search bar shows at the moment of the
                // tap.
                intent.putExtra("EXTRA_HOT_SEARCH", searchText.getText().toString());
                intent.putExtra("EXTRA_PTAG", "13008.1.1");
                startActivity(intent);
                break;
            case R.id.changeAddrTV:
                chooseReceiveAddress();
                break;
            case R.id.lookOtherTV:
                finish();
                break;
            case R.id.tryRefreshTV:
                // Retries location from the network-error view and shows the locating text until a
                // new report arrives.
                locationHelper.startUpdates();
                networkErrorLayout.setVisibility(View.GONE);
                titleText.setText(getString(R.string.affo_home_is_located));
                break;
            case R.id.bottomItemRL:
            case R.id.toPayBtn:
                // These ids are handled by the base cart activity.
                super.onClick(v);
                break;
            default:
                break;
        }
    }

    private void chooseReceiveAddress() {
        Intent toAddress = new Intent(this, AffoSelectReceiveAddrActivity.class);
        startActivityForResult(toAddress, REQUEST_SELECT_ADDRESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message stops the hot-word handler from posting again after the
        // activity is gone.
        if (hotSearchHandler != null) {
            hotSearchHandler.removeMessages(0);
        }
        if (locationHelper != null) {
            locationHelper.stopUpdates();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address picker is used; the chosen point gets a store query
        // with no city code.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_SELECT_ADDRESS == requestCode) {
                AffoBeanSelectLocationItem selectLocationItem = data.getParcelableExtra("RESULT_ADDRESS");
                titleText.setText(abbreviate(selectLocationItem.name));//重新选择地址之后，定位名称
                queryStore(selectLocationItem.longitude, selectLocationItem.latitude, null);
                // If the no-data view is showing, its no-service panel is hidden while the new
                // store query runs.
                if (noDataLayout.getVisibility() == View.VISIBLE) {
                    noServiceLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLocationChanged2(TencentLocation location, int code, String reason) {
        // Code 0 is handled as a fix: the place name goes in the title and a store is queried for
        // that point and its city code. Codes 1, 2, 4 and 404 show the network-error state, and
        // any other code only stops updates.
        switch (code) {
            case 0: {
                titleText.setText(abbreviate(getLocationName(location)));
                titleRightIcon.setVisibility(View.VISIBLE);
                Logger.d("location info-->" + location.toString());
                queryStore(location.getLongitude(), location.getLatitude(), location.getCityCode());
            }
            break;
            case 1:
            case 2:
            case 4:
            case 404: {
                titleText.setText(R.string.affo_home_location_error);
                titleRightIcon.setVisibility(View.GONE);

                noDataLayout.setVisibility(View.VISIBLE);
                noServiceLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.VISIBLE);
                showStatusLayouts();

                ToastView.showMessage(context, getString(R.string.text_network_error));
            }
            break;
        }
        // Because updates stop after every report, a new fix needs another startUpdates, from the
        // retry button or from onResume.
        locationHelper.stopUpdates();
    }

    @Override
    public void onStatusUpdate2(String name, int status, String desc) {
        // Any status change is treated as location being unavailable: the dialog points the user
        // to settings, and canRefresh makes onResume try again.
        canRefresh = false;
        showLocationDialog();
    }
}
