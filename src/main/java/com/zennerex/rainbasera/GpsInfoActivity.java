/*
 * Binds the fix views, makes a geocoder for the device's default locale and creates the GPS,
 * network and passive helpers, handing each this activity. The geocoder is created before the
 * helpers, so it already exists whenever SauAsyncGetAddress reads it from this activity. goNext
 * copies what the views show into preferences, and onDestroy stops all three helpers.
 */
package com.zennerex.rainbasera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Shows the best location fix of the GPS, network and passive helpers, which write into the
 * fields and views below, and saves it for the later screens when the user goes on.
 */
public class GpsInfoActivity extends AppCompatActivity {

    /**
     * Starts at the largest float, so the accuracy of any real fix compares as smaller.
     */
    float lastAccuracy = Float.MAX_VALUE;
    /**
     * Saved as "tm" by goNext; it stays 0 if no fix has set it.
     */
    long lastUpdated;
    long lastUpdatedSystemTime;
    int counter;

    TextView tvGpsLocationProvider, valGpsLatitude, valGpsLongitude, tvGpsAccuracy, tvSpeed, tvGpsLocationTime, tvAddress;
    ImageView gpsIndicator;
    Geocoder geocoder;

    SauGpsHelper sauGpsHelper;
    SauNwLocHelper sauNwLocHelper;
    SauPsvLocHelper sauPsvLocHelper;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_info);

        tvGpsLocationProvider = (TextView) findViewById(R.id.tv_gps_location_provider);
        valGpsLatitude = (TextView) findViewById(R.id.val_gps_latitude);
        valGpsLongitude = (TextView) findViewById(R.id.val_gps_longitude);
        tvGpsAccuracy = (TextView) findViewById(R.id.tv_gps_accuracy);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvGpsLocationTime = (TextView) findViewById(R.id.tv_gps_location_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        gpsIndicator = (ImageView) findViewById(R.id.iv_gps_indicator);
        // Read directly by SauAsyncGetAddress, which casts its context to this activity.
        geocoder = new Geocoder(this, Locale.getDefault());

        sauGpsHelper = new SauGpsHelper(this);
        sauNwLocHelper = new SauNwLocHelper(this);
        sauPsvLocHelper = new SauPsvLocHelper(this);
    }

    /**
     * Saves the fix on screen under the names that the later screens and the report read, then
     * goes on to the dashboard.
     */
    public void goNext(View view) {
        // The values are taken from the views as text, so "lat" holds exactly what is shown, for
        // example "28.589". Without a fix, whatever the layout shows first is saved instead.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("prov", tvGpsLocationProvider.getText().toString());
        editor.putString("lat", valGpsLatitude.getText().toString());
        editor.putString("lon", valGpsLongitude.getText().toString());
        editor.putString("acc", tvGpsAccuracy.getText().toString());
        editor.putString("tm", String.valueOf(lastUpdated));
        // commit writes synchronously, so the values are stored before the next screen starts and
        // reads them.
        editor.commit();

        intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each helper is stopped before super.onDestroy; GpsInfoActivityTest expects no location
        // listeners to remain after destroy.
        sauGpsHelper.sauStop();
        sauNwLocHelper.sauStop();
        sauPsvLocHelper.sauStop();
        super.onDestroy();
    }
}
