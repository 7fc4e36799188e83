/*
 * Drives the product search results screen under Robolectric against the backend that
 * Backend.start brings up. It checks keyword search with paging, opening a product detail, the
 * no-result view, category listing, the hot-word fallback and price sorting. Most tests open the
 * screen through a helper that builds the Intent the home search box sends and waits for the first
 * unfiltered listing. They then type into the keyword box and fire the keyboard's search action.
 * Matches are counted by laying the grid out very tall and reading the title of each child row.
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
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.norvinex.android.template.product.activity.UploadProductInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @After
    public void closeScreens() {
        // Runs after every test, failed ones included, so no screen opened here carries over into
        // the next test.
        Backend.closeScreens();
    }

    /** Opens the search screen as the home tab's search box does (OptimizeMainView.onSearchClick). */
    private static ProductSearchResultActivity openFromHome() throws Exception {
        // "Milk Powder" is the hot word, the same word the keyword tests search for.
        return openFromHome("Milk Powder");
    }

    /** The home box shows the hot-search word, which becomes the hint. */
    private static ProductSearchResultActivity openFromHome(String hotWord) throws Exception {
        // The extras copy what the home box sends: an entry action, the hot word used as hint and
        // as fallback search, and a ptag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchResultActivity.class);
        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_MAIN_VIEW");
        intent.putExtra("EXTRA_HOT_SEARCH", hotWord);
        intent.putExtra("EXTRA_PTAG", "13013.4.1");
        ProductSearchResultActivity activity = Backend.open(ProductSearchResultActivity.class, intent);
        // With no word it lists everything first: a page and the load-more row.
        Backend.waitFor(() -> results(activity).getAdapter().getItemCount() == 11);
        // Returns only after the initial listing is in, so a caller never types before the
        // unfiltered first page has been handled.
        return activity;
    }

    private static void search(ProductSearchResultActivity activity, String word) {
        EditText box = activity.findViewById(R.id.searchKeywordET);
        box.setText(word);
        // setText alone starts nothing; the editor action with IME_ACTION_SEARCH runs the search
        // the same way the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView results(ProductSearchResultActivity activity) {
        return activity.findViewById(R.id.productRV);
    }

    /** How many products the results grid shows with the word in their title (in any case), laid out tall. */
    private static int shownWith(ProductSearchResultActivity activity, String word) {
        RecyclerView list = results(activity);
        // An exact 1080 by 100000 measure gives these short lists room for every row, so
        // getChildCount covers the whole grid rather than one phone screen of it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemNameTV);
            // Rows without itemNameTV, such as the load-more row, are skipped by the null check,
            // and both sides are lower-cased, so "Milk Powder" matches "Milk Powder No.1".
            if (name != null && name.getText().toString().toLowerCase().contains(word.toLowerCase())) n++;
        }
        return n;
    }

    @Test
    public void aWordListsTheMatchingProductsAndTheNextPageAppendsUpToTheEnd() throws Exception {
        Backend.start();
        ProductSearchResultActivity activity = openFromHome();
        search(activity, "milk powder no");
        // Ten matching titles mean the first page of the typed search has replaced the unfiltered
        // listing.
        Backend.waitFor(() -> shownWith(activity, "Milk Powder") == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataTV).getVisibility());
        // Once results are shown, both the no-data view and searchSV stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.searchSV).getVisibility());

        // The grid laid out to its end shows the load-more row, which asks for the next page; the
        // last page (2 of 12) ends the paging.
        Backend.waitFor(() -> results(activity).getAdapter().getItemCount() == 12);
        // Twelve matching titles with an item count of twelve means pages one and two (10 + 2) are
        // both shown and no load-more row is left.
        assertEquals(12, shownWith(activity, "Milk Powder"));
    }

    @Test
    public void theFirstPageThatCameWhileTheScreenWasLeftShowsOnComingBack() throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchResultActivity.class);
        intent.putExtra("EXTRA_HOT_SEARCH", "Milk Powder");
        // Left before it came to the front: the first page arrives while the screen is stopped.
        ActivityController<ProductSearchResultActivity> screen = Robolectric.buildActivity(ProductSearchResultActivity.class, intent).create().start();
        // The condition depends only on the clock, so this wait lets 1.5 s pass while the screen
        // is started but not resumed.
        long settled = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > settled);
        screen.resume().visible();
        // The count of eleven (a page plus the load-more row) is the first page, which arrived
        // while the screen was stopped and now shows.
        Backend.waitFor(() -> results(screen.get()).getAdapter().getItemCount() == 11);
        // The test built this activity itself, so it also takes it down through the controller.
        screen.pause().stop().destroy();
    }

    @Test
    public void aResultTappedShowsItsTitleAndPriceOnTheDetail() throws Exception {
        Backend.start();
        ProductSearchResultActivity activity = openFromHome();
        search(activity, "milk powder no");
        Backend.waitFor(() -> shownWith(activity, "Milk Powder") == 10);
        RecyclerView list = results(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemNameTV);
            // Clicks itemLL on the row whose title is exactly "Milk Powder No.1"; contentEquals
            // compares with the CharSequence directly.
            if (name != null && "Milk Powder No.1".contentEquals(name.getText())) list.getChildAt(i).findViewById(R.id.itemLL).performClick();
        }
        // The click recorded a start Intent, and Backend.open launches the detail screen from it.
        ProductDetailActivity detail = Backend.open(ProductDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        TextView title = detail.findViewById(R.id.mainTitleTV);
        // The detail fills its title asynchronously, so the test waits for it before reading the
        // price.
        Backend.waitFor(() -> "Milk Powder No.1".contentEquals(title.getText()));
        // The price is shown with the currency sign and two decimals.
        assertEquals("￥57.50", ((TextView) detail.findViewById(R.id.priceTV)).getText().toString());
    }

    @Test
    public void aWordThatMatchesNothingShowsTheNoResultView() throws Exception {
        Backend.start();
        ProductSearchResultActivity activity = openFromHome();
        search(activity, "bicycle");
        View noResult = activity.findViewById(R.id.noDataTV);
        Backend.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        // No items at all, so there is no load-more row either.
        assertEquals(0, results(activity).getAdapter().getItemCount());
        // The no-result message quotes the word that was searched.
        assertTrue(((TextView) noResult.findViewById(R.id.tv_name)).getText().toString().contains("bicycle"));

        // The commit button inside the no-result view leads to the feedback screen.
        noResult.findViewById(R.id.tv_commit_product).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadProductInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCategoryHeadListsItsCategory() throws Exception {
        Backend.start();
        // As HeaderCateAdapter opens it from a category head on the home page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchResultActivity.class);
        // These category extras, with no keyword, make the screen list that category.
        intent.putExtra("categId", "1");
        intent.putExtra("secondCategId", "12");
        intent.putExtra("categName", "Diapers");
        ProductSearchResultActivity activity = Backend.open(ProductSearchResultActivity.class, intent);
        // Four products (three Baby Diapers and Softy's), so no load-more row.
        Backend.waitFor(() -> results(activity).getAdapter().getItemCount() == 4);
        // Three of the four titles contain "Baby Diapers"; the fourth product is the other brand.
        assertEquals(3, shownWith(activity, "Baby Diapers"));
    }

    @Test
    public void anEmptyBoxSearchesTheHotWordItWasOpenedWith() throws Exception {
        Backend.start();
        ProductSearchResultActivity activity = openFromHome("Face Cream");
        // With an empty box, the screen searches the hot word "Face Cream" it was opened with,
        // which gives four products and no load-more row.
        search(activity, "");
        Backend.waitFor(() -> results(activity).getAdapter().getItemCount() == 4);
        assertEquals(4, shownWith(activity, "Face Cream"));
    }

    @Test
    public void thePriceTabSortsCheapestFirstAndASecondTapDearestFirst() throws Exception {
        Backend.start();
        ProductSearchResultActivity activity = openFromHome();
        search(activity, "cream");
        // By sales first: 109.5, 56.5, 72.5, 259.
        Backend.waitFor(() -> shownWith(activity, "Face Cream") == 4);
        activity.findViewById(R.id.tabPriceFL).performClick();
        // shownWith runs first in the &&, so the grid has been laid out before prices reads its
        // children on each poll.
        Backend.waitFor(() -> shownWith(activity, "Face Cream") == 4 && java.util.Arrays.equals(prices(activity), new double[]{56.5, 72.5, 109.5, 259}));
        activity.findViewById(R.id.tabPriceFL).performClick();
        // A second tap on the same tab reverses the order, dearest first.
        Backend.waitFor(() -> shownWith(activity, "Face Cream") == 4 && java.util.Arrays.equals(prices(activity), new double[]{259, 109.5, 72.5, 56.5}));
    }

    private static double[] prices(ProductSearchResultActivity activity) {
        RecyclerView list = results(activity);
        double[] prices = new double[list.getChildCount()];
        for (int i = 0; i < prices.length; i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.itemPriceTV)).getText().toString();
            // Everything but digits and dots is stripped, so "￥56.50" becomes "56.50", parsed as
            // 56.5.
            prices[i] = Double.parseDouble(text.replaceAll("[^0-9.]", ""));
        }
        return prices;
    }
}
