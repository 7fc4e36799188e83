/*
 * Checks the loopj-based request layer against the stub backend. The first test routes an echo
 * path that records the sid the backend receives, showing that the sid stored in UserPref is sent.
 * The second clears the sid and waits for a SidBean on EventBus whose sid starts with guest-. The
 * third points the release environment at an unreachable address and waits for the Product
 * manager's HotSearch event to carry Http.ERROR_CODE_FAILURE. The two event collectors are
 * registered inside the tests and unregistered after each one.
 */
package com.norvinex.lib.network;

import android.content.Context;
import android.os.Looper;

import com.norvinex.android.Backend;
import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.module.product.bean.HotSearch;
import com.norvinex.lib.module.product.manager.Product;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.bean.SidBean;
import com.norvinex.lib.network.config.Http;
import com.norvinex.stubs.ShopBackend;
import com.norvinex.stubs.SortRoutes;
import com.google.gson.JsonPrimitive;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older (loopj) request layer: its session header and its failure code. */
@RunWith(RobolectricTestRunner.class)
public class OlderHttpTest {

    /** Collects the HotSearch beans that the Product manager posts. */
    public static class HotSearchEvents {
        public final List<HotSearch> beans = new ArrayList<HotSearch>();

        /**
         * EventBus delivers to this method by its onEvent name and parameter type, so only
         * HotSearch posts land here.
         */
        public void onEvent(HotSearch bean) {
            beans.add(bean);
        }
    }

    /** Collects the SidBeans that the request layer posts for an A-SID header in an answer. */
    public static class SidEvents {
        public final List<SidBean> beans = new ArrayList<SidBean>();

        public void onEvent(SidBean bean) {
            beans.add(bean);
        }
    }

    private final HotSearchEvents events = new HotSearchEvents();
    private final SidEvents sids = new SidEvents();

    @After
    public void unregister() {
        // Unregistering after every test keeps a collector from picking up events posted in a
        // later test.
        EventBus.getDefault().unregister(events);
        EventBus.getDefault().unregister(sids);
    }

    @Test
    public void requestsCarryTheSessionIdFromUserPref() throws Exception {
        ShopBackend backend = Backend.start();
        final List<String> seen = new ArrayList<String>();
        // The route records the sid the backend resolved for the request and answers it back in
        // the older shape.
        backend.route("/api/test/echoSid.jsp", (form, sid) -> {
            seen.add(sid);
            return SortRoutes.older(new JsonPrimitive(sid));
        });
        Context context = RuntimeEnvironment.getApplication();
        UserPref.intent(context).setSid("sid-alice");
        // The client is set up by Http.getAsyncHttpClient. The handler can stay empty because the
        // check reads what the route recorded.
        AsyncHttpClientUtils client = Http.getAsyncHttpClient(context, new AsyncHttpClientUtils(context));
        client.post(context, "test/echoSid.jsp", Http.getRequestParams(context), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        Backend.waitFor(() -> !seen.isEmpty());
        assertEquals("sid-alice", seen.get(0));
    }

    @Test
    public void aSessionIdThatTheBackendGivesAGuestIsPosted() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // With an empty sid the request is a guest's, and its answer should carry a new sid.
        UserPref.intent(context).setSid("");
        EventBus.getDefault().register(sids);
        Product.getInstance(context).getHotSearch();
        Backend.waitFor(() -> !sids.beans.isEmpty());
        assertTrue(sids.beans.get(0).sid, sids.beans.get(0).sid.startsWith("guest-"));
    }

    @Test
    public void aManagerPostsCode10086WhenTheBackendCantBeReached() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Points requests at a loopback port where the test expects the connection to be refused.
        // resetUrl is called so the new environment is used.
        UserPref.intent(context).setReleaseEnvironment("http://127.0.0.1:1/");
        Http.resetUrl();
        EventBus.getDefault().register(events);
        Product.getInstance(context).getHotSearch();
        // loopj tries a refused connection five more times, 1.5 s apart, before it gives up.
        long end = System.currentTimeMillis() + 30000;
        while (events.beans.isEmpty() && System.currentTimeMillis() < end) {
            // The main looper is idled on each pass so callbacks posted to it run while the test
            // thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer", !events.beans.isEmpty());
        assertEquals(Http.ERROR_CODE_FAILURE, events.beans.get(0).errCode);
    }
}
