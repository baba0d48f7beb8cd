/*
 * Checks that each dashboard button starts its own screen. It also checks when the rating dialog
 * appears and what its positive button does, both with and without an app store to receive the
 * intent.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardActivityTest extends AppTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void eachButtonOpensItsScreen() {
        String[][] buttons = {{"Nearest night shelters", NearestNsActivity.class.getName()},
                {"Report to the office", ProfileViewActivity.class.getName()},
                {"Rescue a person", PhotoRescueActivity.class.getName()},
                {"My complaints", MyComplaintsActivity.class.getName()}};
        for (String[] button : buttons) {
            // A new dashboard for each button, because open() finishes the one that was tapped.
            Activity dashboard = Robolectric.setupActivity(DashboardActivity.class);
            tap(dashboard, button[0]);
            assertEquals(button[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateDialogShowsOnEveryTenthLaunchOnceFiveDaysHavePassed() {
        // The install time is four days ago, short of the five days in the test's name, so no
        // dialog is expected even though this launch brings the count to ten.
        sp.edit().putBoolean("show_dialog", true).putLong("installed_at", System.currentTimeMillis() - 4 * DAY).putInt("launch_count", 9).commit();
        Robolectric.setupActivity(DashboardActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With six days passed and the count at 8, the first launch is expected to show nothing
        // and the next one, the tenth, to show the dialog.
        sp.edit().putLong("installed_at", System.currentTimeMillis() - 6 * DAY).putInt("launch_count", 8).commit();
        Robolectric.setupActivity(DashboardActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Robolectric.setupActivity(DashboardActivity.class);
        assertEquals("Rate This App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // button1 is the positive button; the test expects it to start an ACTION_VIEW intent with
        // a "market" URI.
        tapDialog(android.R.id.button1);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, so the store intent now fails and the toast is
        // expected instead.
        shadowOf(app).checkActivities(true);
        // 49 makes the next launch the fiftieth, which is again a tenth launch.
        sp.edit().putInt("launch_count", 49).commit();
        Robolectric.setupActivity(DashboardActivity.class);
        tapDialog(android.R.id.button1);
        assertEquals("No app store found on this device.", ShadowToast.getTextOfLatestToast());
    }
}
