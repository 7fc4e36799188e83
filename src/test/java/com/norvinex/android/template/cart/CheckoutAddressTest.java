package com.norvinex.android.template.cart;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the delivery address from the checkout screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutAddressTest {

    @Before
    public void logIn() throws Exception {
        CheckoutTest.fillCartAndLogIn();
        Backend.start().addresses.reset();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void anAddressChosenFromCheckoutShowsOnTheCheckoutScreenWhichQuotesAgain() throws Exception {
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        OrderConfirmActivity checkout = Backend.open(OrderConfirmActivity.class, shadowOf(cart.getActivity()).getNextStartedActivity());
        TextView address = checkout.findViewById(R.id.tv_pay_activity_address);
        Backend.waitFor(() -> "ZhejiangHangzhouXihu1 Lake Road".contentEquals(address.getText()));

        checkout.findViewById(R.id.itemContentView).performClick();
        Intent choose = shadowOf(checkout).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), choose.getComponent().getClassName());
        AddressActivity book = Backend.open(AddressActivity.class, choose);
        ListView list = book.findViewById(R.id.getAllAddrListLV);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.itemContentView).performClick();
        assertTrue(book.isFinishing());

        Backend.start().requests.clear();
        shadowOf(checkout).receiveResult(choose, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        Backend.waitFor(() -> "GuangdongShenzhenNanshan8 Bay Street".contentEquals(address.getText()));
        Backend.waitFor(() -> Backend.start().requests.contains("/bd-product/api/order/showFeePage"));
        assertTrue(Backend.start().requests.contains("/bd-user/api/addr/getAddrInfo"));
    }
}
