/*
 * Drives the checkout section where part of an order can be paid from a prepaid card balance and
 * the rest from VIP card points. onEvent fills the views and balances from the server's pay-type
 * list, and setOrderAmount then applies deductions automatically. applyPreCard, applyVipPoints and
 * their clear counterparts are the only writers of deductAmount, pointsUsed and vipDeductAmount,
 * and they report each change through PayChangeListener. The prepaid card is always applied first,
 * and points only cover what remains, so the two switches depend on each other's state. The
 * password and error dialogs pass the typed password to the listener and offer a path to reset it.
 */
package com.norvinex.android.template.order.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.SwitchView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanOrderCardPayType;
import com.norvinex.android.template.user.activity.PrepayCardManageActivity;
import com.norvinex.android.template.user.activity.RegisterMemberActivity;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.android.template.user.widget.PayPasswordDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * 支付Controller
 */
public class CardPayController implements View.OnClickListener {

    /**
     * Host activity: every view is looked up from it, and it starts the bind and set-password
     * screens and provides strings and toasts.
     */
    private Activity activity;

    private TextView preCardActText;
    private TextView preCardTitle;
    private TextView bindPreCardButton;
    private View preCardDivider;
    private TextView preCardBalanceText;
    private RelativeLayout preCardLayout;
    private SwitchView preCardSwitch;
    private TextView preCardPayMoneyText;
    private TextView preCardPayMoneyTip;

    /**
     * Discount activity of the prepaid card, taken from the "preCard" item in onEvent whether or
     * not the card is bound; null means no activity.
     */
    private BeanOrderCardPayType.PayActInfo payAct;
    private BigDecimal preCardBalance = BigDecimal.ZERO; // 预付卡余额
    private BigDecimal deductAmount = BigDecimal.ZERO; // 预付卡已抵扣金额 （积分不包含）

    private TextView vipTotalBalanceText; // vip卡总余额
    private View vipDivider;
    private TextView bindVipButton;
    private TextView setPasswordButton;
    private RelativeLayout vipLayout;
    private SwitchView vipSwitch;
    private TextView vipTitle;
    private TextView vipBalanceText; // vip卡可抵余额
    private TextView vipPayMoneyTitle;
    private TextView vipPayMoneyText; // vip可抵积分

    private boolean hasPayPassword = false; // vipCard是否已设置支付密码

    private long vipPoints; // 可用积分
    private BigDecimal pointRate = BigDecimal.ZERO; // 支付积分比例
    private BigDecimal vipFullBalance = BigDecimal.ZERO; // vipCard全额等值
    private BigDecimal vipDeductAmount = BigDecimal.ZERO; // 已抵余额

    private BigDecimal orderAmount = BigDecimal.ZERO; // 订单支付金额

    /**
     * Points currently applied to the order; applyVipPoints sets it, and clearVipPoints and the
     * full-coverage branch reset it to 0.
     */
    private long pointsUsed; // 积分

    /**
     * Optional; every call to it is null-checked, so the controller works without a listener but
     * then reports nothing.
     */
    private PayChangeListener listener;

    /**
     * Created lazily by showPasswordDialog and reused, so its listener is attached only once.
     */
    private PayPasswordDialog passwordDialog;
    private CommonDialog safeErrorDialog;
    private CommonDialog cancelDialog;

    /**
     * Callback the host uses to track the split of the payment and to receive the entered payment
     * password.
     */
    public interface PayChangeListener {
        /**
         * Arguments are the prepaid amount deducted, points used and the money those points cover,
         * always sent as the full current state rather than a delta.
         */
        public void onPayChanged(BigDecimal preCardAmount, long vipPoints, BigDecimal vipAmount);

        /**
         * Forwarded unchanged from PayPasswordDialog; verifying it is left to the host.
         */
        public void onPasswordEntered(String pw);
    }

