/*
 * Drives the subscription screen under Robolectric, reached through the main screen's menu, with
 * d.setTestStore set before the screen opens. Each test checks the toast after tapping subscribe
 * and whether "sub" was stored. The store is reset after every test, so one case's setup never
 * reaches the next.
 */
package com.qiqase.skyblock.mod;

import static com.qiqase.skyblock.mod.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.billing.BillingFragment;

import com.android.billingclient.api.Purchase;

import g.b.a.a.d;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @After
    public void unpaid() {
        // Back to a null id and 0, the state the unpaid test expects, after every test.
        d.setTestStore(null, 0);
    }

    /** Opens the subscription screen from the main screen's menu. */
    private static BillingActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Goes through onOptionsItemSelected, so the menu's start of BillingActivity is covered
        // too.
        shadowOf(main).clickMenuItem(R.id.actionSubscribe);
        return TestSupport.next(BillingActivity.class);
    }

    private static BillingFragment fragment(BillingActivity billing) {
        return (BillingFragment) billing.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String subscribe(BillingActivity billing) {
        billing.findViewById(R.id.buttonSubscribe).performClick();
        // Idles the main looper so queued callbacks and the resulting toast run before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    @Test
    public void unpaidStoreGivesErrorsAndCloseFinishes() {
        BillingActivity billing = open();
        // With no store set, opening alone shows toast_unavailable, and a tap then gives
        // toast_error without storing "sub".
        assertEquals(app().getString(R.string.toast_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(app().getString(R.string.toast_error), subscribe(billing));
        assertFalse(prefs().getBoolean("sub", false));
        billing.findViewById(R.id.buttonClose).performClick();
        assertTrue(billing.isFinishing());
    }

    @Test
    public void newPurchaseIsAcknowledgedAndStoresTheSubscription() throws Exception {
        // A single purchase whose JSON has acknowledged false; after subscribing, the title shows
        // bill_thank and the description is emptied.
        d.setTestStore(app().getString(R.string.billing_id), 0,
                new Purchase("{\"purchaseToken\":\"token\",\"purchaseState\":1,\"acknowledged\":false}"));
        BillingActivity billing = open();
        assertEquals(app().getString(R.string.bill_thank), subscribe(billing));
        assertTrue(prefs().getBoolean("sub", false));
        assertEquals(app().getString(R.string.bill_thank), fragment(billing).binding.titleView.getText().toString());
        assertEquals("", fragment(billing).binding.descriptionView.getText().toString());
    }

    @Test
    public void ownedCancelledAndMissingSubscriptionsGiveTheirToasts() {
        // Set with 7, the tap gives toast_already_owned and still stores "sub".
        d.setTestStore(app().getString(R.string.billing_id), 7);
        assertEquals(app().getString(R.string.toast_already_owned), subscribe(open()));
        assertTrue(prefs().getBoolean("sub", false));

        // Cleared synchronously, so the "sub" stored above can't satisfy the final assertFalse.
        prefs().edit().clear().commit();
        // With 1, the tap gives toast_user_cancelled.
        d.setTestStore(app().getString(R.string.billing_id), 1);
        assertEquals(app().getString(R.string.toast_user_cancelled), subscribe(open()));
        // An id other than billing_id gives toast_sub_unavailable, the toast that
        // SkuDetailsListener shows for an a of 0 with no details.
        d.setTestStore("another_subscription", 0);
        assertEquals(app().getString(R.string.toast_sub_unavailable), subscribe(open()));
        assertFalse(prefs().getBoolean("sub", false));
    }
}
