/*
 * Tests the address book the mine tab's menu opens for a logged-in session: listing with the
 * default marked, deleting through a confirm dialog, and editing through the update screen. Before
 * each test the backend's addresses are reset and the session and logged-in flag are stored in
 * UserPrefs; after each test screens are closed and the addresses reset again. openFromMineMenu
 * and logIn are also used by AddressAddTest and IdCardTest. button finds a dialog button by its
 * text.
 */
package com.norvinex.android.module.addr;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.google.gson.JsonObject;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressUpdateActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.lib.module.addr.bean.AddrList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The address book as the mine tab's menu opens it, for Alice, logged in. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Before
    public void logIn() throws Exception {
        // The reset comes first so each test sees the same two seeded addresses, with 7001 first
        // and the default.
        Backend.start().addresses.reset();
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
    }

    @After
    public void closeScreens() throws Exception {
        // Screens close before the reset so no open screen reacts to the emptied data.
        Backend.closeScreens();
        Backend.start().addresses.reset();
    }

    /** The address book from the mine tab's menu, once it listed the backend's addresses. */
    static ListView openFromMineMenu() throws Exception {
        // This extra makes TemplateActivity open on its mine view, where the address entry is.
        Intent mine = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW);
        TemplateActivity main = Backend.open(TemplateActivity.class, mine);
        main.findViewById(R.id.addressView).performClick();
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), book.getComponent().getClassName());
        AddressActivity activity = Backend.open(AddressActivity.class, book);
        ListView list = activity.findViewById(R.id.getAllAddrListLV);
        // The list is ready once its count matches the backend's count for the session, so the
        // adapter has the loaded addresses.
        Backend.waitFor(() -> list.getAdapter().getCount() == Backend.start().addresses.all("sid-alice").size());
        return list;
    }

    @Test
    public void theMineMenuOpensTheAddressBookListingTheUsersAddressesWithTheDefaultMarked() throws Exception {
        ListView list = openFromMineMenu();
        // Both seeded addresses are listed, with only the first one marked as default.
        assertEquals(2, list.getAdapter().getCount());
        AddrList.AddrInfo first = (AddrList.AddrInfo) list.getAdapter().getItem(0);
        assertEquals("7001", first.aid);
        assertEquals(1, first.defaultAddress);
        assertEquals(0, ((AddrList.AddrInfo) list.getAdapter().getItem(1)).defaultAddress);
        TextView street = list.getAdapter().getView(1, null, list).findViewById(R.id.itemAddressDetailsTV);
        // The row shows province, city, district and street joined with no separators.
        assertEquals("GuangdongShenzhenNanshan8 Bay Street", street.getText().toString());
    }

    @Test
    public void deletingAnAddressRemovesItFromTheBackend() throws Exception {
        ListView list = openFromMineMenu();
        // Deleting asks first: the confirm button is found in the latest dialog by its text and
        // tapped.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delTV).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        button(ask.getWindow().getDecorView(), list.getContext().getString(R.string.text_confirm)).performClick();
        // Both the list and the backend are left with only 7001.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("7001", ((AddrList.AddrInfo) list.getAdapter().getItem(0)).aid);
        assertEquals(1, Backend.start().addresses.all("sid-alice").size());
        assertEquals("7001", Backend.start().addresses.all("sid-alice").get(0).get("aid").getAsString());
    }

    @Test
    public void anAddressEditedFromTheAddressBookIsSavedToTheBackend() throws Exception {
        ListView list = openFromMineMenu();
        AddressActivity book = (AddressActivity) list.getContext();
        // The edit control of row 1 starts the update screen for that address, with its region
        // label filled in.
        list.getAdapter().getView(1, null, list).findViewById(R.id.itemEditView).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();
        assertEquals(AddressUpdateActivity.class.getName(), edit.getComponent().getClassName());
        AddressUpdateActivity update = Backend.open(AddressUpdateActivity.class, edit);
        assertEquals("GuangdongShenzhenNanshan", ((TextView) update.findViewById(R.id.addressTV)).getText().toString());
        ((EditText) update.findViewById(R.id.inputNameET)).setText("\u674e\u534e");
        ((EditText) update.findViewById(R.id.inputDetailsAddressET)).setText("9 Bay Street");
        update.findViewById(R.id.saveTV).performClick();
        Backend.waitFor(update::isFinishing);
        // The edited address keeps position 1 in the backend. Its district is unchanged because no
        // region was picked.
        JsonObject saved = Backend.start().addresses.all("sid-alice").get(1);
        assertEquals("9 Bay Street", saved.get("receiverAddress").getAsString());
        assertEquals("\u674e\u534e", saved.get("receiver").getAsString());
        assertEquals("Nanshan", saved.get("receiverDistrict").getAsString());
    }

    /** The button of that text in a dialog's views. */
    static Button button(View view, String text) {
        // contentEquals compares character content, so a button whose text is not a String still
        // matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order; the first match wins, and null comes back when no
                // button has that text.
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
