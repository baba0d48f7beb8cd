/*
 * Listens to the passive location provider, which delivers fixes requested elsewhere on the
 * device, and writes accepted fixes into the screen fields of the GpsInfoActivity that created it.
 * The constructor registers this object and sends the last known fix through sauUpdateLocation.
 * Later fixes arrive through onLocationChanged. sauUpdateUI decides acceptance against
 * lastAccuracy and lastUpdated stored on the activity, which other helpers also read and write.
 * sauStop unregisters the listener and clears the manager, so it must be the final call.
 */
package com.zennerex.rainbasera;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class SauPsvLocHelper implements LocationListener {
    private GpsInfoActivity gpsInfoActivity;
    private Context context;

    private  LocationManager locationManager;
    Criteria criteria;
    private Location location;

    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private String provider;
    private long updatedTime;


    /**
     * The context must be the GpsInfoActivity itself because it is cast directly; any other
     * Context throws ClassCastException here.
     */
    public SauPsvLocHelper(Context c) {
        this.gpsInfoActivity = (GpsInfoActivity) c;
        this.context = c;
        boolean psvloc_enabled = false;


        this.locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // If isProviderEnabled throws, the exception is swallowed and the flag stays false, so no
        // listener is registered.
        try {
            psvloc_enabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        }catch (Exception e){}

        if (psvloc_enabled) {
            this.criteria = new Criteria();
            this.criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            this.criteria.setAccuracy(Criteria.ACCURACY_FINE);
            this.criteria.setAltitudeRequired(true);
            this.criteria.setBearingRequired(false);
            this.criteria.setCostAllowed(true);
            this.criteria.setSpeedRequired(true);

            if (ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Updates come at most every 15000 ms and only after 5 meters of movement; these
            // bounds are tighter than the network helper's one minute and 15 meters.
            this.locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 15000L, 5.0F, this);
            // The cached fix can be null; sauUpdateLocation then returns without changing
            // anything.
            this.location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            sauUpdateLocation(this.location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        sauUpdateLocation(location);
        sauUpdateUI();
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
     * A null fix is ignored, leaving the earlier values in place.
     */
    public void sauUpdateLocation(Location location) {
        if (location == null)
            return;

        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.accuracy = location.getAccuracy();
        // Converts meters per second to km/h by multiplying by 3.6, so 2 m/s becomes 7.2 km/h.
        this.speed = (float) (location.getSpeed() * 3.6);
        // A passive fix keeps the name of the provider that produced it, so this can read
        // "NETWORK", "GPS" and so on.
        this.provider = location.getProvider().toUpperCase();
        this.updatedTime = location.getTime();

        sauUpdateUI();
    }

    /**
     * locationManager is null after this call, so calling sauStop twice throws
     * NullPointerException.
     */
    public void sauStop() {
        locationManager.removeUpdates(this);

        locationManager = null;
    }


    public void sauUpdateUI() {
        @SuppressLint("SimpleDateFormat")
        DateFormat df = new SimpleDateFormat("EEE dd MMM, yyyy\nKK:mm:ss a zzz");
        Date resultdate = new Date(updatedTime);
        final String dateTimeStr = df.format(resultdate);

        // A fix passes this test if it is more accurate than the last fix shown, more than 180000
        // ms (three minutes) newer, or faster than 5 km/h. For example, a fix 200000 ms newer
        // passes even at worse accuracy.
        if (this.accuracy < gpsInfoActivity.lastAccuracy ||
                (updatedTime - gpsInfoActivity.lastUpdated) > 180000L ||
                speed > 5.0F) {

            // This filter keeps the network helper's limits of five minutes and 10 km/h. A passive
            // fix from the network provider that is 200000 ms newer at 6 km/h passes the test
            // above but returns here.
            if((updatedTime - gpsInfoActivity.lastUpdated) < 300000L && provider.equals("NETWORK")  && speed < 10.0F )
                return;

            gpsInfoActivity.counter = 0;

            // These values become the baseline for the next comparison in every helper that shares
            // the activity.
            gpsInfoActivity.lastUpdated = updatedTime;
            gpsInfoActivity.lastAccuracy = this.accuracy;

            // The trailing dot sets a passive fix apart on screen from the same provider name
            // written by the other helper.
            gpsInfoActivity.tvGpsLocationProvider.setText(provider + ".");
            gpsInfoActivity.valGpsLatitude.setText(String.valueOf(this.latitude));
            gpsInfoActivity.valGpsLongitude.setText(String.valueOf(this.longitude));
            gpsInfoActivity.tvGpsAccuracy.setText(String.valueOf(this.accuracy));
            gpsInfoActivity.tvSpeed.setText(String.valueOf(this.speed));
            gpsInfoActivity.tvGpsLocationTime.setText(dateTimeStr);

            // Update GPS indicator circle
            if (this.accuracy < 15.0F)
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_green);
            else if (this.accuracy < 35.0F)
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_yellow);
            else if (this.accuracy < 55.0F)
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_red);
            else
                gpsInfoActivity.gpsIndicator.setImageResource(R.drawable.sau_circle_black);


            // The address lookup runs on the accepted coordinates. Any exception from it is
            // swallowed after the screen has already been updated.
            try {
                SauAsyncGetAddress sauAsyncGetAddress = new SauAsyncGetAddress(context, latitude, longitude);
                sauAsyncGetAddress.execute();
            }
            catch (Exception e){}
        }
    }
}
