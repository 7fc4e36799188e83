/*
 * A collapsible horizontal strip that loads recommended items for an item code and shows them in a
 * RecyclerView. setItemCode resets paging and asks ProductService for a page; the result arrives
 * later as a BeanShowOrder event on the event bus, which onEvent filters by action tag, hands to
 * ShowOrderAdapter wrapped in LoadMoreAdapter, and uses to show or hide the whole view. Tapping
 * the title bar slides the list and title by the list's measured height and turns the arrow,
 * toggling the expanded flag. Layout inflation and bus registration happen in the two-argument
 * constructor, the one Android uses when inflating the view from XML.
 */
package com.norvinex.android.template.product.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.view.LoadMoreAdapter;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanShowOrder;
import com.norvinex.android.template.product.adapter.ShowOrderAdapter;

public class ShowOrderDialog extends LinearLayout implements View.OnClickListener,LoadMoreAdapter.LoadMoreListener {

    private RecyclerView recyclerView;
    private TextView contentText;
    private View titleView;
    ImageView arrowView;

    /**
     * Sent with each request and compared with the event's extra in onEvent, so BeanShowOrder
     * events carrying any other tag are ignored here.
     */
    private final String orderAction = "GET_SHOW_ORDER";
    private String itemCode;
    /**
     * Page to request next; setItemCode resets it to 0 and each accepted response advances it by
     * one.
     */
    int pageIndex = 0;
    private int pageSize = 10;
    private boolean expanded = true;
    /**
     * listensToBus says this view should be on the bus at all; busRegistered says whether it
     * currently is, so attach and detach neither register twice nor unregister twice.
     */
    private boolean listensToBus;
    private boolean busRegistered;
    ShowOrderAdapter dataAdapter;
    LoadMoreAdapter recyclerAdapter;




    public ShowOrderDialog(Context context) {
        super(context);
    }


    public ShowOrderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both flags are set together with the registration so the first onAttachedToWindow does
        // not register a second time.
        EventBusHelper.register(this);
        listensToBus = busRegistered = true;
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only after a detach has unregistered; views from the other constructors
        // have listensToBus false and never register.
        if (listensToBus && !busRegistered) {
            EventBusHelper.register(this);
            busRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a view that is off the window, and
        // clearing the flag lets a later attach register again.
        if (busRegistered) {
            EventBusHelper.unregister(this);
            busRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    public ShowOrderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowOrderDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
        // Resetting the page makes a new item code always start from the first page.
        pageIndex = 0;
        requestShowOrders();
    }

    private void requestShowOrders() {
        // The response is not returned here; it comes back later as a BeanShowOrder event handled
        // by onEvent.
        ProductService.getInstance().getRecommendProducts(pageIndex, itemCode, pageSize, orderAction);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_recommend_product, this, true);

        titleView = findViewById(R.id.ll_title);
        titleView.setOnClickListener(this);

        contentText = (TextView) findViewById(R.id.tv_content);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        dataAdapter=new ShowOrderAdapter(context);
        // LoadMoreAdapter wraps the data adapter and reports load-more progress back to this view
        // through LoadMoreListener.
        recyclerAdapter=new LoadMoreAdapter(context,dataAdapter, this) ;
        recyclerView.setAdapter(recyclerAdapter);
    }


    public void onEvent(BeanShowOrder bean) {

        // Failed responses and those with another action tag are dropped without touching paging
        // or visibility.
        if (bean.isSuccessCode() && orderAction.equals(bean.extra)) {

            pageIndex++;
            // After setData, the adapter's data is read back: an empty list hides the whole view,
            // while a non-empty one shows it and fades alpha from 0 to 1 over 300 ms.
            dataAdapter.setData(bean.getData());
            recyclerAdapter.finishLoadingAfter(false);
            if (dataAdapter.getData().size() < 1)
                setVisibility(GONE);
            else {
                setVisibility(VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }





        }
    }

    @Override
    public void onLoadMoreBefore() {

    }

    @Override
    public void onLoadMoreAfter() {

    }

    @Override
    public void onClick(View v) {
        Logger.d("mess", "onclick......");
        ReportTracker.getInstance().reportProduct("11007.4.1", UserPrefs.getUin());
        // When expanded is true the tap calls expand, which slides the list down and sets the flag
        // false; the next tap runs collapse and sets it true again.
        if (expanded) {
            expand(recyclerView);
        }else
            collapse(recyclerView);

    }
    private void collapse(View view){

        // List and title both move from translationY equal to the list's measured height back to
        // 0, so with a 200 px tall list they rise 200 px to their laid-out position while the
        // arrow turns from 180 to 360 degrees.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);

        ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(titleView, "translationY", view.getMeasuredHeight(), 0);

        ObjectAnimator animatorRotate=ObjectAnimator.ofFloat(arrowView,"rotation",180,360);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // All three animators run together for 500 ms with the set's interpolator.
        animatorSet.play(translationAnimator).with(animatorTitle).with(animatorRotate);

        animatorSet.start();
        Logger.d("mess","cur:"+view.getTranslationY()+",hei:"+view.getMeasuredHeight());
        // The flag flips when the animation starts, not when it ends, so a tap mid-animation
        // starts the opposite animation from its fixed start values.
        expanded= true;
    }
    private void expand(View view){

        // Mirror of collapse: list and title move down by the list's measured height and the arrow
        // turns from 0 to 180 degrees.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());

        ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(titleView, "translationY", 0, view.getMeasuredHeight());

        ObjectAnimator animatorRotate=ObjectAnimator.ofFloat(arrowView,"rotation",0,180);

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.play(translationAnimator).with(animatorTitle).with(animatorRotate);

        animatorSet.start();
        expanded=false;
    }

    public boolean isExpanded() {
        return expanded;
    }

}
