/*
 * Checks that leaving the app from MainActivity finishes every open screen, DetailActivity
 * included, whether by Back with a confirmation dialog or by the drawer's exit item. Each test
 * first opens a detail screen from today's panel, so a second activity is there to be finished.
 */
package com.dalvivel.test;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finishing MainActivity is checked, never its destruction: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backAsksAndOnlyConfirmingFinishesEveryScreen() throws Exception {
        MainActivity main = AppStart.open("杭州市").get();
        DetailActivity detail = openToday(main);

        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出程序？", shadowOf(ask).getMessage().toString());
        // Cancelling must leave both screens running; the looper is idled so anything the dialog
        // posted runs before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        assertFalse(detail.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void exitInTheDrawerFinishesEveryScreenAtOnce() throws Exception {
        MainActivity main = AppStart.open("杭州市").get();
        DetailActivity detail = openToday(main);

        // No dialog and no idling here, so both screens must be finishing as soon as the action
        // returns.
        main.getNavigationView().getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertTrue(main.isFinishing());
        assertTrue(detail.isFinishing());
    }

    /**
     * weather_icon opens today's detail, built from the intent MainActivity started.
     */
    private static DetailActivity openToday(MainActivity main) {
        main.findViewById(R.id.weather_icon).performClick();
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
