package com.zennerex.rainbasera;

/**
 * First step of a rescue: the same photo and caption as a report's last step, then on to
 * ReportRescueActivity for the landmark and description.
 */
public class PhotoRescueActivity extends PhotoActivity {

    {
        nextScreen = ReportRescueActivity.class;
        previousScreen = DashboardActivity.class;
    }
}
