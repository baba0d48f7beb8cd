/*
 * Drives the two reporting paths end to end and checks the fields the server received and the row
 * shown in My complaints. A complaint goes through profile, shelter and purpose, description and
 * photo; a rescue goes through photo, landmark and description. A third test covers a failed send.
 * Shared helpers type text, take a photo by answering the camera intent, read back the single sent
 * report, and open My complaints from the finish screen.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ReportFlowTest extends AppTestBase {

    /**
     * Seeds the location, address and device checks that earlier screens would have saved. The
     * tests later expect lat and mcheck in the report, and last_address in the rescue.
     */
    @Before
    public void savedByEarlierScreens() {
        sp.edit().putString("lat", "28.589").putString("lon", "77.251").putString("prov", "GPS")
                .putString("last_address", "Mathura Road").putString("mcheck", "device-1").putString("scheck", "device-1").commit();
    }

    /**
     * Casts the view to TextView, so id must name a TextView or a subclass such as EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Takes a photo with the camera app, which hands back a thumbnail, and gives it a caption. */
    static void takePhoto(PhotoActivity screen, String caption) {
        tap(screen, "Take photo");
        // The camera request is taken from Robolectric's record of activities started for a
        // result; no camera runs.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The thumbnail comes back as the data extra, as ACTION_IMAGE_CAPTURE does when no output
        // file is given. An 8x8 bitmap is enough for the report to carry a nonempty photo_rescue.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Delivers the result to the activity's onActivityResult, paired with the same request
        // intent it started.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, photo);
        type(screen, R.id.et_caption, caption);
        tap(screen, "Next");
    }

    Map<String, String> sentReport(FinishRescueActivity finish) throws Exception {
        waitFor(() -> text(finish, R.id.tv_info_message).length() > 0);
        assertEquals("Your report has been sent. Thank you.", text(finish, R.id.tv_info_message));
        // With exactly one report, the first stored value is the one this test sent, and its id is
        // RB1001, as the My complaints rows below expect.
        assertEquals(1, server.reports().size());
        return server.reports().values().iterator().next();
    }

    /**
     * Goes from the finish screen through the dashboard to My complaints and compares the first
     * row of the list.
     */
    void showsInMyComplaints(FinishRescueActivity finish, String row) throws Exception {
        tap(finish, "Dashboard");
        tap(next(DashboardActivity.class), "My complaints");
        ListView list = next(MyComplaintsActivity.class).findViewById(R.id.list_of_complaints);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(row, list.getAdapter().getItem(0));
    }

    @Test
    public void reportGoesFromProfileThroughPurposeAndPhotoToTheServer() throws Exception {
        tap(Robolectric.setupActivity(DashboardActivity.class), "Report to the office");
        next(ProfileViewActivity.class);
        ProfileEditActivity edit = next(ProfileEditActivity.class);
        type(edit, R.id.full_name, "Asha Rani");
        type(edit, R.id.et_mobile_no, "9876543210");
        type(edit, R.id.et_email_id, "asha@mail.example");
        ((Spinner) edit.findViewById(R.id.sp_employment)).setSelection(2);
        type(edit, R.id.about_user, "Volunteer");
        type(edit, R.id.et_woh_location, "Jangpura");
        tap(edit, "Save");
        tap(next(ProfileViewActivity.class), "Continue");

        InfoActivity info = next(InfoActivity.class);
        Spinner shelters = info.findViewById(R.id.sp_information_about);
        // The shelter spinner is filled from the server, so the test waits for all 5 entries
        // before picking one.
        waitFor(() -> shelters.getCount() == 5);
        // Position 1 is expected to send NS103, Sarai Kale Khan Women Shelter.
        shelters.setSelection(1);
        ((Spinner) info.findViewById(R.id.sp_information_type)).setSelection(1);
        idle();
        tap(info, "Public");
        tap(info, "Next");
        ReportDefaultActivity describe = next(ReportDefaultActivity.class);
        // Text typed in this screen's landmark field is what arrives on the server as description.
        type(describe, R.id.et_landmark, "No blankets at night");
        tap(describe, "Next");
        takePhoto(next(PhotoActivity.class), "The store room");

        FinishRescueActivity finish = next(FinishRescueActivity.class);
        Map<String, String> report = sentReport(finish);
        assertEquals("Asha Rani", report.get("full_name"));
        assertEquals("NGO", report.get("is_employee_key"));
        assertEquals("NS103", report.get("about_key"));
        assertEquals("Sarai Kale Khan Women Shelter", report.get("about_val"));
        assertEquals("CMPLNT", report.get("info_type_key"));
        assertEquals("Public", report.get("scope"));
        assertEquals("No blankets at night", report.get("description"));
        assertEquals("The store room", report.get("photo_caption"));
        assertFalse(report.get("photo_rescue").isEmpty());
        assertEquals("28.589", report.get("lat"));
        assertEquals("device-1", report.get("mcheck"));
        showsInMyComplaints(finish, "RB1001 - Complaint: No blankets at night");
    }

    @Test
    public void rescueGoesFromPhotoThroughLandmarkToTheServer() throws Exception {
        tap(Robolectric.setupActivity(DashboardActivity.class), "Rescue a person");
        PhotoRescueActivity photo = next(PhotoRescueActivity.class);
        // Next with no photo taken is refused with a message, and the screen stays open.
        tap(photo, "Next");
        assertEquals("Please take a photo.", text(photo, R.id.tv_info_message));
        takePhoto(photo, "Under the bridge");
        ReportRescueActivity rescue = next(ReportRescueActivity.class);
        type(rescue, R.id.et_landmark, "ITO bridge");
        type(rescue, R.id.et_description, "Old man in the cold");
        tap(rescue, "Next");

        FinishRescueActivity finish = next(FinishRescueActivity.class);
        Map<String, String> report = sentReport(finish);
        assertEquals("RESCUE", report.get("info_type_key"));
        assertEquals("ITO bridge", report.get("landmark"));
        assertEquals("Old man in the cold", report.get("description"));
        assertEquals("Under the bridge", report.get("photo_caption"));
        assertEquals("Mathura Road", report.get("last_address"));
        showsInMyComplaints(finish, "RB1001 - Rescue of person: Old man in the cold");
    }

    @Test
    public void failedSendSaysSo() throws Exception {
        // With the server stopped before the send, only the start of the failure message is
        // checked.
        server.stop();
        FinishRescueActivity finish = Robolectric.setupActivity(FinishRescueActivity.class);
        waitFor(() -> text(finish, R.id.tv_info_message).length() > 0);
        assertTrue(text(finish, R.id.tv_info_message).startsWith("Network connection failed"));
    }
}
