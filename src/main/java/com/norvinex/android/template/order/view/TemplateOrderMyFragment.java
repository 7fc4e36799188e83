package com.norvinex.android.template.order.view;

/**
 * The mall tab of "my orders": every mall order of the user, whatever its status.
 */
public class TemplateOrderMyFragment extends TemplateOrderListFragment {

    @Override
    protected String getOrderStatus() {
        return "ALL";
    }
}
