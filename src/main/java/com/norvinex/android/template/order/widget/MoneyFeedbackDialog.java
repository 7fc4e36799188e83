/*
 * Dialog fragment that shows a formatted money amount with a close icon and a confirm button, both
 * of which dismiss it. newInstance puts the raw amount string into the arguments, initView
 * connects the two views through the forwarding listener classes, and initData reads the amount
 * back and formats it with PriceFormatUtils.
 */
package com.norvinex.android.template.order.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.norvinex.android.R;
import com.norvinex.android.base.dialog.BaseDialogFragment;

/**
 * @mark:金额反馈
 * @type com.norvinex.android.template.order.widget.MoneyFeedbackDialog
 */
public class MoneyFeedbackDialog extends BaseDialogFragment {

    /**
     * The argument key is the class's simple name, shared by newInstance and initData.
     */
    private final static String ARG_MONEY = MoneyFeedbackDialog.class.getSimpleName();

    private ImageView closeIcon;
    private TextView moneyView;
    private TextView confirmView;

    @Override
    protected void initView(View view) {
        closeIcon = (ImageView) view.findViewById(R.id.ic_close);
        closeIcon.setOnClickListener(CloseClickListener.create(this));
        moneyView = (TextView) view.findViewById(R.id.tv_money);
        confirmView = (TextView) view.findViewById(R.id.tv_iknow);
        confirmView.setOnClickListener(KnowClickListener.create(this));
    }

    /**
     * Reached only through CloseClickListener, which is why it is package-private.
     */
    final void onCloseClick(View v) {
        this.dismiss();
    }

    final void onKnowClick(View v) {
        this.dismiss();
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or null amount gives "", and an empty amount leaves tv_money with its layout
        // text; moneyView is assigned only in initView, so that must run first.
        String money = getArguments().getString(ARG_MONEY, "");
        if (!TextUtils.isEmpty(money)) moneyView.setText(PriceFormatUtils.formatPriceNumber(money));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_money_feedback;
    }

    /**
     * 构造
     *
     * @param money
     * @return
     */
    public static MoneyFeedbackDialog newInstance(String money) {
        Bundle bundle = new Bundle();
        // The amount is stored unformatted; formatting happens when initData reads it back.
        bundle.putString(ARG_MONEY, money);
        MoneyFeedbackDialog dlg = new MoneyFeedbackDialog();
        dlg.setArguments(bundle);
        return dlg;
    }
}
