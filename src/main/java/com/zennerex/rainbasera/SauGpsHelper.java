/*
 * Listens for GPS fixes and pushes selected ones into the GpsInfoActivity that created it. The
 * constructor asks for updates only when the GPS provider is enabled, and first feeds in the last
 * known fix. Each fix goes through sauUpdateLocation, which copies its values into fields, and
 * then sauUpdateUI. sauUpdateUI compares the fix with the accuracy and time the activity last
 * accepted, which are stored on the activity itself. When it accepts a fix, it rewrites the
 * activity's views and, every fifteenth time, starts a background address lookup. sauStop ends the
 * updates.
 */
package com.zennerex.rainbasera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SauGpsHelper implements LocationListener {

    private Location location;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private String provider;
    private long updatedTime;
    /**
     * Counts accepted fixes since construction and drives the every-fifteenth address lookup.
     */
    private int addressUpdateCounter=0;

    private Context context;
    private GpsInfoActivity gpsInfoActivity;
    private LocationManager locationManager;
    Criteria criteria;

    public SauGpsHelper(Context context) {
        this.context = context;
        // The context must be a GpsInfoActivity, or this cast throws ClassCastException.
        this.gpsInfoActivity = (GpsInfoActivity) context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        // If the check throws, gps_enabled stays false, no updates are requested and the fields
        // stay at their zero defaults.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        if (gps_enabled) {

            // Updates are requested at most once per 1000 ms and only after at least 1 m of
            // movement.
            long GPS_DISTANCE = 1;
            long GPS_UPDATE_TIME = 1000;
            criteria = new Criteria();
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            criteria.setAccuracy(Criteria.ACCURACY_FINE);

            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setSpeedRequired(true);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // the permission result is not acted upon
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_UPDATE_TIME, GPS_DISTANCE, this);
            // The last known fix may be null. sauUpdateLocation ignores null, so the views wait
            // for the first live fix.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            sauUpdateLocation(location);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        sauUpdateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Ignores null. Speed is converted from m/s to km/h (2 m/s × 3.6 = 7.2), and the provider name
     * is upper-cased ("gps" becomes "GPS").
     */
    public void sauUpdateLocation(Location location) {

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
            accuracy = location.getAccuracy();
            speed = (float) (location.getSpeed() * 3.6);
            provider = location.getProvider().toUpperCase();
            updatedTime = location.getTime();
            sauUpdateUI();
        }
    }

    /**
     * Call at most once: the manager reference is cleared afterwards, so a second call would throw
     * NullPointerException.
     */
    public void sauStop() {

        locationManager.removeUpdates(this);
        locationManager = null;
    }

    public void sauUpdateUI() {

        // KK is the hour from 0 to 11 with "a" for AM/PM. The newline puts the date and the time
        // on separate lines of the time view.
        DateFormat dateFormat = new SimpleDateFormat("EEE dd MMM, yyyy\nKK:mm:ss a zzz");
        Date date = new Date(updatedTime);
        String strDate = dateFormat.format(date);


        // A fix is accepted if its accuracy radius is smaller than the last accepted one, or its
        // time is more than 180000 ms (3 minutes) after it, or its speed is above 3.6 km/h.
        // Example: last accuracy 20, new 25, 60 s later at speed 0 is rejected and the views stay
        // unchanged.
        if(accuracy < gpsInfoActivity.lastAccuracy || updatedTime - gpsInfoActivity.lastUpdated > 180000 || speed > 3.6){
            ++addressUpdateCounter;

            // Resets the activity's counter and records this fix's time, the wall-clock time and
            // its accuracy. The next fix is then compared against these values.
            gpsInfoActivity.counter = 0;

            gpsInfoActivity.lastUpdated = updatedTime;
            gpsInfoActivity.lastUpdatedSystemTime = System.currentTimeMillis();
            gpsInfoActivity.lastAccuracy = accuracy;
            gpsInfoActivity.tvGpsLocationProvider.setText(provider);
            gpsInfoActivity.valGpsLatitude.setText(String.valueOf(latitude));
            gpsInfoActivity.valGpsLongitude.setText(String.valueOf(longitude));
            gpsInfoActivity.tvGpsAccuracy.setText(String.valueOf(accuracy));
            gpsInfoActivity.tvSpeed.setText(String.valueOf(speed));
            gpsInfoActivity.tvGpsLocationTime.setText(strDate);

            // The accuracy radius is in metres. Under 15 shows green, 15 to under 35 yellow, 35 to
            // under 55 red, otherwise black. For example, 20 shows yellow.
            if (accuracy<15) {
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_green);
            } else if (accuracy<35) {
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_yellow);
            } else if (accuracy<55) {
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_red);
            } else {
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_black);
            }

            // The counter is incremented before this check, so lookups run on the 15th, 30th and
            // later multiples of accepted fixes. Any exception from creating or starting the task
            // is caught and ignored.
            if (addressUpdateCounter%15 == 0){
                try {
                    SauAsyncGetAddress sauAsyncGetAddress = new SauAsyncGetAddress(this.context, latitude, longitude );
                    sauAsyncGetAddress.execute();
                }catch (Exception e){
                }
            }
        }
    }
}
