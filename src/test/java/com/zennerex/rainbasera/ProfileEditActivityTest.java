/*
 * Checks that ProfileEditActivity validates the full name, mobile number, email, employment choice
 * and about text in turn. It shows one message per bad field, and it neither saves profile_updated
 * nor starts another screen.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileEditActivityTest extends AppTestBase {

    @Test
    public void refusesEachBadFieldWithItsMessageAndSavesNothing() {
        ProfileEditActivity edit = Robolectric.setupActivity(ProfileEditActivity.class);
        // Each row breaks one field of otherwise valid input, in the order the screen checks them.
        // The last row is all valid text, so it fails on the employment spinner, which has not yet
        // moved from position 0.
        String[][] cases = {
                {"R2D2", "9876543210", "asha@mail.example", "Invalid character in full name."},
                {"Asha Rani", "+919876543210", "asha@mail.example", "Enter only 10 digit mobile no."},
                {"Asha Rani", "9876543210", "asha@", "Invalid Email id."},
                {"Asha Rani", "9876543210", "asha@mail.example", "Select, whether you are a DUSIB Employee."}};
        for (String[] c : cases) {
            ReportFlowTest.type(edit, R.id.full_name, c[0]);
            ReportFlowTest.type(edit, R.id.et_mobile_no, c[1]);
            ReportFlowTest.type(edit, R.id.et_email_id, c[2]);
            tap(edit, "Save");
            assertEquals(c[3], text(edit, R.id.tv_message));
        }
        ((Spinner) edit.findViewById(R.id.sp_employment)).setSelection(1);
        idle();
        tap(edit, "Save");
        assertEquals("Please tell something about you.", text(edit, R.id.tv_message));
        assertFalse(sp.contains("profile_updated"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
