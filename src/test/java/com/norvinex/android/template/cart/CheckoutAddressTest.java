/*
 * Robolectric tests that change the delivery address on the checkout screen. The first test waits
 * for the default address, opens the address book from the address row and picks the third entry.
 * It passes that result back to checkout by hand, then checks that the screen shows the new
 * address, fetches it again and re-quotes. It then submits and reads the new order's details. The
 * second test checks the ID-number prompt that a cross-border item raises before the order is
 * created: only an 18-character number is saved on the default address and lets the order go
 * through.
 */
package com.norvinex.android.template.cart;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;
import com.norvinex.android.template.order.widget.IdCardPopupController;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.OrderRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the delivery address from the checkout screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutAddressTest {

    /**
     * Runs before each test. fillCartAndLogIn starts the backend, so the address book is reset
     * after it, and each test sees the same default address list.
     */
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
    public void anAddressChosenFromCheckoutShowsOnTheCheckoutScreenWhichQuotesAgainAndTheOrderGoesToIt() throws Exception {
        // The test expects this added address as the third entry of the reset book, so it waits
        // for three rows and taps position 2.
        Map<String, String> added = new HashMap<>(); // a new address, not the default
        String[][] fields = {{"receiver", "Li Hua"}, {"receiverPhone", "13900000099"}, {"provinceId", "11"}, {"cityId", "1101"},
                {"districtId", "110102"}, {"receiverAddress", "5 Garden Lane"}, {"receiverZip", "100000"}};
        for (String[] f : fields) added.put(f[0], f[1]);
        // Registered for the same session id that fillCartAndLogIn stores in UserPrefs, so the
        // address book of the logged-in user lists it.
        Backend.start().routeOf("/api/addr/addAddr.jsp").answer(added, "sid-alice");
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        OrderConfirmActivity checkout = Backend.open(OrderConfirmActivity.class, shadowOf(cart.getActivity()).getNextStartedActivity());
        TextView address = checkout.findViewById(R.id.tv_pay_activity_address);
        // Waiting for the default address first means the checkout's first load has finished
        // before the row is tapped, and the later text change can only come from the chosen
        // address.
        Backend.waitFor(() -> "ZhejiangHangzhouXihu1 Lake Road".contentEquals(address.getText()));

        checkout.findViewById(R.id.itemContentView).performClick();
        // Tapping the address row must start the address book. The intent is kept because the
        // result is routed back with it.
        Intent choose = shadowOf(checkout).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), choose.getComponent().getClassName());
        AddressActivity book = Backend.open(AddressActivity.class, choose);
        ListView list = book.findViewById(R.id.getAllAddrListLV);
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        // getView builds the row view for position 2 outside any layout, and clicking its content
        // view picks that address, which finishes the book with a result.
        list.getAdapter().getView(2, null, list).findViewById(R.id.itemContentView).performClick();
        assertTrue(book.isFinishing());

        // Clearing the request log here means the checks below count only requests caused by
        // handing the result back.
        Backend.start().requests.clear();
        // Robolectric does not pass one activity's result to another, so the book's result code
        // and intent are delivered to checkout under the intent that started it.
        shadowOf(checkout).receiveResult(choose, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        Backend.waitFor(() -> "BeijingBeijingHaidian5 Garden Lane".contentEquals(address.getText()));
        // showFeePage appearing after the clear shows that the new address caused a fresh quote,
        // and getAddrInfo shows that the address was fetched again.
        Backend.waitFor(() -> Backend.start().requests.contains("/bd-product/api/order/showFeePage"));
        assertTrue(Backend.start().requests.contains("/bd-user/api/addr/getAddrInfo"));

        // New orders are appended, so the one this submit creates sits at index orders once the
        // size grows.
        int orders = OrderRoutes.ORDERS.size();
        checkout.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        Backend.waitFor(() -> OrderRoutes.ORDERS.size() > orders);
        // The details screen is opened directly with the new order's number, as if from the user's
        // order list.
        OrderDetailsNewActivity detail = Backend.open(OrderDetailsNewActivity.class, new Intent(checkout, OrderDetailsNewActivity.class)
                .putExtra(OrderDetailsNewActivity.EXTRA_ORDERID, OrderRoutes.ORDERS.get(orders).orderNo)
                .putExtra(OrderDetailsNewActivity.EXTRA_COME_FROM, OrderDetailsNewActivity.EXTRA_FROM_ORDER_MY));
        TextView name = detail.findViewById(R.id.detailNameTV);
        Backend.waitFor(() -> "Li Hua".contentEquals(name.getText()));
        assertEquals("13900000099", ((TextView) detail.findViewById(R.id.detailPhoneTV)).getText().toString());
        // The details screen separates the address parts with spaces, while the checkout row joins
        // them with none.
        assertEquals("Beijing Beijing Haidian 5 Garden Lane", ((TextView) detail.findViewById(R.id.orderAddressTV)).getText().toString());
    }

    @Test
    public void crossBorderGoodsAskForTheReceiversIdNumberWhichIsSavedOnTheAddressBeforeTheOrder() throws Exception {
        // The cart is replaced by one cross-border line, 1 x 198.00.
        CartStore.get().clear();
        CartStore.get().add("P601", "Nordmilk infant milk powder stage 1", new BigDecimal("198.00"), 1);
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        OrderConfirmActivity checkout = Backend.open(OrderConfirmActivity.class, shadowOf(cart.getActivity()).getNextStartedActivity());
        TextView all = checkout.findViewById(R.id.payPriceAllTV);
        // The total is 198.00 goods + 0.00 freight = 198.00, unlike 44.80 + 10.00 = 54.80 for the
        // default cart.
        String due = PriceFormatUtils.formatYuan(new BigDecimal("198.00")); // no freight from 99.00
        Backend.waitFor(() -> due.contentEquals(all.getText()));
        int orders = OrderRoutes.ORDERS.size();
        checkout.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        // The popup controller is read by reflection from the private field addressPicker. Tapping
        // pay must have opened its popup window, or the next line fails.
        IdCardPopupController prompt = ReflectionHelpers.getField(checkout, "addressPicker");
        EditText number = prompt.popupWindow.getContentView().findViewById(R.id.id_no);

        // A 17-character number is refused on the client: tapping continue sends no
        // updateAddrIdCard request.
        number.setText("11010119900101123"); // 17 characters
        prompt.popupWindow.getContentView().findViewById(R.id.continue_to_pay).performClick();
        assertFalse(Backend.start().requests.contains("/bd-user/api/addr/updateAddrIdCard"));

        // An 18-character number is accepted. Once the order exists, the number is read back from
        // the default address of the session.
        number.setText("110101199001011234");
        prompt.popupWindow.getContentView().findViewById(R.id.continue_to_pay).performClick();
        Backend.waitFor(() -> OrderRoutes.ORDERS.size() > orders);
        assertEquals("110101199001011234", Backend.start().addresses.defaultAddress("sid-alice").get("receiverIdcard").getAsString());
    }
}
