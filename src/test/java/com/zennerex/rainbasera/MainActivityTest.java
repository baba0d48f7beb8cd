/*
 * Covers the start screen against the stub server. The tests check the GPS, internet and update
 * statuses and the latest version saved from the server's reply. They check the permission prompt
 * with every permission granted and with every one denied. They check that Continue reports only
 * the first failing check and finally opens the location screen. Last come Reload and the exit
 * question on back.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    /**
     * The five permissions that the prompt asks for, also granted by GpsInfoActivityTest.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startScreenShowsStatusesAndGoesOn() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // "latestVersion" is saved only once the stub server's reply has been handled, so its
        // presence marks that the check is done.
        waitFor(() -> sp.contains("latestVersion"));
        System.out.println("Start screen: GPS " + text(main, R.id.btn_status_gps) + ", internet "
                + text(main, R.id.btn_status_internet) + ", update " + text(main, R.id.btn_update_status));
        assertEquals("ON", text(main, R.id.btn_status_gps));
        assertEquals("ON", text(main, R.id.btn_status_internet));
        assertEquals("UPDATED", text(main, R.id.btn_update_status));
        // 3 is the version that AppTestBase gives the stub server as its second argument.
        assertEquals(3, sp.getInt("latestVersion", 0));
        main.findViewById(R.id.btn_status_gps).performClick();
        assertEquals("Already OK. Press continue.", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Launching the prompt with every permission already granted is expected to save equal
        // values under "scheck" and "mcheck".
        next(TedPermissionActivity.class);
        assertEquals(sp.getString("scheck", null), sp.getString("mcheck", null));

        tap(main, "Continue");
        next(GpsInfoActivity.class);
    }

    @Test
    public void continueShowsTheFirstFailingCheckOnly() throws Exception {
        // GPS and the network are turned off, and a version different from the stub's is saved,
        // all before the activity is built, so its checks all fail.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sp.edit().putInt("latestVersion", 4).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("OFF", text(main, R.id.btn_status_gps));
        assertEquals("OFF", text(main, R.id.btn_status_internet));
        assertEquals("NOT UPDATED", text(main, R.id.btn_update_status));
        main.findViewById(R.id.btn_update_status).performClick();
        assertEquals("Update Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Continue is expected to raise one dialog for the first failing check. Setting each
        // status field directly moves the next press on to the following check: location, then
        // network, then update.
        tap(main, "Continue");
        assertEquals("Enable Location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        main.isGpsEnabled = true;
        tap(main, "Continue");
        assertEquals("Network Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        main.isInternetEnabled = true;
        tap(main, "Continue");
        assertEquals("Update Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(app).clearNextStartedActivities();
        // button2, the negative button of the update dialog, is expected to go on to the location
        // screen and finish the start screen.
        tapDialog(android.R.id.button2);
        next(GpsInfoActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedPermissionsSaveNoDeviceIdAndSaySo() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        TedPermissionActivity prompt = next(TedPermissionActivity.class);
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The denial is fed straight into the prompt. The looper is then idled so that its dialog
        // appears before the negative button is tapped.
        prompt.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, PERMISSIONS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        tapDialog(android.R.id.button2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        // With every permission denied, nothing is saved under "mcheck".
        assertTrue(!sp.contains("mcheck"));
    }

    @Test
    public void reloadStartsTheScreenAgainAndBackAsksBeforeExiting() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(app).clearNextStartedActivities();
        tap(main, "Reload");
        // Reload is expected to start a new MainActivity; back then asks first and finishes on the
        // positive button.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        tapDialog(android.R.id.button1);
        assertTrue(main.isFinishing());
    }
}
