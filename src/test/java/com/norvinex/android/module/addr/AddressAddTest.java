/*
 * Drives the add-address screen reached from the address book's add button. The tests check that a
 * filled form is saved to the backend and appended to the list, that it can be made the default,
 * and that it is sent once even if both save controls are tapped. They also check that the screen
 * closes when the answer arrives while it is paused, and that a bad name or phone is refused
 * before any request. Setup and teardown borrow AddressBookTest's, so each test starts logged in
 * with the backend's addresses reset to the two seeded ones. openAddScreen, type and pick are the
 * building blocks, and fill combines them into one valid form.
 */
package com.norvinex.android.module.addr;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.product.ProductDetailTest;
import com.norvinex.android.module.user.AccountTest;
import com.norvinex.lib.module.addr.bean.AddrList;
import com.norvinex.lib.network.config.Http;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Adding an address from the address book's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddressAddTest {
    /** A receiver's name as the add screen's check wants it: Chinese characters. */
    private static final String NAME = "\u674e\u534e";

    /**
     * Uses a throwaway AddressBookTest only for its methods, which keep no instance state, so this
     * class gets the same login and address reset.
     */
    @Before
    public void logIn() throws Exception {
        new AddressBookTest().logIn();
    }

    @After
    public void closeScreens() throws Exception {
        new AddressBookTest().closeScreens();
    }

    /**
     * Shared with IdCardTest. The address book it goes through has already listed the backend's
     * addresses when openFromMineMenu returns, so the add button taps a fully loaded screen.
     */
    static AddressAddActivity openAddScreen() throws Exception {
        ListView list = AddressBookTest.openFromMineMenu();
        AddressActivity book = (AddressActivity) list.getContext();
        book.findViewById(R.id.addBtn).performClick();
        // Takes and removes the intent the add button queued; the assertion fails at once if the
        // tap started some other screen.
        Intent add = shadowOf(book).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), add.getComponent().getClassName());
        return Backend.open(AddressAddActivity.class, add);
    }

    /**
     * Replaces the whole text of the field; the cast fails if the id names a view that is not an
     * EditText.
     */
    private static void type(AddressAddActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /** Turns the picker's wheels to these rows, one after the other as a finger does, and confirms. */
    private static void pick(int... rows) {
        // The picker is taken as the most recent dialog, so the region label must have been tapped
        // just before this call.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        // Collection is depth-first in child order, so wheels come out in layout order and the
        // last button found is the rightmost one.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        for (int i = 0; i < rows.length; i++) {
            // NumberPicker's public setValue does not notify its listener, so its private setter
            // is called with notification on. Wheels are set one at a time so each change can
            // update the next wheel before that wheel is set; pick(1, 0, 1) sets the first wheel
            // to row 1, the second to row 0 and the third to row 1. More rows than wheels makes
            // get throw.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, rows[i]), ClassParameter.from(boolean.class, true));
        }
        buttons.get(buttons.size() - 1).performClick(); // the confirm button, right of the title
    }

    private static void collect(View view, List<NumberPicker> wheels, List<Button> buttons) {
        // Descent stops at a picker or button, so a picker's own inner controls never end up in
        // either list.
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof Button) buttons.add((Button) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels, buttons);
        }
    }

    @Test
    public void anAddressAddedWithThePickersRegionIsListedAndBecomesTheDefaultWhenSoMarked() throws Exception {
        AddressAddActivity add = openAddScreen();
        type(add, R.id.inputNameET, NAME);
        type(add, R.id.inputPhoneET, "13912345678");
        add.findViewById(R.id.addressTV).performClick();
        pick(1, 0, 1); // Beijing, Beijing, Haidian
        // The label joins province, city and district with no separator.
        assertEquals("BeijingBeijingHaidian", ((TextView) add.findViewById(R.id.addressTV)).getText().toString());
        type(add, R.id.inputPostCodeET, "100080");
        type(add, R.id.inputDetailsAddressET, "5 Garden Road");
        add.findViewById(R.id.saveTV).performClick();
        // Polls until the save's answer has finished the screen.
        Backend.waitFor(add::isFinishing);

        // Reopening waits until the list's count matches the backend's, so 3 proves the add
        // reached the backend: the two seeded addresses plus the new one, appended last at index
        // 2.
        ListView list = AddressBookTest.openFromMineMenu();
        assertEquals(3, list.getAdapter().getCount());
        AddrList.AddrInfo added = (AddrList.AddrInfo) list.getAdapter().getItem(2);
        assertEquals(NAME, added.receiver);
        assertEquals("Haidian", added.district);
        // A newly added address is not the default until it is marked.
        assertEquals(0, added.defaultAddress);

        // A fresh row view is built for position 2 and its default control is tapped.
        list.getAdapter().getView(2, null, list).findViewById(R.id.defAddrLL).performClick();
        Backend.waitFor(() -> ((AddrList.AddrInfo) list.getAdapter().getItem(2)).defaultAddress == 1);
        // The seeded default at index 0 has lost its mark, so only one address is the default.
        assertEquals(0, ((AddrList.AddrInfo) list.getAdapter().getItem(0)).defaultAddress);
        // The backend's default for the session, the address checkout asks for, is now the added
        // one.
        JsonObject checkoutDefault = Backend.start().addresses.defaultAddress("sid-alice");
        assertEquals(added.aid, checkoutDefault.get("aid").getAsString());
        assertEquals("Beijing", checkoutDefault.get("receiverProvince").getAsString());
    }

    @Test
    public void anAddressSavedAfterOpeningTheSettingsReachesTheShop() throws Exception {
        // The server list is used only for its side effect on the base URL, which is checked
        // before the save so the request goes to the shop.
        AccountTest.openSettings(); // its server list stores its first server
        assertEquals("http://m.shop.example/", Http.URL);
        AddressAddActivity add = openAddScreen();
        fill(add);
        add.findViewById(R.id.saveTV).performClick();
        Backend.waitFor(add::isFinishing);
        // Three entries means the save reached the backend after the settings screen changed the
        // base URL.
        assertEquals(3, Backend.start().addresses.all("sid-alice").size());
    }

    /** Fills the add screen with a valid address. */
    private static void fill(AddressAddActivity add) {
        // Name and phone are values the refusal test below shows passing; pick(0, 0, 0) takes each
        // wheel's first row.
        type(add, R.id.inputNameET, NAME);
        type(add, R.id.inputPhoneET, "13912345678");
        add.findViewById(R.id.addressTV).performClick();
        pick(0, 0, 0);
        type(add, R.id.inputPostCodeET, "510000");
        type(add, R.id.inputDetailsAddressET, "5 Garden Road");
    }

    @Test
    public void tappingTheOtherSaveWhileTheFirstSaveIsPendingAddsTheAddressOnce() throws Exception {
        AddressAddActivity add = openAddScreen();
        fill(add);
        // Both save controls are tapped before the first answer can arrive.
        add.findViewById(R.id.saveTV).performClick();
        View other = add.findViewById(R.id.userAddressDeleteTV); // the second save control
        // A disabled control counts as the screen blocking the second tap.
        if (other.isEnabled()) other.performClick(); // a disabled control takes no tap
        Backend.waitFor(add::isFinishing);
        // waitFor returns as soon as the first answer finishes the screen, so this pause gives a
        // duplicate request time to arrive.
        Thread.sleep(500); // a second request, had one gone out, has reached the shop by now
        // Exactly three: the two seeded addresses and a single add.
        assertEquals(3, Backend.start().addresses.all("sid-alice").size());
    }

    @Test
    public void anAddressWhoseAnswerComesWhileTheUserIsAwayClosesTheScreen() throws Exception {
        ListView list = AddressBookTest.openFromMineMenu();
        AddressActivity book = (AddressActivity) list.getContext();
        book.findViewById(R.id.addBtn).performClick();
        // A controller rather than an opened activity, so the test can pause and resume the screen
        // itself.
        ActivityController<AddressAddActivity> screen = Backend.openController(AddressAddActivity.class, shadowOf(book).getNextStartedActivity());
        AddressAddActivity add = screen.get();
        fill(add);
        add.findViewById(R.id.saveTV).performClick();
        screen.pause(); // the user switches away at once
        // Waits on the backend rather than the screen, since the paused screen has not reacted
        // yet.
        Backend.waitFor(() -> Backend.start().addresses.all("sid-alice").size() == 3);
        // Runs the main looper 50 times, 20 ms apart (about a second in all), so the answer's
        // callback is handled while the screen is paused.
        for (int i = 0; i < 50; i++) { // the answer comes meanwhile
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        screen.resume();
        // The screen must still finish after it resumes.
        Backend.waitFor(add::isFinishing); // saved: the screen closes, as it does when the answer comes at once
    }

    @Test
    public void anEmptyNameOrAMalformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        AddressAddActivity add = openAddScreen();
        add.findViewById(R.id.addressTV).performClick();
        pick(0, 0, 0);
        type(add, R.id.inputPostCodeET, "510000");
        type(add, R.id.inputDetailsAddressET, "5 Garden Road");
        // Clears the recorded requests so the final check sees only what the save taps below send.
        Backend.start().requests.clear();

        // Only the name is empty here, so the name message is expected.
        type(add, R.id.inputPhoneET, "13912345678");
        add.findViewById(R.id.saveTV).performClick();
        assertEquals(add.getString(R.string.address_judge_name), ProductDetailTest.latestMessage());

        type(add, R.id.inputNameET, NAME);
        // Ten digits: the length message comes once the name passes.
        type(add, R.id.inputPhoneET, "1391234567");
        add.findViewById(R.id.saveTV).performClick();
        assertEquals(add.getString(R.string.address_receive_phone_not_11dig), ProductDetailTest.latestMessage());

        // Eleven digits but starting with 12, so the format message comes; the checks run as name,
        // then length, then form.
        type(add, R.id.inputPhoneET, "12912345678");
        add.findViewById(R.id.saveTV).performClick();
        assertEquals(add.getString(R.string.address_judge_numberphone), ProductDetailTest.latestMessage());

        // The add request path was never recorded, and the screen stayed open.
        assertFalse(Backend.start().requests.contains("/api/addr/addAddr.jsp"));
        assertFalse(add.isFinishing());
    }
}
