/*
 * Tests the nearest-shelter list and the shelter details screen against the test server. It covers
 * the order and size of the list for a saved location and the fields shown for a tapped shelter.
 * It also checks the maps link from the How to reach dialog, both with and without an app to
 * handle it. Finally, it checks the failure message and the closed progress dialog when the server
 * is down, and an empty details screen when no location is saved.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NearestNsActivityTest extends AppTestBase {

    @Test
    public void listsNearestSheltersAndShowsTheTappedOneWithTheWayThere() throws Exception {
        // lat and lon are saved as strings, and the maps link below shows them unchanged as saddr.
        sp.edit().putString("lat", "28.667").putString("lon", "77.229").commit();
        NearestNsActivity nearest = Robolectric.setupActivity(NearestNsActivity.class);
        ListView list = nearest.findViewById(R.id.list_of_nearest_ns);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Kashmere Gate Shelter", list.getAdapter().getItem(0));
        assertEquals("Yamuna Pushta Shelter", list.getAdapter().getItem(1));
        assertEquals(5, list.getAdapter().getCount());

        // Position 1 is the second row, Yamuna Pushta Shelter, so the details that open should be
        // for NS104.
        list.performItemClick(null, 1, 1);
        NsDetailsActivity details = next(NsDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_title).length() > 0);
        assertEquals("NS104", text(details, R.id.tv_title));
        assertEquals("Yamuna Pushta Shelter", text(details, R.id.tv_name_of_ns));
        assertEquals("60 Persons.", text(details, R.id.tv_ns_capacity));
        assertEquals("Jan Kalyan Samiti", text(details, R.id.tv_name_of_agency));
        assertEquals("2.69 km", text(details, R.id.tv_distance));

        tap(details, "How to reach");
        // button1 is the dialog's positive button.
        tapDialog(android.R.id.button1);
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=28.667,77.229&daddr=28.6480,77.2460", maps.getDataString());

        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity matches, so the second tap ends in the no-maps-app toast instead of an
        // intent.
        shadowOf(app).checkActivities(true);
        tap(details, "How to reach");
        tapDialog(android.R.id.button1);
        assertEquals("No maps app found on this device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saysSoAndClosesTheProgressDialogWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        NearestNsActivity nearest = Robolectric.setupActivity(NearestNsActivity.class);
        waitFor(() -> text(nearest, R.id.server_message).startsWith("Network connection failed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Both of these screens also ask the server for data when set up, so each must show the
        // failure toast and close its progress dialog.
        for (Class<? extends Activity> screen : List.of(NsDetailsActivity.class, InfoActivity.class)) {
            // The count is taken before setup, so the wait only ends on a toast raised by this
            // screen.
            int toasts = ShadowToast.shownToastCount();
            Robolectric.setupActivity(screen);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Network connection failed. ", ShadowToast.getTextOfLatestToast());
            // The screen's name is the assertion message, which tells which of the two left its
            // dialog open.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void detailsRefusedForWantOfASavedLocationLeaveTheScreenEmpty() throws Exception {
        // No lat or lon is saved in this test, so the test only waits for the progress dialog to
        // close and then expects the title to stay empty.
        NsDetailsActivity details = Robolectric.buildActivity(NsDetailsActivity.class,
                new Intent().putExtra("ns_id", "NS101")).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(details, R.id.tv_title));
    }
}
