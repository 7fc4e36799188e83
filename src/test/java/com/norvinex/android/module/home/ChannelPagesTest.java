/*
 * Checks that appJson links of type 101 and 102 open a channel screen whose feed lists its depot's
 * products, against the stub backend. openChannel routes the link from a bare host activity, opens
 * whichever screen the router started, and waits until names finds products in the feed. names
 * reads each product grid nested in the feed's rows through CategoryListTest.names, so header and
 * footer items drop out.
 */
package com.norvinex.android.module.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The duty-free (appJson type 101) and overseas (102) channels list the products of their depot. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The product names that the channel page's feed shows, row by row. */
    private static List<String> names(RecyclerView feed) {
        List<String> names = new ArrayList<String>();
        // Only the feed's attached children are read, so products in rows not yet laid out are not
        // counted; rows without a product grid, or whose grid has no adapter yet, add nothing.
        for (int i = 0; i < feed.getChildCount(); i++) {
            AdapterView<?> row = (AdapterView<?>) feed.getChildAt(i).findViewById(R.id.productGV);
            if (row != null && row.getAdapter() != null) names.addAll(CategoryListTest.names(row));
        }
        return names;
    }

    private static List<String> openChannel(String appJson) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppJsonRouter.openUrl(home, "http://m.shop.example/a?appJson=" + appJson + "&ptag=2035");
        android.content.Intent intent = shadowOf(home).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity channel = Backend.open(screen, intent);
        final RecyclerView feed = (RecyclerView) channel.findViewById(R.id.recycleView);
        // The feed fills only after its request answers, so names is read again once it holds at
        // least one product.
        Backend.waitFor(() -> !names(feed).isEmpty());
        return names(feed);
    }

    @Test
    public void theDutyFreeAndOverseasChannelsListTheirDepotsProducts() throws Exception {
        Backend.start();
        assertEquals("[Nordmilk infant milk powder stage 1, Nordmilk milk powder stage 2, Rosa night face cream, Rosa lipstick red]",
                openChannel("{type:101,title:'Duty free'}").toString());
        assertEquals("[Softy diapers size M, Cocoa Hill dark chocolate]", openChannel("{type:102,title:'Overseas'}").toString());
    }
}
