/*
 * Checks the screen that lists the products a coupon applies to, opened with the coupon in the
 * "DATA" extra. At first the screen must show the coupon's title and list three products.
 * Searching for a word with no match must then empty the list and show a no-data message that
 * includes the coupon's title.
 */
package com.norvinex.android.template.product;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserCoupon;
import com.norvinex.android.template.product.activity.CanUseCouponProductSearchResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CanUseCouponProductSearchTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void aCouponListsTheProductsItFitsAndAWordNarrowsThem() throws Exception {
        // Starts the backend without logging in.
        Backend.start();
        // As AppCouponView opens it from a coupon.
        BeanUserCoupon.CouponItem coupon = new BeanUserCoupon.CouponItem();
        coupon.couponCode = "C100";
        coupon.title = "10 off 99";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanUseCouponProductSearchResultActivity.class);
        // The coupon object goes in whole as the "DATA" extra, so CouponItem must be Serializable
        // or Parcelable for putExtra to accept it.
        intent.putExtra("DATA", coupon);
        CanUseCouponProductSearchResultActivity activity =
                Backend.open(CanUseCouponProductSearchResultActivity.class, intent);
        RecyclerView results = activity.findViewById(R.id.productRV);
        assertEquals("10 off 99", ((TextView) activity.findViewById(R.id.tv_coupon_name)).getText().toString());
        // The backend is expected to answer three products for coupon C100.
        Backend.waitFor(() -> results.getAdapter().getItemCount() == 3);

        EditText box = activity.findViewById(R.id.searchKeywordET);
        box.setText("bicycle");
        // Sends the keyboard's search action to the box, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView none = activity.findViewById(R.id.noDataTV);
        // The no-data view becoming visible marks the end of the search.
        Backend.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
        assertTrue(none.getText().toString().contains("10 off 99"));
    }
}
