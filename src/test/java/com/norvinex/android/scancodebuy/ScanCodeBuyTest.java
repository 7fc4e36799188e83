/*
 * Robolectric tests of the scan-and-buy flow against the test backend's scanCode routes: entering
 * from an appJson link, choosing a store, looking up a typed bar code, editing the scan cart,
 * settling into an order, paying online or off a prepaid card, and cancelling orders. Before each
 * test the scan-code state is reset and the sid-alice session is logged in; cardHolder switches to
 * a session of its own. Screens are chained by taking each click's started intent with next and
 * building the following activity from it with Backend.open, while Backend.waitFor polls until
 * backend answers reach the views. Helpers seed carts and orders directly in the backend, so
 * screen totals can be compared with those records.
 */
package com.norvinex.android.scancodebuy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.afudaojia.order.service.AffoPayService;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.scancodebuy.activity.PaySucActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyCartActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyMainActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyOrderConfirmActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyPayActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyProductActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyStoreSearchActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeBuyStoreSelectorActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeOrderDetailActivity;
import com.norvinex.android.scancodebuy.activity.ScanCodeOrderListActivity;
import com.norvinex.android.scancodebuy.activity.ScancodeBuyZbarCaptureActivity;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.template.cart.CardCheckoutTest;
import com.norvinex.stubs.CardRoutes;
import com.norvinex.stubs.ScanCodeRoutes;
import com.norvinex.stubs.ShopBackend;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeBuyTest {
    /**
     * The bar codes of the two goods the tests use; from the totals below, honey costs 19.90 and
     * bread 22.40 - 19.90 = 2.50.
     */
    private static final String HONEY = "6900000000017", BREAD = "6900000000031";
    /** The session of the user who pays by prepaid card. */
    private static final String CARD_HOLDER = "sid-scan-code-card-holder";
    private ShopBackend backend;

    @Before
    public void logIn() throws Exception {
        backend = Backend.start();
        // Clears the scan carts and orders left by earlier tests, since the backend's state lives
        // on between tests.
        backend.scanCode.reset();
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /**
     * Each call removes the intent it returns, so a second call gives the next started intent or
     * null; the waits below rely on that null while they poll for a navigation.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** All the texts a view shows, joined. */
    private static String texts(View view) {
        // A TextView gives its text plus a newline, and a group gives its children's texts in
        // child order; a view with neither gives an empty string.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Types a bar code into the capture screen's field and looks it up. */
    private static ScancodeBuyZbarCaptureActivity lookUp(String storeCode, String upc) {
        // Opens a new capture screen for that store and uses its manual-entry field, so no camera
        // is involved.
        ScancodeBuyZbarCaptureActivity capture = Backend.open(ScancodeBuyZbarCaptureActivity.class,
                new Intent().putExtra("EXTRA_STORE_CODE", storeCode));
        ((EditText) capture.findViewById(R.id.barcodeET)).setText(upc);
        capture.findViewById(R.id.queryBT).performClick();
        return capture;
    }

    @Test
    public void fromTheLinkALoggedInUserReachesTheMainScreenAndChoosesAStore() throws Exception {
        // A bare activity acts as the caller, so the only intent it starts is the one the router
        // produces.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The appJson value is JSON with an unquoted key, and the test expects openUrl to accept
        // the link.
        assertTrue(AppJsonRouter.openUrl(caller, "http://m.shop.example/a?appJson={type:1000}"));
        ScanCodeBuyMainActivity main = Backend.open(ScanCodeBuyMainActivity.class, next(caller));
        main.findViewById(R.id.positionTV).performClick();
        ScanCodeBuyStoreSelectorActivity selector = Backend.open(ScanCodeBuyStoreSelectorActivity.class, next(main));
        RecyclerView stores = selector.findViewById(R.id.storeRV);
        // no location fix here: the first city's stores, as the backend lists them
        Backend.waitFor(() -> stores.getAdapter().getItemCount() == 2);
        // A RecyclerView creates view holders only after measure and layout, so the rows are laid
        // out in a 480 x 800 box before findViewHolderForAdapterPosition is used.
        stores.measure(0, 0);
        stores.layout(0, 0, 480, 800);
        // Position 0 is the first store in the backend's list; its code S01 reaches the cart entry
        // below.
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chosen = next(selector);
        assertEquals(ScanCodeBuyMainActivity.class.getName(), chosen.getComponent().getClassName());
        ScanCodeBuyMainActivity again = Backend.open(ScanCodeBuyMainActivity.class, chosen);
        assertEquals("Harbour Market", ((TextView) again.findViewById(R.id.positionTV)).getText().toString());
        again.findViewById(R.id.cartTV).performClick();
        // The choice carries over to the main screen, whose cart entry passes S01 on.
        assertEquals("S01", next(again).getStringExtra("EXTRA_STORE_CODE"));
    }

    @Test
    public void theStoreSearchFindsStoresByAWordOfTheirNameAndTheChosenOneReachesTheMainScreen() throws Exception {
        ScanCodeBuyMainActivity main = Backend.open(ScanCodeBuyMainActivity.class, new Intent());
        main.findViewById(R.id.positionTV).performClick();
        ScanCodeBuyStoreSelectorActivity selector = Backend.open(ScanCodeBuyStoreSelectorActivity.class, next(main));
        selector.findViewById(R.id.searchIV).performClick();
        ScanCodeBuyStoreSearchActivity search = Backend.open(ScanCodeBuyStoreSearchActivity.class, next(selector));
        EditText word = search.findViewById(R.id.searchKeywordET);
        RecyclerView stores = search.findViewById(R.id.storeRV);
        View none = search.findViewById(R.id.noDataTV);

        word.setText("nowhere");
        search.findViewById(R.id.searchBT).performClick();
        // A word that matches no store shows the empty text and hides the list.
        Backend.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stores.getVisibility());

        // station matches one store by a word of its name, and the missing holder at position 1
        // below shows that the list has a single row.
        word.setText("station");
        search.findViewById(R.id.searchBT).performClick();
        Backend.waitFor(() -> stores.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.getVisibility());
        stores.measure(0, 0);
        stores.layout(0, 0, 480, 800);
        String row = texts(stores.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row, row.contains("Harbour Station Shop"));
        assertNull(stores.findViewHolderForAdapterPosition(1));
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a store finishes the search screen, and the main screen opened at the start
        // shows the choice without a new intent.
        assertTrue(search.isFinishing());
        assertEquals("Harbour Station Shop", ((TextView) main.findViewById(R.id.positionTV)).getText().toString());
    }

    @Test
    public void aTypedBarCodeShowsItsProductAndAddingItTwiceCountsTwo() throws Exception {
        // Runs the lookup twice on new capture screens; each add raises the same line's count by
        // one.
        for (int i = 0; i < 2; i++) {
            ScancodeBuyZbarCaptureActivity capture = lookUp("S01", HONEY);
            Intent[] product = new Intent[1];
            // The capture screen starts the product screen only after the backend answers, so the
            // test polls for the started intent.
            Backend.waitFor(() -> (product[0] = next(capture)) != null);
            ScanCodeBuyProductActivity screen = Backend.open(ScanCodeBuyProductActivity.class, product[0]);
            TextView name = screen.findViewById(R.id.productTV);
            Backend.waitFor(() -> "Manuka honey 250g".contentEquals(name.getText()));
            assertTrue(((TextView) screen.findViewById(R.id.feeTV)).getText().toString().contains("19.90"));
            screen.findViewById(R.id.addCartFL).performClick();
            // Adding to the cart navigates on, and that started intent shows the add was answered
            // before the next round.
            Backend.waitFor(() -> next(screen) != null);
        }
        // Two adds of one bar code give a single cart entry with count 2, not two entries.
        Backend.waitFor(() -> Collections.singletonMap(HONEY, 2).equals(backend.scanCode.cart("sid-alice", "S01")));
    }

    /** The first store's scan cart of a jar of honey and a loaf of bread, once it shows their total. */
    private ScanCodeBuyCartActivity honeyAndBreadCart() throws Exception {
        // Seeds the backend's cart directly: 19.90 + 2.50 = 22.40, which the screen must show
        // before the cart is used.
        backend.scanCode.cart("sid-alice", "S01").put(HONEY, 1);
        backend.scanCode.cart("sid-alice", "S01").put(BREAD, 1);
        ScanCodeBuyCartActivity cart = Backend.open(ScanCodeBuyCartActivity.class, new Intent().putExtra("EXTRA_STORE_CODE", "S01"));
        Backend.waitFor(() -> ((TextView) cart.findViewById(R.id.orderFeeTV)).getText().toString().contains("22.40"));
        return cart;
    }

    @Test
    public void inTheScanCartACountChangesAndALineGoesAndTheTotalFollows() throws Exception {
        ScanCodeBuyCartActivity cart = honeyAndBreadCart();
        TextView total = cart.findViewById(R.id.orderFeeTV);
        RecyclerView lines = cart.findViewById(R.id.cartRV);
        lines.measure(0, 0);
        // A box 1600 high, so both lines get view holders.
        lines.layout(0, 0, 480, 1600);
        // Position 1 is the bread line; one more gives 19.90 + 2 x 2.50 = 24.90.
        lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.increaseTV).performClick();
        Backend.waitFor(() -> total.getText().toString().contains("24.90"));
        assertEquals(Integer.valueOf(2), backend.scanCode.cart("sid-alice", "S01").get(BREAD));

        // one less of a single jar asks first, then the line goes
        lines.measure(0, 0);
        // Measured and laid out again so the holders match the adapter after the count change.
        lines.layout(0, 0, 480, 1600);
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.decreaseTV).performClick();
        // Confirming the dialog removes the honey line, which leaves 2 x 2.50 = 5.00.
        tap(ShadowDialog.getLatestDialog(), cart.getString(R.string.confirm));
        Backend.waitFor(() -> total.getText().toString().contains("5.00"));
        assertEquals(1, lines.getAdapter().getItemCount());
        // The backend cart ends with only the bread, at count 2.
        assertEquals(Collections.singletonMap(BREAD, 2), backend.scanCode.cart("sid-alice", "S01"));
    }

    @Test
    public void aCountChangeTheBackendRefusesLeavesTheOtherLinesCountsChangeable() throws Exception {
        ScanCodeBuyCartActivity cart = honeyAndBreadCart();
        TextView total = cart.findViewById(R.id.orderFeeTV);
        RecyclerView lines = cart.findViewById(R.id.cartRV);
        // another session of the account took the bread out of the shared cart meanwhile
        backend.scanCode.cart("sid-alice", "S01").remove(BREAD);
        // Resets the toast record so the wait below sees only the refusal's toast.
        ShadowToast.reset();
        lines.measure(0, 0);
        lines.layout(0, 0, 480, 1600);
        // The bread line no longer exists in the backend, so the backend refuses the change, and
        // its message shows as a toast.
        lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.increaseTV).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("No such line in the cart"));

        // The honey line still changes afterwards, from 1 to 2.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.increaseTV).performClick();
        Backend.waitFor(() -> Integer.valueOf(2).equals(backend.scanCode.cart("sid-alice", "S01").get(HONEY)));
    }

    @Test
    public void aBagPickedAtSettlingGoesIntoTheOrder() throws Exception {
        backend.scanCode.cart("sid-alice", "S01").put(HONEY, 1);
        ScanCodeBuyCartActivity cart = Backend.open(ScanCodeBuyCartActivity.class, new Intent().putExtra("EXTRA_STORE_CODE", "S01"));
        // Settle stays disabled until the cart has loaded, so the click waits for it.
        Backend.waitFor(() -> cart.findViewById(R.id.settleTV).isEnabled());
        cart.findViewById(R.id.settleTV).performClick();
        // The bag picker is an AlertDialog, and the wait needs it both created and showing.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog bags = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(bags.getWindow().getDecorView()).contains("Paper bag"));
        // Two taps on the plus label pick two bags.
        tap(bags, cart.getString(R.string.label_plus));
        tap(bags, cart.getString(R.string.label_plus));
        bags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] confirm = new Intent[1];
        Backend.waitFor(() -> (confirm[0] = next(cart)) != null);
        ScanCodeBuyOrderConfirmActivity order = Backend.open(ScanCodeBuyOrderConfirmActivity.class, confirm[0]);
        TextView total = order.findViewById(R.id.totalFeeTV);
        // 19.90 plus two bags gives 20.30, so each bag costs 0.20.
        Backend.waitFor(() -> total.getText().toString().contains("20.30"));
        // The order counts 3 items: the jar and the two bags.
        assertEquals(3, backend.scanCode.orders.get(0).count);
    }

    /** Taps the view of a dialog that shows that text. */
    private static void tap(Dialog dialog, String text) {
        // Fails with the text as its message when no view shows it, before any click is tried.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertTrue(text, button != null);
        button.performClick();
    }

    private static View find(View view, String text) {
        // Matches the whole text, not a part of it; returns the first match found depth-first, or
        // null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anUnknownBarCodeShowsTheBackendsMessage() throws Exception {
        ScancodeBuyZbarCaptureActivity capture = lookUp("S01", "1234567890123");
        String message = "No goods with this bar code in this store";
        Backend.waitFor(() -> {
            // Scans every dialog shown so far, since the message may not be in the latest one;
            // only a dialog that is still showing counts.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(message)) return true;
            return false;
        });
        // An unknown code leaves the capture screen where it is.
        assertNull(next(capture));
    }

    @Test
    public void theConfirmedCartBecomesAnOrderWhichPaysOnlyWhenThePaymentStandInSaysPaid() throws Exception {
        // Two jars settled at the S02 shop give 2 x 19.90 = 39.80, and since the reset in logIn
        // this is the backend's first order.
        ScanCodeBuyOrderConfirmActivity order = settle("sid-alice", 2, "39.80");
        ScanCodeRoutes.ScanOrder created = backend.scanCode.orders.get(0);
        assertEquals("39.80", created.total.toPlainString());

        order.findViewById(R.id.payBT).performClick();
        ScanCodeBuyPayActivity pay = Backend.open(ScanCodeBuyPayActivity.class, next(order));
        RecyclerView ways = pay.findViewById(R.id.payRV);
        Backend.waitFor(() -> ways.getAdapter().getItemCount() == 2);
        pay.findViewById(R.id.payBtn).performClick();
        // Alipay's stand-in answers "cancelled": the screen closes and the order stays unpaid
        Backend.waitFor(pay::isFinishing);
        // The payment request reached the backend even though the pay screen then closed.
        assertTrue(backend.requests.contains("/retail-user-app-acc/api/orders/" + created.code + "/payment"));
        // The order is still waiting for payment.
        assertEquals(ScanCodeRoutes.WAIT_PAY, created.status);

        // PayTask's result is switched and the order is marked paid before the second attempt; the
        // finally block sets the cancelled status back for the other tests.
        PayTask.resultStatus = "9000";
        backend.scanCode.markPaid(created.code);
        try {
            // payIntent builds the pay screen's intent the way the app does, from the order's code
            // and total.
            ScanCodeBuyPayActivity again = Backend.open(ScanCodeBuyPayActivity.class, payIntent(order, created));
            Backend.waitFor(() -> again.findViewById(R.id.payRV) != null && ((RecyclerView) again.findViewById(R.id.payRV)).getAdapter().getItemCount() == 2);
            again.findViewById(R.id.payBtn).performClick();
            Intent[] service = new Intent[1];
            // Paying starts the poll service; Robolectric only records started services, so the
            // test builds and starts it from that intent itself.
            Backend.waitFor(() -> (service[0] = shadowOf(again).getNextStartedService()) != null);
            AffoPayService poll = Robolectric.buildService(AffoPayService.class, service[0]).create().startCommand(0, 1).get();
            Intent[] success = new Intent[1];
            Backend.waitFor(() -> {
                // Each poll advances the main looper by a second, so the service's delayed checks
                // run and it can start the success screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return (success[0] = shadowOf(poll).getNextStartedActivity()) != null;
            });
            PaySucActivity paid = Backend.open(PaySucActivity.class, success[0]);
            assertEquals(created.code, ((TextView) paid.findViewById(R.id.tv_order_code)).getText().toString());
        } finally {
            PayTask.resultStatus = PayTask.STATUS_CANCELLED;
        }
        ScanCodeOrderListActivity list = Backend.open(ScanCodeOrderListActivity.class, new Intent());
        RecyclerView orders = list.findViewById(R.id.dataRV);
        Backend.waitFor(() -> { // the list loads half a second after it shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return orders.getAdapter().getItemCount() > 0;
        });
        orders.measure(0, 0);
        orders.layout(0, 0, 480, 1600);
        String row = texts(orders.findViewHolderForAdapterPosition(0).itemView);
        // The row shows both the shop and the paid status.
        assertTrue(row, row.contains("Harbour Station Shop") && row.contains("Paid"));
    }

    @Test
    public void thePollServiceRestartedBySystemWithoutAnIntentDoesNotCrash() {
        // Only creates the service; the null intent then goes straight to onStartCommand, as in a
        // system restart.
        org.robolectric.android.controller.ServiceController<AffoPayService> poll = Robolectric.buildService(AffoPayService.class).create();
        poll.get().onStartCommand(null, 0, 2); // how the system restarts a sticky service after its process was killed
        poll.destroy();
    }

    @Test
    public void anUnpaidOrderOpensFromTheOrderListAndIsCancelled() throws Exception {
        // Seeds one unpaid order directly in the backend, so the list has a single row to open.
        ScanCodeRoutes.ScanOrder unpaid = order("SC20001");
        ScanCodeOrderListActivity list = Backend.open(ScanCodeOrderListActivity.class, new Intent());
        RecyclerView orders = list.findViewById(R.id.dataRV);
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return orders.getAdapter().getItemCount() > 0;
        });
        orders.measure(0, 0);
        orders.layout(0, 0, 480, 1600);
        // itemClickLL is the row's clickable area, and it passes the order code under
        // extra_orderno.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemClickLL).performClick();
        Intent opened = next(list);
        assertEquals("SC20001", opened.getStringExtra("extra_orderno"));
        ScanCodeOrderDetailActivity detail = Backend.open(ScanCodeOrderDetailActivity.class, opened);
        TextView status = detail.findViewById(R.id.tv_order_stutas);
        Backend.waitFor(() -> "Waiting for payment".contentEquals(status.getText()));
        assertTrue(((TextView) detail.findViewById(R.id.tv_payAmount3)).getText().toString().contains("19.90"));
        // On the unpaid order, op_left leads to a confirm dialog and, once confirmed, to
        // cancellation.
        detail.findViewById(R.id.op_left).performClick();
        tap(ShadowDialog.getLatestDialog(), detail.getString(R.string.text_confirm));
        Backend.waitFor(() -> "Cancelled".contentEquals(status.getText()));
        // The backend record changes too, not only the screen's text.
        assertEquals(ScanCodeRoutes.CANCELLED, unpaid.status);
    }

    @Test
    public void aPaidOrderNotYetOutOfTheStoreIsCancelledThroughTheScanCodeDialog() throws Exception {
        ScanCodeRoutes.ScanOrder paid = order("SC20002");
        // Marked paid before the detail opens, so the screen shows a paid order's action.
        backend.scanCode.markPaid(paid.code);
        ScanCodeOrderDetailActivity detail = Backend.open(ScanCodeOrderDetailActivity.class, new Intent().putExtra("extra_orderno", paid.code));
        TextView status = detail.findViewById(R.id.tv_order_stutas);
        Backend.waitFor(() -> "Paid".contentEquals(status.getText()));
        // On the paid order, btnOp opens an AlertDialog whose positive button cancels it.
        detail.findViewById(R.id.btnOp).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "Cancelled".contentEquals(status.getText()));
        assertEquals(ScanCodeRoutes.CANCELLED, paid.status);
    }

    /** An unpaid in-store order of one jar of honey at the first store, as the fee page makes it. */
    private ScanCodeRoutes.ScanOrder order(String code) {
        // The order belongs to the sid-alice cart owner and keeps its line as JSON, the way the
        // backend's orders hold lines.
        ScanCodeRoutes.ScanOrder order = new ScanCodeRoutes.ScanOrder();
        order.owner = backend.cartOf("sid-alice");
        order.code = code;
        // Gson's JsonParser.parse reads leniently, which is why the single quotes and unquoted
        // keys are accepted.
        order.store = new JsonParser().parse("{storeCode:'S01',storeName:'Harbour Market',tel:'020-1000'}").getAsJsonObject();
        order.lines.add(new JsonParser().parse("{upcCode:'" + HONEY + "',goodsName:'Manuka honey 250g',price:'19.90',qty:'1'}"));
        // The total and count must agree with the one line: 1 x 19.90.
        order.total = new BigDecimal("19.90");
        order.count = 1;
        backend.scanCode.orders.add(order);
        return order;
    }

    private static Intent payIntent(Activity from, ScanCodeRoutes.ScanOrder order) {
        // Starts the pay screen through IntentHelper from the given activity and returns the
        // intent that was recorded.
        IntentHelper.startScanCodePay(from, order.code, order.total.toPlainString());
        return next(from);
    }

    /** Logs in a user of its own (the cards and pay password are an account's: Alice's stay as the other tests
     *  know them) with a pay password set and the prepaid card 6200100004 bound, 20.00 on it; that card. */
    private CardRoutes.Prepaid cardHolder() {
        // Adds the session to the backend's known sessions before it is used.
        backend.sessions.add(CARD_HOLDER);
        UserPrefs.setSid(CARD_HOLDER);
        backend.cards.setPayPassword(CARD_HOLDER, "246813");
        CardRoutes.Prepaid card = backend.cards.prepaid.stream().filter(c -> c.cardNo.equals("6200100004")).findFirst().get();
        card.owner = null; // as issued: the stand-in lives on across test classes, and an earlier one may have bound it
        // Resets the balance each time, since 20.00 is the figure the card tests subtract from.
        card.balance = new BigDecimal("20.00");
        // The test expects bind to return null for this card number and code.
        assertNull(backend.cards.bind(CARD_HOLDER, "6200100004", "907316"));
        return card;
    }

    /** The confirm screen of that many jars of honey settled from the station shop's scan cart of that session, once it shows that total. */
    private ScanCodeBuyOrderConfirmActivity settle(String sid, int jars, String total) throws Exception {
        // Puts that many jars in the S02 cart of that session, replacing any count already there.
        backend.scanCode.cart(sid, "S02").put(HONEY, jars);
        ScanCodeBuyCartActivity cart = Backend.open(ScanCodeBuyCartActivity.class, new Intent().putExtra("EXTRA_STORE_CODE", "S02"));
        Backend.waitFor(() -> cart.findViewById(R.id.settleTV).isEnabled());
        cart.findViewById(R.id.settleTV).performClick();
        Intent[] confirm = new Intent[1];
        Backend.waitFor(() -> (confirm[0] = next(cart)) != null);
        ScanCodeBuyOrderConfirmActivity order = Backend.open(ScanCodeBuyOrderConfirmActivity.class, confirm[0]);
        // Waits for the expected total, for example 19.90 for one jar or 39.80 for two.
        Backend.waitFor(() -> ((TextView) order.findViewById(R.id.totalFeeTV)).getText().toString().contains(total));
        return order;
    }

    /** The card holder's confirm screen of a jar of honey (19.90), once it shows the card's field. */
    private ScanCodeBuyOrderConfirmActivity confirmHoney() throws Exception {
        ScanCodeBuyOrderConfirmActivity order = settle(CARD_HOLDER, 1, "19.90");
        // Waits until the card field is on screen before anything is typed into it.
        Backend.waitFor(() -> order.findViewById(R.id.preCardBalanceET).isShown());
        return order;
    }

    /** Types that amount into the card field, taps Pay now and enters that pay password; the password dialog. */
    private static Dialog payByCard(ScanCodeBuyOrderConfirmActivity order, String amount, String password) {
        ((EditText) order.findViewById(R.id.preCardBalanceET)).setText(amount);
        order.findViewById(R.id.payBT).performClick();
        // The pay-password dialog is filled in by the card checkout tests' helper, which returns
        // it.
        return CardCheckoutTest.enterPassword(password);
    }

    @Test
    public void partOfTheOrderPaidOffThePrepaidCardLeavesTheRestToThePayScreen() throws Exception {
        CardRoutes.Prepaid card = cardHolder();
        ScanCodeBuyOrderConfirmActivity order = confirmHoney();
        payByCard(order, "5", "246813");
        // The deduction shows the typed amount with two decimals: 5 gives ￥5.00.
        assertEquals("Deduct ￥5.00", ((TextView) order.findViewById(R.id.preCardPayMoneyTV)).getText().toString());
        Intent[] pay = new Intent[1];
        Backend.waitFor(() -> (pay[0] = next(order)) != null);
        // The card drops from 20.00 to 15.00, and the order still owes 19.90 - 5.00 = 14.90.
        assertEquals(new BigDecimal("15.00"), card.balance);
        assertEquals(new BigDecimal("14.90"), backend.scanCode.orders.get(0).owed());
        ScanCodeBuyPayActivity screen = Backend.open(ScanCodeBuyPayActivity.class, pay[0]);
        assertEquals("￥14.90", ((TextView) screen.findViewById(R.id.needPayTV)).getText().toString());

        // Back on the confirm screen, Pay now asks the rest online again and takes nothing more off the card.
        order.findViewById(R.id.payBT).performClick();
        assertEquals(ScanCodeBuyPayActivity.class.getName(), next(order).getComponent().getClassName());
        // Still 15.00, because the second Pay now went to the pay screen without charging the
        // card.
        assertEquals(new BigDecimal("15.00"), card.balance);
    }

    @Test
    public void aWrongPayPasswordTakesNothingAndTheRightOnePaysTheWholeOrderOffThePrepaidCard() throws Exception {
        CardRoutes.Prepaid card = cardHolder();
        ScanCodeBuyOrderConfirmActivity order = confirmHoney();
        ShadowToast.reset();
        Dialog password = payByCard(order, "19.90", "000000");
        // A wrong password brings the backend's refusal toast, leaves the balance at 20.00 and
        // opens no screen.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(CardRoutes.WRONG_PASSWORD));
        assertEquals(new BigDecimal("20.00"), card.balance);
        assertNull(next(order));

        ((EditText) password.findViewById(R.id.pswView)).setText("246813");
        // Typing the right password into the same dialog retries; 20.00 - 19.90 leaves 0.10, and
        // the success screen opens.
        Intent[] success = new Intent[1];
        Backend.waitFor(() -> (success[0] = next(order)) != null);
        assertEquals(new BigDecimal("0.10"), card.balance);
        PaySucActivity paid = Backend.open(PaySucActivity.class, success[0]);
        paid.findViewById(R.id.btnShowOrder).performClick();
        // The success screen's show-order button opens the detail screen, which reads the order as
        // paid.
        ScanCodeOrderDetailActivity detail = Backend.open(ScanCodeOrderDetailActivity.class, next(paid));
        TextView status = detail.findViewById(R.id.tv_order_stutas);
        Backend.waitFor(() -> "Paid".contentEquals(status.getText()));
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        // Only the logged-in flag is cleared; the session stays as logIn set it.
        UserPrefs.setLogined(false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppJsonRouter.openUrl(caller, "http://m.shop.example/a?appJson={type:1000}"));
        // A guest gets a dialog instead of a started screen.
        assertNull(next(caller));
        // the dialog's confirm button opens the login screen
        Dialog dialog = ShadowDialog.getLatestDialog();
        String confirm = caller.getString(R.string.text_confirm);
        // Takes the last child of the content's first child as the button row, and reads each
        // child of that row as a TextView.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (confirm.contentEquals(((TextView) row.getChildAt(i)).getText())) row.getChildAt(i).performClick();
        }
        // Confirming starts the login screen from the caller.
        assertEquals(LoginNewActivity.class.getName(), next(caller).getComponent().getClassName());
    }
}
