/*
 * Follows the ID card screen that the add-address screen opens. The name typed on the add screen
 * must show up on the card screen. A number whose leading digits no province has is refused with a
 * message, and the screen stays open. A valid number sets result code 900, and that result, handed
 * back to the add screen, changes the card state text. Setup and teardown are AddressBookTest's
 * login and reset.
 */
package com.norvinex.android.module.addr;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.addr.activity.IDCardActivity;
import com.norvinex.android.module.product.ProductDetailTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The ID card screen as the add-address screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    @Before
    public void logIn() throws Exception {
        // Same logged-in session and seeded addresses as the address book tests.
        new AddressBookTest().logIn();
    }

    @After
    public void closeScreens() throws Exception {
        new AddressBookTest().closeScreens();
    }

    @Test
    public void anIdNumberTheChecksRejectIsRefusedAndAValidOneGoesBackToTheAddress() throws Exception {
        AddressAddActivity add = AddressAddTest.openAddScreen();
        ((EditText) add.findViewById(R.id.inputNameET)).setText("\u674e\u534e");
        add.findViewById(R.id.idCardDetailRL).performClick();
        Intent ask = shadowOf(add).getNextStartedActivity();
        assertEquals(IDCardActivity.class.getName(), ask.getComponent().getClassName());
        IDCardActivity card = Backend.open(IDCardActivity.class, ask);
        // The name typed on the add screen arrives on the card screen.
        assertEquals("\u674e\u534e", ((TextView) card.findViewById(R.id.inputNameET)).getText().toString());
        EditText number = card.findViewById(R.id.inputIdCardET);

        // Same length as the accepted number below and different only in its first six digits, so
        // the refusal is not about length.
        number.setText("991234199001011234"); // no province has the area code 99
        card.findViewById(R.id.saveTV).performClick();
        assertEquals(card.getString(R.string.address_idcard), ProductDetailTest.latestMessage());
        assertFalse(card.isFinishing());

        number.setText("110101199001011234");
        card.findViewById(R.id.saveTV).performClick();
        // Saving a valid number sets this result code instead of showing a message.
        assertEquals(900, shadowOf(card).getResultCode());
        // Robolectric does not pass results between separately opened activities, so the test
        // delivers the card screen's result to the add screen by hand, using the original request
        // intent.
        shadowOf(add).receiveResult(ask, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(add.getString(R.string.user_my_idCard_detail1), ((TextView) add.findViewById(R.id.stateTV)).getText().toString());
    }
}