    public void setPayChangeListener(PayChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The activity's layout must already be set, since bindViews looks up every view by id and
     * bindListeners dereferences them right away.
     */
    public CardPayController(Activity activity) {
        this.activity = activity;
        bindViews();
        bindListeners();
    }

    /**
     * Each id must exist in the activity's layout, or the later setOnClickListener and
     * setVisibility calls fail on null.
     */
    private void bindViews() {
        preCardActText = (TextView)activity.findViewById(R.id.preCardActTV);
        preCardTitle = (TextView)activity.findViewById(R.id.preCardTitleTV);
        bindPreCardButton = (TextView)activity.findViewById(R.id.bindPreCardTV);
        preCardDivider = activity.findViewById(R.id.preCardDetailDivideLine);
        preCardBalanceText = (TextView)activity.findViewById(R.id.preCardSumBalanceTV);
        preCardLayout = (RelativeLayout)activity.findViewById(R.id.bindPreCardLayout);
        preCardSwitch = (SwitchView)activity.findViewById(R.id.switchView);
        preCardPayMoneyTip = (TextView)activity.findViewById(R.id.preCardPayMoneyTip);
        preCardPayMoneyText = (TextView)activity.findViewById(R.id.preCardPayMoneyTV);

        vipTotalBalanceText = (TextView)activity.findViewById(R.id.vipCardTotalBalanceTV);
        vipDivider = activity.findViewById(R.id.vipCardDetailDivideLine);
        bindVipButton = (TextView)activity.findViewById(R.id.bindVIPCardTV);
        setPasswordButton = (TextView)activity.findViewById(R.id.setPwTV);
        vipLayout = (RelativeLayout)activity.findViewById(R.id.bindVIPCardLayout);
        vipSwitch = (SwitchView)activity.findViewById(R.id.vipCardSwitchView);
        vipTitle = (TextView)activity.findViewById(R.id.vipCardTittleTV);
        vipBalanceText = (TextView)activity.findViewById(R.id.vipCardSumBalanceTV);
        vipPayMoneyTitle = (TextView)activity.findViewById(R.id.vipCardPayMoneyTitleTV);
        vipPayMoneyText = (TextView)activity.findViewById(R.id.vipCardPayMoneyTV);
    }

    /**
     * Only the three text buttons go through onClick; the two switches get their own listeners so
     * that toggling by hand applies or clears a deduction.
     */
    private void bindListeners() {
        bindPreCardButton.setOnClickListener(this);
        bindVipButton.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
        // Opening by hand passes isManual=true, so applyPreCard only re-spreads to points if
        // points were already in use.
        preCardSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(SwitchView switchView) {
                applyPreCard(true);
            }

            @Override
            public void onClosed(SwitchView switchView) {
                // Reports the close event together with the user id before the deduction is
                // removed.
                ReportTracker.getInstance().reportProduct("11019.5.1", UserPrefs.getUin());
                clearPreCard();
            }
        });
        vipSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(SwitchView switchView) {
                // If the prepaid card already covers the whole order, points have nothing to pay,
                // so the switch is turned back off instead of applying 0 points.
                if (vipPoints > 0 && deductAmount.compareTo(orderAmount) == 0) {
                    vipSwitch.setOpened(false);
                    ToastHelper.showToast(activity, "预付卡已足够支付，请提交订单");
                } else {
                    applyVipPoints();
                }
            }

