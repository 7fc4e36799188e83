/*
 * Shows coupons in a bottom-anchored dialog and claims the one the user taps. newInstance puts the
 * coupon list in the fragment arguments. initView binds the views and sizes the list, and initData
 * reads the list back into a CouponQuickAdapter. A tap sends the coupon id to ProductService, and
 * the claim result returns as a CouponResponseBean event that is shown as a toast. Tapping the
 * outer layout or the finish button dismisses the dialog.
 */
package com.norvinex.android.template.product.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ProductService;
import com.norvinex.android.R;
import com.norvinex.android.base.dialog.BaseDialogFragment;
import com.norvinex.android.template.bean.CouponData;
import com.norvinex.android.template.bean.CouponResponseBean;
import com.norvinex.android.template.utils.ViewSizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class CouponListDialog extends BaseDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * The argument key is the class's simple name.
     */
    private static final String ARG_COUPON_LIST = CouponListDialog.class.getSimpleName();

    RecyclerView recyclerView;
    Button finishButton;
    RelativeLayout parentLayout;
    CouponQuickAdapter couponAdapter;
    RelativeLayout dismissLayout;
    int itemHeight;

    public static CouponListDialog newInstance(ArrayList<CouponData.Coupon> coupons) {
        Logger.debug("mess", "instance");
        Bundle args = new Bundle();
        // Keeping the list in the arguments lets it survive the fragment being re-created, which
        // plain fields would not.
        args.putParcelableArrayList(ARG_COUPON_LIST, coupons);
        CouponListDialog fragment = new CouponListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle only takes effect if it is called before the dialog is created, so it comes
        // before super.onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialogDark);
        super.onCreate(savedInstanceState);
        // Needed for onEvent(CouponResponseBean) to receive claim results.
        registerEventBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_list_dialog;
    }

    @Override
    protected void loadData() {
        Window win = getDialog().getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = win.getAttributes();
        // Pins the window to the bottom of the screen at full width, with its height following the
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    @Override
    protected void initWindow() {

        // A transparent window background, so only the layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimStyle;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);

    }

    @Override
    protected void initData() {
        // Relies on recyclerView already being bound by initView; the list is the one passed to
        // newInstance.
        ArrayList<CouponData.Coupon> list = getArguments().getParcelableArrayList(ARG_COUPON_LIST);
        couponAdapter = new CouponQuickAdapter();
        couponAdapter.setOnItemClickListener(this);
        couponAdapter.setNewData(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //领取所点击的优惠券
        ProductService.getInstance().getCouponResponse(couponAdapter.getData().get(position).couponId);
    }

    @Override
    public void initView(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.rv_coupon);
        finishButton = (Button) parentView.findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        parentLayout = (RelativeLayout) parentView.findViewById(R.id.ll_parent);

        // A sample item is inflated with no parent just to be measured; index 1 of the result is
        // used as its height.
        View childView = LayoutInflater.from(context).inflate(R.layout.coupon_list_dialog_itembak, null);
        itemHeight = ViewSizeUtils.measureView(childView)[1];
        Logger.debug("mess", ViewSizeUtils.measureView(childView)[1] + ":height");
        // This is the same view as parentLayout, so a tap on the outer layout dismisses the dialog
        // just like the finish button.
        dismissLayout = (RelativeLayout) parentView.findViewById(R.id.ll_parent);

        dismissLayout.setOnClickListener(this);
        // For a measured item height of 120 px the list becomes 300 px tall; the int cast
        // truncates, so 101 px gives 252.
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        //列表高度显示两个半条目
        lp.height = (int) (itemHeight * 2.5);
        recyclerView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
            case R.id.btn_finish:
                dismiss();
                break;
        }
    }

    public void onEvent(CouponResponseBean bean) {
        // Both outcomes show the server's desc: failures as a warning toast and successes as a
        // success toast.
        if (!bean.isSuccessCode()) {
            ToastHelper.showWarningToast(context, bean.desc);
        } else {
            ToastHelper.showSuccessToast(context, bean.desc);
        }
    }

}
