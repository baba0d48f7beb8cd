/*
 * Checks that a report sent from FinishRescueActivity can be opened from the MyComplaintsActivity
 * list, that MyCompDetailsActivity shows its registration line, its description with the landmark,
 * and its receipt line, and that Back returns to the list.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCompDetailsActivityTest extends AppTestBase {

    @Test
    public void tappedComplaintShowsItsDetails() throws Exception {
        // The report is built from these saved values, so the expected detail text below repeats
        // them.
        sp.edit().putString("info_type_val", "Rescue of person").putString("description", "Old man in the cold")
                .putString("landmark", "ITO bridge").putString("last_address", "Mathura Road").commit();
        Robolectric.setupActivity(FinishRescueActivity.class);
        waitFor(() -> server.reports().size() == 1);

        ListView list = Robolectric.setupActivity(MyComplaintsActivity.class).findViewById(R.id.list_of_complaints);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        MyCompDetailsActivity details = next(MyCompDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_msg).length() > 0);
        assertEquals("Registration no. RB1001: Rescue of person", text(details, R.id.tv_msg));
        assertEquals("Old man in the cold (near ITO bridge)", text(details, R.id.tv_data));
        // The received time is read from the server's copy of the report, so the assertion holds
        // whatever the clock reads.
        assertEquals("Received " + server.reports().get("RB1001").get("received") + " from Mathura Road", text(details, R.id.tv_data1));

        tap(details, "Back");
        next(MyComplaintsActivity.class);
    }
}