            @Override
            public void onClosed(SwitchView switchView) {
                // Reports the close event with the user id, then drops the points and tells the
                // listener.
                ReportTracker.getInstance().reportProduct("11019.6.1", UserPrefs.getUin());
                clearVipPoints();
            }
        });

    }

    /**
     * Call after onEvent has loaded balances; with both still zero nothing is applied and no
     * listener call happens.
     */
    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
        // 优先设置预付卡抵扣
        if (BigDecimal.ZERO.compareTo(preCardBalance) == -1) {
            applyPreCard(false);
        } else if (vipPoints > 0) {
            applyVipPoints();
        }

    }

    /**
     * Returns realAmount less the current prepaid activity's discount, or unchanged when there is
     * no activity or its type is neither "stair" nor "common".
     */
    private BigDecimal applyStairDiscount(BigDecimal realAmount) {
        // 计算优惠
        if (payAct == null) {// 无活动
            ;
        } else { // 有优惠活动
            if ("stair".equals(payAct.activityType)) {
                // Stair discount repeats once per full threshold: amount 250 with threshold 100
                // gives 2.5, intValue 2, so a discount of 10 becomes 20 and the result is 230.
                long multiple = realAmount.divide(payAct.thresholdAmount).intValue();
                if (multiple != 0L) {
                    BigDecimal discount = payAct.discountAmount.multiply(new BigDecimal(multiple));
                    realAmount = realAmount.subtract(discount);
                }
            } else if ("common".equals(payAct.activityType)) {
                List<BeanOrderCardPayType.DiscountListItem> listItems = payAct.discountList;
                if (listItems != null && listItems.size() > 0) {
                    // Starting both at zero means that if no tier's threshold is reached, zero is
                    // subtracted and the amount comes back unchanged.
                    BigDecimal tempThresholdAmount = BigDecimal.ZERO;
                    BigDecimal tempDiscountAmount = BigDecimal.ZERO;
                    for (int i = 0; i < listItems.size(); i++) {
                        if (realAmount.compareTo(listItems.get(i).thresholdAmount) < 0) {
                            // 不符合 条件
                        } else {
                            // Keeps the tier with the highest threshold the amount reaches,
                            // regardless of list order: tiers (100,10) and (200,30) with amount
                            // 250 pick 200 and subtract 30, giving 220.
                            if (tempThresholdAmount.compareTo(listItems.get(i).thresholdAmount) == -1) {
                                tempThresholdAmount = listItems.get(i).thresholdAmount;
                                tempDiscountAmount = listItems.get(i).discountAmount;
                            }
                        }
                    }
                    Logger.d("tempThresholdAmount--->" + tempThresholdAmount);
                    Logger.d("tempDiscountAmount--->" + tempDiscountAmount);

                    realAmount = realAmount.subtract(tempDiscountAmount);
                }
            }

        }
        return realAmount;

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the three buttons registered in bindListeners reach
        // here.
        switch (v.getId()) {
            case R.id.bindPreCardTV:
                // 跳转到绑定预付卡
                Intent prepay = new Intent(activity, PrepayCardManageActivity.class);
                // All three buttons use request code 3000, so the host's result handler cannot
                // tell which screen returned from the code alone.
                activity.startActivityForResult(prepay, 3000);
                break;
            case R.id.bindVIPCardTV:
                // 跳转到绑定VIP卡
                Intent vip = new Intent(activity, RegisterMemberActivity.class);
                // Opens the member screen with TYPE 1 as an extra; what that value selects is up
                // to RegisterMemberActivity.
                vip.putExtra("TYPE", 1);
                activity.startActivityForResult(vip, 3000);
                break;
            case R.id.setPwTV:
                Intent setPassword = new Intent(activity, SetPayPwActivity.class);
                activity.startActivityForResult(setPassword, 3000);
                break;

        }
    }

    /**
     * Does nothing unless the response carries a success code; items are matched by payType, and
     * any type other than "preCard" or "vipCard" is ignored.
     */
    public void onEvent(BeanOrderCardPayType event) {
        if (event.isSuccessCode()) {
            List<BeanOrderCardPayType.PayTypeItem> items = event.data;
            for (int i = 0; i < items.size(); i++) {
                BeanOrderCardPayType.PayTypeItem item = items.get(i);
                if ("preCard".equals(item.payType)) {
                    // Taken before the bind check, so an unbound card can still carry an activity
                    // that applyStairDiscount would use.
                    payAct = item.act;
                    if ("Y".equals(item.isBind)) {
                        bindPreCardButton.setVisibility(View.GONE);
                        preCardTitle.setText(activity.getString(R.string.order_pay_prepay_title));
                        // Truncates to two decimals so that shown and deducted amounts agree:
                        // 12.349 becomes 12.34, never 12.35.
                        preCardBalance = item.balance.setScale(2, BigDecimal.ROUND_DOWN);// 预付卡总余额
                        preCardBalanceText.setText(PriceFormatUtils.formatYuan(preCardBalance));

                        // 显示活动
                        if (payAct == null) {// 无活动
                            ;
                        } else { // 有优惠活动
                            if ("stair".equals(payAct.activityType)) {
                                preCardActText.setVisibility(View.VISIBLE);
                                preCardActText.setText(activity.getString(R.string.order_pay_prepay_act_title,
                                    payAct.thresholdAmount, payAct.discountAmount));
                            } else if ("common".equals(payAct.activityType)) {
                                List<BeanOrderCardPayType.DiscountListItem> listItems = payAct.discountList;
                                if (listItems != null && listItems.size() > 0) {
                                    StringBuilder descBuilder = new StringBuilder();
                                    for (int j = 0; j < listItems.size(); j++) {
                                        // Tier texts are joined with ";", for example the text for
                                        // tier one, then ";", then the text for tier two.
                                        if (descBuilder.length() != 0) {
                                            descBuilder.append(";");
                                        }
                                        descBuilder
                                            .append(activity.getString(R.string.order_pay_prepay_act_title,
                                                listItems.get(j).thresholdAmount, listItems.get(j).discountAmount));
                                    }
                                    preCardActText.setVisibility(View.VISIBLE);
                                    preCardActText.setText(descBuilder.toString());
                                }
                            }
                        }

                        // A bound card with zero balance shows the bind button again instead of
                        // the switch, and applyPreCard would refuse it anyway.
                        if (BigDecimal.ZERO.compareTo(preCardBalance) == 0) {
                            bindPreCardButton.setVisibility(View.VISIBLE);
                            bindPreCardButton.setText(activity.getString(R.string.order_pay_prepay_title_binding));
                        } else {
                            preCardSwitch.setVisibility(View.VISIBLE);
                            preCardLayout.setVisibility(View.VISIBLE);
                            preCardDivider.setVisibility(View.VISIBLE);
                        }

                    } else {
                        preCardSwitch.setVisibility(View.GONE);
                        preCardLayout.setVisibility(View.GONE);
                        preCardActText.setVisibility(View.GONE);
                        bindPreCardButton.setVisibility(View.VISIBLE);
                        bindPreCardButton.setText(activity.getString(R.string.order_pay_prepay_title_binding));
                        preCardTitle.setText(activity.getString(R.string.order_pay_prepay_unbind_title));
                    }

                    // 读取提示信息
                    if (!TextUtils.isEmpty(item.remark)) {
                        // A non-empty remark replaces any activity text set above and uses the tip
                        // background; the bind button becomes visible with empty text.
                        preCardActText.setText(item.remark);
                        preCardActText.setVisibility(View.VISIBLE);
                        preCardActText.setBackgroundResource(R.drawable.bg_pre_card_tip);
                        bindPreCardButton.setVisibility(View.VISIBLE);
                        bindPreCardButton.setText("");
                    }
                } else if ("vipCard".equals(items.get(i).payType)) {
                    // Uses item, the same element as items.get(i) checked just above.
                    if ("Y".equals(item.isBind)) {
                        bindVipButton.setVisibility(View.GONE);

                        // The balance field holds points here, and longValue drops any fraction;
                        // money holds their full value in yuan, which applyVipPoints compares with
                        // the amount still to pay.
                        vipPoints = item.balance.longValue();
                        pointRate = item.rate;
                        vipFullBalance = item.money; // 会员卡全额
                        vipTotalBalanceText.setText(PriceFormatUtils.formatYuan(vipFullBalance));

                        // Without a payment password the switch stays hidden, and applyVipPoints
                        // does nothing because hasPayPassword is false.
                        if ("Y".equals(item.havePayPassword)) {
                            hasPayPassword = true;
                            setPasswordButton.setVisibility(View.GONE);
                            vipSwitch.setVisibility(View.VISIBLE);
                        } else {
                            hasPayPassword = false;
                            setPasswordButton.setVisibility(View.VISIBLE);
                            vipSwitch.setVisibility(View.GONE);
                        }

                        vipLayout.setVisibility(View.VISIBLE);

                        vipDivider.setVisibility(View.VISIBLE);

                    } else {
                        // For an unbound card, the bind button is shown only when a password
                        // exists; otherwise setting a password is offered first.
                        if ("Y".equals(item.havePayPassword)) {
                            bindVipButton.setVisibility(View.VISIBLE);
                        } else {
                            setPasswordButton.setVisibility(View.VISIBLE);
                            vipLayout.setVisibility(View.VISIBLE);
                            vipDivider.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        }
    }

    /**
     * Each call shows the same dialog, and its input is sent to listener.onPasswordEntered.
     */
    public void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog(activity);
            passwordDialog.setPasswordInputListener(new PayPasswordDialog.PasswordInputListener() {
                @Override
                public void onPasswordInput(String pw) {
                    if (listener != null) {
                        listener.onPasswordEntered(pw);
                    }
                }
            });
        }
        passwordDialog.show();
    }

    /**
     * Safe to call before the dialog was ever created or after it was hidden.
     */
    public void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    /**
     * 显示安全错误对话框,剩余次数
     */
    public void showSafeErrorDialog(int restTimes) {
        // A new dialog is built on each call and replaces the field, and restTimes is shown as
        // text in the message.
        safeErrorDialog = new CommonDialog.Builder().setContext(activity)
            .setTitle(activity.getString(R.string.pay_safe_error_dialog_title)).setGravity(Gravity.CENTER)
            .setMessage(activity.getString(R.string.pay_safe_error_dialog_message, restTimes + ""))
            .setPositiveText(activity.getString(R.string.pay_safe_error_dialog_title_post))
            .setNegativeText(activity.getString(R.string.user_forget_pwd)).setCancelable(false).build();
        safeErrorDialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int requestCode, int whichbBtn, Dialog dialog) {
                // Retry: the password dialog is cleared and input is shown again. Both buttons use
                // passwordDialog, so showPasswordDialog must have run first.
                if (whichbBtn == DialogInterface.BUTTON_POSITIVE) {
                    safeErrorDialog.dismiss();
                    // 确定键就是再次输入支付密码
                    passwordDialog.clearPassword();
                    passwordDialog.showInput();
                } else if (whichbBtn == DialogInterface.BUTTON_NEGATIVE) {
                    // Forgotten password: opens SetPayPwActivity with request code 2000, unlike
                    // the 3000 used in onClick, and closes the password dialog.
                    safeErrorDialog.dismiss();
                    // 设置新的支付密码
                    Intent setPassword = new Intent(activity, SetPayPwActivity.class);
                    activity.startActivityForResult(setPassword, 2000);
                    passwordDialog.clearPassword();
                    passwordDialog.dismiss();
                }
            }
        });
        safeErrorDialog.show();
    }

    /**
     * 显示 可取消的 验证错误对话框
     */
    public void showCancelableErrorDialog(String message) {
        // Same layout as the safe error dialog, but the caller supplies the message and the
        // positive button cancels instead of retrying.
        cancelDialog = new CommonDialog.Builder().setContext(activity)
            .setTitle(activity.getString(R.string.pay_safe_error_dialog_title)).setGravity(Gravity.CENTER)
            .setMessage(message)
            .setPositiveText(activity.getString(R.string.text_cancel))
            .setNegativeText(activity.getString(R.string.user_forget_pwd)).setCancelable(false)
            .build();
        cancelDialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onButtonClick(int requestCode, int whichbBtn, Dialog dialog) {
                // Cancel closes the password dialog without clearing it, unlike the reset branch
                // below.
                if (whichbBtn == DialogInterface.BUTTON_POSITIVE) {
                    cancelDialog.dismiss();
                    // 取消，关闭密码输入框
                    passwordDialog.dismiss();

                } else if (whichbBtn == DialogInterface.BUTTON_NEGATIVE) {
                    cancelDialog.dismiss();
                    // 设置新的支付密码
                    Intent setPassword = new Intent(activity, SetPayPwActivity.class);
                    activity.startActivityForResult(setPassword, 2000);
                    passwordDialog.clearPassword();
                    passwordDialog.dismiss();
                }
            }
        });
        cancelDialog.show();
    }

    /**
     * 金额输入格式校验，小数点后最多保留两位数字
     *
     * @param cs 输入内容
     * @param et 输入框
     */
    public static void limitDecimalInput(CharSequence cs, EditText et) {
        // Meant to run on every text change. Each rule rewrites the EditText and moves the cursor
        // to the end, so a later rule works on the already-trimmed text.
        String yuan = cs.toString();
        if (yuan.contains(".")) {
            // Digits after the point: "12.345" gives 3, so it is cut to "12.34"; "12.3" is left as
            // it is.
            int len = yuan.length() - 1 - yuan.indexOf(".");
            if (len > 2) {
                yuan = yuan.substring(0, yuan.indexOf(".") + 3);
                et.setText(yuan);
                et.setSelection(yuan.length());
            }
        }

        // A lone "." becomes "0.".
        if (yuan.trim().substring(0).equals(".")) {// 如果第一位输入小数点，默认0.xx
            yuan = "0" + yuan;
            et.setText(yuan);
            et.setSelection(yuan.length());
        }

        // A leading zero may only be followed by a point: "05" is cut back to "0", while "0.5" is
        // kept.
        if (yuan.startsWith("0") && yuan.trim().length() > 1) {// 0开头默认不能超过x0
            if (!yuan.substring(1, 2).equals(".")) {
                et.setText(yuan.substring(0, 1));
                et.setSelection(1);
            }
        }

    }

    /**
     * isManual is true only when the user opens the switch; automatic calls from setOrderAmount
     * pass false.
     */
    private void applyPreCard(boolean isManual) {
        if (BigDecimal.ZERO.compareTo(preCardBalance) == -1) {
            preCardLayout.setVisibility(View.VISIBLE);
            preCardDivider.setVisibility(View.VISIBLE);
            preCardPayMoneyTip.setVisibility(View.VISIBLE);
            preCardPayMoneyText.setVisibility(View.VISIBLE);
            // When the balance is short, the whole balance is deducted, for example balance 30
            // against order 100 deducts 30 and leaves 70 for points.
            if (preCardBalance.compareTo(orderAmount) == -1) { // 预付卡金额不足支付订单
                deductAmount = preCardBalance;
                // 如果会员积分大于0，可使用会员卡支付剩余
                if (vipPoints > 0 && (!isManual || pointsUsed > 0)) {
                    // Manual opening re-spreads points only if points were already applied, so
                    // switching the card on does not turn points on by itself.
                    applyVipPoints();
                }
            } else {
                // Balance covers the order, so only the order amount is deducted; applyVipPoints
                // then sees deductAmount equal to orderAmount and resets points to zero.
                deductAmount = orderAmount;
                if (vipPoints > 0) {
                    applyVipPoints();
                }
            }
            preCardPayMoneyText.setText("-" + PriceFormatUtils.formatYuan(deductAmount));
            // Switch state is set from code as well, so the result stays in step whether the call
            // came from the switch or from setOrderAmount.
            preCardSwitch.setOpened(true);
            if (listener != null) {
                listener.onPayChanged(deductAmount, pointsUsed, vipDeductAmount);
            }
        } else {
            preCardSwitch.setOpened(false);
            ToastHelper.showToast(activity, "预付卡余额不足");
            preCardPayMoneyTip.setVisibility(View.GONE);
            preCardPayMoneyText.setVisibility(View.GONE);
        }
    }

    /**
     * Points already applied are kept and not recomputed to cover the amount the card no longer
     * pays.
     */
    private void clearPreCard() {
        deductAmount = BigDecimal.ZERO;
        preCardSwitch.setOpened(false);
        preCardPayMoneyTip.setVisibility(View.GONE);
        preCardPayMoneyText.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPayChanged(deductAmount, pointsUsed, vipDeductAmount);
        }
    }

    /**
     * Does nothing when no payment password is set; otherwise it either zeroes points because the
     * card covers everything, or sizes them to the remainder.
     */
    private void applyVipPoints() {
        if (hasPayPassword) {
            if (vipPoints > 0) {
                // Prepaid deduction already equals the order, so points are dropped and the
                // listener is told, which also runs when applyPreCard calls here after a full
                // deduction.
                if (deductAmount.compareTo(orderAmount) == 0) {
                    // 支付金额等于预付卡用到的数量，关闭会员卡
                    pointsUsed = 0L;
                    vipDeductAmount = BigDecimal.ZERO;
                    vipTitle.setVisibility(View.GONE);
                    vipBalanceText.setVisibility(View.GONE);
                    vipPayMoneyTitle.setVisibility(View.GONE);
                    vipPayMoneyText.setVisibility(View.GONE);
                    vipSwitch.setOpened(false);
                    if (listener != null) {
                        listener.onPayChanged(deductAmount, pointsUsed, vipDeductAmount);
                    }
                } else {
                    vipTitle.setVisibility(View.VISIBLE);
                    vipBalanceText.setVisibility(View.VISIBLE);
                    vipPayMoneyTitle.setVisibility(View.VISIBLE);
                    vipPayMoneyText.setVisibility(View.VISIBLE);

                    // 会员卡全额等值小于剩余未抵扣金额时使用全部积分，否则按剩余金额折算积分
                    BigDecimal fullScodeMoney = vipFullBalance;
                    // Remainder still to pay after the prepaid card, for example 100 − 30 = 70.
                    BigDecimal spMoney = orderAmount.subtract(deductAmount);
                    // If the points' full value (say 50) is below the remainder (70), all points
                    // are used and they cover 50, leaving 20 unpaid by either card.
                    if (fullScodeMoney.compareTo(spMoney) == -1) {
                        vipDeductAmount = fullScodeMoney;
                        pointsUsed = vipPoints;
                        vipBalanceText.setText("-" + PriceFormatUtils.formatYuan(fullScodeMoney));
                        vipPayMoneyText.setText(pointsUsed + "");
                    } else {
                        vipDeductAmount = spMoney;
                        // Otherwise points are sized to the remainder: 70 × 100 ÷ pointRate,
                        // rounded half up to a whole number, so with pointRate 2 that is 3500
                        // points covering 70.
                        pointsUsed = spMoney.multiply(new BigDecimal(100)).divide(pointRate, 0, BigDecimal.ROUND_HALF_UP)
                            .longValue();
                        vipBalanceText.setText("-" + PriceFormatUtils.formatYuan(spMoney));
                        vipPayMoneyText.setText(pointsUsed + "");
                    }

                    vipSwitch.setOpened(true);
                    if (listener != null) {
                        listener.onPayChanged(deductAmount, pointsUsed, vipDeductAmount);
                    }
                }
            } else {
                vipSwitch.setOpened(false);
                ToastHelper.showToast(activity, "积分不足");
                vipTitle.setVisibility(View.GONE);
                vipBalanceText.setVisibility(View.GONE);
                vipPayMoneyTitle.setVisibility(View.GONE);
                vipPayMoneyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps deductAmount as it is, so the listener receives the unchanged prepaid share with zero
     * points.
     */
    private void clearVipPoints() {
        vipSwitch.setOpened(false);
        pointsUsed = 0L;
        vipDeductAmount = BigDecimal.ZERO;
        vipTitle.setVisibility(View.GONE);
        vipBalanceText.setVisibility(View.GONE);
        vipPayMoneyTitle.setVisibility(View.GONE);
        vipPayMoneyText.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPayChanged(deductAmount, pointsUsed, vipDeductAmount);
        }
    }

}
