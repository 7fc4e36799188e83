/*
 * Checks push handling under Robolectric. Each test logs alice in through Backend before it runs
 * and closes its screens afterwards. It then drives JPushInterface to deliver and open a message
 * and inspects which activity the app starts: the order detail for an order message, the product
 * detail for a product message, and nothing when the extras are unreadable.
 */
package com.norvinex.android.Jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.order.OrderDetailTest;
import com.norvinex.stubs.AppRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the main screen starts push and saves its token; an opened message reaches it and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application whose shadow records the activities that get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        Backend.startLoggedIn();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The push service delivers the message and the user opens it: the intent that reaches the main screen. */
    private Intent deliverAndOpen(String extras) {
        // The id that deliver returns names the message that open() then taps.
        int id = JPushInterface.deliver(app, "A message", extras);
        JPushInterface.open(app, id);
        // Running the main looper lets the opened message start its activity before the check
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), toMain.getComponent().getClassName());
        return toMain;
    }

    @Test
    public void openedMessagesOfAnOrderAndOfAProductOpenTheirDetail() throws Exception {
        ActivityController<TemplateActivity> main = Backend.openController(TemplateActivity.class, new Intent());
        String alias = JPushInterface.getAlias();
        // Waits until the backend holds the alias under the logged-in session, which shows the
        // main screen has started push and saved its token.
        Backend.waitFor(() -> alias.equals(AppRoutes.installed.tokens.get(UserPrefs.getSid())));

        // newIntent hands the intent to the main screen that is already open, as the system does
        // for a running activity.
        main.newIntent(deliverAndOpen("{\"type\":2,\"orderNo\":\"O9002\"}"));
        Intent order = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OrderDetailsNewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O9002", order.getStringExtra(OrderDetailsNewActivity.EXTRA_ORDERID));
        // Opening the detail screen with that intent checks that it loads the order the message
        // named.
        OrderDetailTest.packageRow(Backend.open(OrderDetailsNewActivity.class, order)); // loads that order

        main.newIntent(deliverAndOpen("{\"type\":11,\"itemCode\":\"1002\"}"));
        Intent product = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1002", product.getStringExtra(ProductDetailActivity.EXTRA_PID));
    }

    @Test
    public void anOpenedMessageWhoseExtrasCannotBeReadOpensNothing() throws Exception {
        Backend.open(TemplateActivity.class, new Intent());
        // The extras stop after "type":, so they cannot be parsed as JSON.
        JPushInterface.open(app, JPushInterface.deliver(app, "A message", "{\"type\":"));
        shadowOf(Looper.getMainLooper()).idle();
        // null means no activity was started by the opened message.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
