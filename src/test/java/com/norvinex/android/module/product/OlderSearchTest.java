/*
 * Exercises product search. Typing words into the search box and pressing the keyboard's search
 * action starts ProductSearchResultActivity, which fills its list from the Backend's answer. The
 * tests check the result rows, a second search made from the result screen, blank input and a word
 * with no products. A final test checks that the category answer posted on the EventBus still
 * fills the screen's bigLV list when the screen was paused before that answer arrived. Each test
 * starts Backend, and the teardown closes the screens it opened.
 */
package com.norvinex.android.module.product;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.product.activity.ProductSearchActivity;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
import com.norvinex.lib.module.product.bean.ProductSearchResultList.ProductSearchInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderSearchTest {

    /**
     * Sets the words and fires IME_ACTION_SEARCH on the box, then returns the next activity the
     * application started; null means no search was started, as the blank-words test relies on.
     */
    private static Intent search(ProductSearchActivity screen, String words) {
        EditText box = (EditText) screen.findViewById(R.id.searchKeywordET);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Counts data rows only, because the adapter count includes footer views: 2 products plus one
     * footer report 3, and this returns 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void aWordFindsItsProductsAndAnotherWordInTheResultBoxSearchesAgain() throws Exception {
        Backend.start();
        // setup takes the search screen through create, start and resume, so its search box can
        // take input at once.
        ProductSearchActivity screen = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        Intent started = search(screen, "nordmilk");
        assertEquals(ProductSearchResultActivity.class.getName(), started.getComponent().getClassName());

        ProductSearchResultActivity results = Backend.open(ProductSearchResultActivity.class, started);
        final ListView list = (ListView) results.findViewById(R.id.searchProductLV);
        // "nordmilk" must give exactly two product rows, the first being the stage 1 milk powder.
        Backend.waitFor(() -> rows(list) == 2);
        assertEquals("Nordmilk infant milk powder stage 1", ((ProductSearchInfo) list.getAdapter().getItem(0)).name);

        ((EditText) results.findViewById(R.id.searchKeywordET)).setText("cocoa");
        // Clicking searchView reruns the search on the result screen itself: the same list object
        // is waited on until it holds the single cocoa product.
        results.findViewById(R.id.searchView).performClick();
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals("Cocoa Hill dark chocolate", ((ProductSearchInfo) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void blankWordsStartNoSearchAndAWordWithoutProductsSaysSo() throws Exception {
        Backend.start();
        ProductSearchActivity screen = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        // Only spaces: no activity is started, so search returns null.
        assertNull(search(screen, "   "));

        ProductSearchResultActivity results = Backend.open(ProductSearchResultActivity.class,
                search(screen, "umbrella"));
        final android.widget.TextView noData = (android.widget.TextView) results.findViewById(R.id.noDataTV);
        // noData is made visible once the "umbrella" search comes back with no products, and it
        // must show product_search_empty.
        Backend.waitFor(() -> noData.getVisibility() == android.view.View.VISIBLE);
        assertEquals(results.getString(R.string.product_search_empty), noData.getText().toString());
    }

    /** Notes that the categories' answer went out on the bus. */
    public static class CategoriesAnswered {
        /**
         * Set from onEvent when the bus delivers a ProductCategoryBean and read by the waiting
         * loop; volatile makes a write from the posting thread visible to that loop.
         */
        public volatile boolean answered;

        public void onEvent(ProductCategoryBean bean) {
            answered = true;
        }
    }

    @Test
    public void theCategoriesStillComeWhenTheScreenWasLeftBeforeTheyArrived() throws Exception {
        Backend.start();
        CategoriesAnswered probe = new CategoriesAnswered();
        EventBus.getDefault().register(probe);
        // left at once, before its first answer could arrive: the answer comes while the screen is away
        ActivityController<ProductSearchActivity> controller = Robolectric.buildActivity(ProductSearchActivity.class)
                .create().start().postCreate(null).resume().pause();
        // The screen was paused right after its first resume, so the answer arrives while it is
        // paused; the probe proves the answer was posted, and only after that is the screen
        // resumed and expected to fill bigLV.
        try {
            Backend.waitFor(() -> probe.answered);
            controller.resume();
            final ListView big = (ListView) controller.get().findViewById(R.id.bigLV);
            Backend.waitFor(() -> big.getAdapter().getCount() > 0);
        } finally {
            // The probe is unregistered and the screen taken down even when a wait fails, so
            // neither outlives the test.
            EventBus.getDefault().unregister(probe);
            controller.pause().stop().destroy();
        }
    }
}
