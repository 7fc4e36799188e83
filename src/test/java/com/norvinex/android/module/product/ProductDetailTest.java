package com.norvinex.android.module.product;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.base.widget.flowlayout.TagFlowLayout;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.stubs.ShopBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private ShopBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.cart.clear();
    }

    /** The detail screen as a search result's item click opens it. */
    private ProductDetailActivity open(String pid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("EXTRA_PID", pid);
        intent.putExtra("EXTRA_PTAG", "13006.1.1");
        final ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        Backend.waitFor(() -> ((TextView) activity.findViewById(R.id.mainTitleTV)).getText().length() > 0
                && activity.findViewById(R.id.buyRV).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void aProductFromASearchResultShowsItsTitlePriceAndPictures() throws Exception {
        ProductDetailActivity activity = open("1001");
        assertEquals("Linen Shirt", ((TextView) activity.findViewById(R.id.mainTitleTV)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.priceTV)).getText().toString().contains("129"));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.adVP)).getAdapter().getCount());
    }
}
