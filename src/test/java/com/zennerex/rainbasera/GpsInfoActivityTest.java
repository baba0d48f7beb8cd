/*
 * Reaches the location screen through the start screen with every permission granted, then feeds
 * simulated fixes through the shadow location manager and checks the shown provider, coordinates,
 * accuracy, speed and indicator drawable. The first test also returns a canned geocoder address,
 * waits for the background lookup, and presses Continue. It checks that destroying the screen
 * removes every location listener, then follows the saved fix to the shelter list served by the
 * stub server.
 */
package com.zennerex.rainbasera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.Locale;

public class GpsInfoActivityTest extends AppTestBase {

    ShadowLocationManager locations;

    GpsInfoActivity openLocationScreen() {
        // Granted before the start screen is built, so its permission prompt sees every permission
        // already held.
        shadowOf(app).grantPermissions(MainActivityTest.PERMISSIONS);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Drops any activity started while the start screen was set up, so that next() sees the
        // one that Continue starts.
        shadowOf(app).clearNextStartedActivities();
        tap(main, "Continue");
        return next(GpsInfoActivity.class);
    }

    void feed(Location fix) {
        locations.simulateLocation(fix);
        idle();
    }

    /**
     * The elapsed-realtime clock is set from the same time, so both clocks agree; 1000 ms becomes
     * 1,000,000,000 ns. The longitude is always 77.251.
     */
    static Location fix(String provider, float accuracy, long time, double latitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(77.251);
        fix.setAccuracy(accuracy);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(time * 1000000);
        return fix;
    }

    /**
     * The resource id that the indicator's current drawable was created from.
     */
    int indicator(GpsInfoActivity gps) {
        return shadowOf(gps.gpsIndicator.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fixAndAddressAreShownSavedAndUsedByLaterScreens() throws Exception {
        GpsInfoActivity gps = openLocationScreen();
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Mathura Road, Nizamuddin");
        // The shadow geocoder returns this one address for any lookup.
        shadowOf(gps.geocoder).setFromLocation(List.of(address));

        feed(fix(LocationManager.NETWORK_PROVIDER, 10, System.currentTimeMillis(), 28.589));
        // The address arrives from a background task, so the test polls until the view is filled.
        waitFor(() -> text(gps, R.id.tv_address).length() > 0);
        assertEquals("Mathura Road, Nizamuddin", text(gps, R.id.tv_address));
        assertTrue(text(gps, R.id.tv_gps_location_provider).startsWith("NETWORK"));
        assertEquals("28.589", text(gps, R.id.val_gps_latitude));
        assertEquals("77.251", text(gps, R.id.val_gps_longitude));
        assertEquals(R.drawable.sau_circle_green, indicator(gps));

        tap(gps, "Continue");
        assertTrue(gps.isFinishing());
        // Destroying the screen runs onDestroy, whose sauStop calls are expected to leave no
        // listener.
        launched.pause().stop().destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        assertEquals("Mathura Road, Nizamuddin", sp.getString("last_address", null));
        // The fix saved by Continue feeds the nearest-shelter query; the first name comes from the
        // stub's shelters.tsv.
        tap(next(DashboardActivity.class), "Nearest night shelters");
        NearestNsActivity nearest = next(NearestNsActivity.class);
        ListView list = nearest.findViewById(R.id.list_of_nearest_ns);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Nizamuddin Family Shelter", list.getAdapter().getItem(0));
    }

    @Test
    public void gpsFixIsShownOnlyWhenBetterNewerOrMoving() throws Exception {
        GpsInfoActivity gps = openLocationScreen();
        long start = System.currentTimeMillis();
        feed(fix(LocationManager.GPS_PROVIDER, 20, start, 28.60));
        assertEquals("GPS", text(gps, R.id.tv_gps_location_provider));
        assertEquals(R.drawable.sau_circle_yellow, indicator(gps));

        feed(fix(LocationManager.GPS_PROVIDER, 40, start + 60000, 28.61));
        assertEquals("20.0", text(gps, R.id.tv_gps_accuracy));

        feed(fix(LocationManager.GPS_PROVIDER, 40, start + 240000, 28.62));
        assertEquals(R.drawable.sau_circle_red, indicator(gps));

        Location moving = fix(LocationManager.GPS_PROVIDER, 70, start + 250000, 28.63);
        moving.setSpeed(2);
        feed(moving);
        assertEquals("7.2", text(gps, R.id.tv_speed));
        assertEquals(R.drawable.sau_circle_black, indicator(gps));
    }
}
