/*
 * Opens the message centre from the mine tab's header as a logged-in session. It checks that each
 * message kind shows its latest message and an unread tag. A logistics message is added to the
 * backend before the screen opens. Reading the logistics list must set that kind's backend count
 * to zero and hide its tag on the next visit, while the property kind keeps its tag. A parcel item
 * must also open its order's detail screen.
 */
package com.norvinex.android.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.user.activity.LogisticsAssistantActivity;
import com.norvinex.android.module.user.activity.MessageCentreActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, opened from the mine tab's header as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    private static MessageCentreActivity openFromMineHeader() throws Exception {
        Intent intent = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW);
        // The splash extra opens the main screen on the mine tab, where the header's message
        // button is.
        TemplateActivity main = Backend.open(TemplateActivity.class, intent);
        // The header's message tag shows while a kind has unread messages (the account message is still unread).
        Backend.waitFor(() -> main.findViewById(R.id.notifyTagIV).getVisibility() == View.VISIBLE);
        // Tapping the header's message area records the message centre's intent, which is checked
        // before opening it.
        main.findViewById(R.id.notifyBtnRL).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCentreActivity.class.getName(), next.getComponent().getClassName());
        return Backend.open(MessageCentreActivity.class, next);
    }

    private static String text(android.app.Activity a, int id) {
        // Casts to TextView, so the id must name a TextView or this throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindShowsItsLatestMessageAndReadingAKindClearsItsCount() throws Exception {
        ShopBackend backend = Backend.start();
        // The sid and logged-in flag are stored directly, without going through the login screen.
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
        JsonObject parcel = new JsonObject();
        parcel.addProperty("title", "Your parcel has shipped");
        parcel.addProperty("content", "Order O2001 left the depot.");
        parcel.addProperty("notify_time", "2026-12-17 08:00");
        parcel.addProperty("orderid", "O2001");
        // Adds the message to the logistics kind; its orderid is the extra the list item later
        // opens.
        backend.mine.add("sid-alice", "logistics", parcel);
        // The unread count is read before opening, and the list wait below expects at least that
        // many entries.
        int parcels = backend.mine.unread("sid-alice", "logistics");

        final MessageCentreActivity centre = openFromMineHeader();
        Backend.waitFor(() -> text(centre, R.id.logisticsContentTV).equals("Order O2001 left the depot."));
        assertEquals("Your parcel has shipped", text(centre, R.id.logisticsTitleTV));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.logisticsTagIV).getVisibility());
        // The property kind shows a message the backend already holds, with its own unread tag.
        assertEquals("A coupon for you", text(centre, R.id.propertyTitleTV));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.propertyTagIV).getVisibility());

        centre.findViewById(R.id.logisticsRL).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(LogisticsAssistantActivity.class.getName(), open.getComponent().getClassName());
        LogisticsAssistantActivity logistics = Backend.open(LogisticsAssistantActivity.class, open);
        ListView list = logistics.findViewById(R.id.dataLV);
        // count > parcels - 1 means the list holds at least as many entries as were unread.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > parcels - 1);
        // Opening the logistics list has marked that kind as read in the backend.
        assertEquals(0, backend.mine.unread("sid-alice", "logistics"));

        // A parcel message opens its order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.itemLogist).performClick();
        Intent order = shadowOf(logistics).getNextStartedActivity();
        assertEquals(OrderDetailsNewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O2001", order.getStringExtra("EXTRA_ORDERID"));

        final MessageCentreActivity again = openFromMineHeader();
        // The logistics tag turns INVISIBLE rather than GONE once that kind is read.
        Backend.waitFor(() -> again.findViewById(R.id.logisticsTagIV).getVisibility() == View.INVISIBLE);
        // Reading one kind leaves the other kind's unread tag showing.
        assertEquals(View.VISIBLE, again.findViewById(R.id.propertyTagIV).getVisibility());
    }
}
