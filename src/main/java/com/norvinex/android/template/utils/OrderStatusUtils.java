/*
 * Holds the status codes that an order, a payment or a package can carry, and maps them to
 * localized display strings. Several constants share one value. STATUS_WAIT_PAY, ORDER_WAIT_PAY
 * and PACKAGE_WAIT_PAY are all "WAITPAY". The three FINISH constants are all "FINISH", and
 * STATUS_WAIT_DELIVER equals PACKAGE_WAIT_DELIVER, so checks against any constant in such a group
 * match the same string.
 */
package com.norvinex.android.template.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvinex.android.R;

public class OrderStatusUtils {

    public static final String STATUS_WAIT_PAY = "WAITPAY";
    public static final String STATUS_WAIT_DELIVER = "WAITDELIVER"; //未发货
    public static final String STATUS_FINISH = "FINISH";
    public static final String STATUS_CLOSE = "CLOSE";

    public static final String STATUS_PAID = "PAID";
    public static final String STATUS_WAIT_DELIVERED = "WAIT_DELIVERED";    //已付款，未发货
    public static final String STATUS_DELIVERED = "DELIVERED";  //已发货
    public static final String STATUS_RECEIVED = "RECEIVED";

    public static final String STATUS_REFUNDING = "REFUNDING";
    public static final String STATUS_RETURNING = "RETURNING";
    public static final String STATUS_REFUND = "REFUND";
    public static final String STATUS_CLOSED = "CLOSED";

    public static final String ORDER_FINISH = "FINISH";
    public static final String ORDER_WAIT_PAY = "WAITPAY";
    public static final String STATUS_PAID_OVER = "PAYOVER";

    public static final String PACKAGE_WAIT_PAY = "WAITPAY";
    public static final String PACKAGE_WAIT_DELIVER = "WAITDELIVER";
    public static final String PACKAGE_FINISH = "FINISH";

    public static final String ALL = "ALL";
    public static final String COMMON = "COMMON";
    public static final String GROUP = "GROUP";

    /**
     * There are three kinds of result: an empty or null status gives an empty string, a code with
     * no case, such as PAID or PAYOVER, gives null, and a matched code gives its string resource.
     * The isEmpty check also keeps null away from the string switch, which would throw on it.
     */
    public static String getOrderStatusText(Context context, String orderStatus){
        String display=null;
        if(TextUtils.isEmpty(orderStatus)){
            display="";
        }else{
            switch (orderStatus){
                case STATUS_WAIT_PAY:
                    display = context.getString(R.string.user_order_status_wait_pay);
                    break;
                // CLOSE and CLOSED show the same text, and WAITDELIVER and WAIT_DELIVERED share
                // the text below.
                case STATUS_CLOSE:
                case STATUS_CLOSED:
                    display = context.getString(R.string.user_order_has_closed);
                    break;
                case STATUS_WAIT_DELIVER:
                case STATUS_WAIT_DELIVERED:
                    display = context.getString(R.string.user_order_status_wait_deliever);
                    break;
                case STATUS_DELIVERED:
                    display = context.getString(R.string.user_order_status_delieverd);
                    break;
                case STATUS_RECEIVED:
                    display = context.getString(R.string.user_order_status_received);
                    break;
                case STATUS_REFUNDING:
                    display = context.getString(R.string.user_order_status_refunding);
                    break;
                case STATUS_RETURNING:
                    display = context.getString(R.string.user_order_status_returning);
                    break;
                case STATUS_REFUND:
                    display = context.getString(R.string.user_order_status_refund);
                    break;
                case STATUS_FINISH:
                    display = context.getString(R.string.user_order_complete);
                    break;

            }
        }
        return display;
    }

    /**
     * Only WAITPAY, PAID, FINISH and CLOSE are mapped. CLOSED and every other code give null, and
     * an empty or null status gives an empty string.
     */
    public static String getPaymentStatusText(Context context, String orderStatus){
        String display=null;
        if(TextUtils.isEmpty(orderStatus)){
            display="";
        }else{
            switch (orderStatus){
                case STATUS_WAIT_PAY:
                    display = context.getString(R.string.user_order_status_wait_pay);
                    break;
                case STATUS_PAID:
                    display = context.getString(R.string.user_order_status_payed);
                    break;
                case STATUS_FINISH:
                    display=context.getString(R.string.uset_order_grant);
                    break;
                case STATUS_CLOSE:
                    display=context.getString(R.string.user_order_has_closed);
                    break;
            }
        }
        return display;
    }

    public static boolean isPackageDelivered(String packageStatusCode){
        // True for WAIT_DELIVERED, DELIVERED, RECEIVED and FINISH, and false for WAITDELIVER. A
        // null argument gives false because equals is called on the constants.
        return STATUS_WAIT_DELIVERED.equals(packageStatusCode)||STATUS_DELIVERED.equals(packageStatusCode)||STATUS_RECEIVED.equals(packageStatusCode)||STATUS_FINISH.equals(packageStatusCode);
    }



}
