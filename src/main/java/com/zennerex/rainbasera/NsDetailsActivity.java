/*
 * Shows one night shelter's details, identified by the "ns_id" extra, by querying the server with
 * that id and the device coordinates stored in default shared preferences. The response fills the
 * text views and stores the shelter's coordinates in the lat and lon fields. howToReach reads
 * those fields later to open the Google Maps app with directions from the stored device location
 * to the shelter. The back button on the screen returns to the nearest-shelters list, which
 * refetches its data when it is created again.
 */
package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zennerex.rainbasera.model.NightShelterDatails;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NsDetailsActivity extends AppCompatActivity {
    String TAG = "NsDetailsActivity";

    SharedPreferences sp;
    TextView tvName, tvDistance, tvType, tvCapacity, tvPurpose, tvDistrict, tvHrcName, tvHrcContact, tvAgency, tvAgencyPerson, tvAgencyContact, tvTitle;
    ProgressDialog pDialog;
    /**
     * ns_id comes from the launching intent. lat and lon hold the shelter's destination
     * coordinates, set only by a successful response; until then they are null.
     */
    String ns_id, lat, lon;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ns_details);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        tvName = (TextView) findViewById(R.id.tv_name_of_ns);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvType = (TextView) findViewById(R.id.tv_ns_type);
        tvCapacity = (TextView) findViewById(R.id.tv_ns_capacity);
        tvPurpose = (TextView) findViewById(R.id.tv_purpose_of_ns);
        tvDistrict = (TextView) findViewById(R.id.tv_revenue_district);
        tvHrcName = (TextView) findViewById(R.id.tv_name_of_hrc);
        tvHrcContact = (TextView) findViewById(R.id.tv_hrc_contact_no);
        tvAgency = (TextView) findViewById(R.id.tv_name_of_agency);
        tvAgencyPerson = (TextView) findViewById(R.id.tv_agency_contact_person);
        tvAgencyContact = (TextView) findViewById(R.id.tv_agency_contact_no);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // This is null when the launching intent has no "ns_id" extra, and the null is passed to
        // the request unchanged.
        ns_id = getIntent().getStringExtra("ns_id");

        getApiCall();
    }


    public void getApiCall() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting Details" + "\n" + "Please wait...");
        pDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // A new random value in [0, 1) is sent as the key on each request.
        String key = String.valueOf(Math.random());
        // Here a missing preference defaults to an empty string, whereas howToReach defaults the
        // same keys to "0".
        String latapi = sp.getString("lat", "");
        String lonapi = sp.getString("lon", "");
        Log.e(TAG, "lat " + latapi);
        Log.e(TAG, "lon " + lonapi);
        Call<NightShelterDatails> call = apiService.getNightShelterDatails(ns_id, latapi, lonapi, key, true);
        call.enqueue(new Callback<NightShelterDatails>() {
            @Override
            public void onResponse(Call<NightShelterDatails> call, Response<NightShelterDatails> response) {
                // This runs on the main thread, so the views below are set directly.
                pDialog.dismiss();
                Log.e(TAG, "APIuploadMedia api start-end " + new Gson().toJson(response.body()));
                NightShelterDatails nsd = response.body();
                // A null body, as Retrofit gives for non-2xx responses, returns silently. The
                // views then keep their layout text, and lat and lon stay null.
                if (nsd == null) return;

                Log.e(TAG, "nsName Size " + nsd.msg);

                // The title view shows the shelter's id rather than its name.
                tvTitle.setText(nsd.nsId);
                tvName.setText(nsd.nsName);
                tvType.setText(nsd.type);
                tvDistance.setText(nsd.distance);
                // Any capacity value, including null, is turned into text and followed by "
                // Persons.".
                tvCapacity.setText(nsd.capacity + " Persons.");
                tvPurpose.setText(nsd.purpose);
                tvDistrict.setText(nsd.revenueDistName);
                tvHrcName.setText(nsd.hrcName);
                tvHrcContact.setText(nsd.hrcMobile);
                tvAgency.setText(nsd.agencyName);
                tvAgencyPerson.setText(nsd.agencyPerson);
                tvAgencyContact.setText(nsd.agencyMobile);
                // ycord is used as latitude and xcord as longitude, matching the
                // latitude,longitude order that howToReach writes into daddr.
                lat = nsd.ycord;
                lon = nsd.xcord;

            }

            @Override
            public void onFailure(Call<NightShelterDatails> call, Throwable t) {
                // On failure only a toast is shown; every detail view keeps its layout text.
                pDialog.dismiss();
                Log.e(TAG, "Failed " + t.getMessage());
                String fullmsg = "Network connection failed. ";
                Toast toast = Toast.makeText(getApplicationContext(), fullmsg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void howToReach(View view) {
        // A confirmation dialog comes before leaving for the maps app. It cannot be cancelled by
        // touching outside, so the user must press OK or Cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Attention please");
        builder.setIcon(R.mipmap.ic_alert);
        builder.setMessage("Please keep patient while you will be redirected to Google Map.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The start point comes from preferences, defaulting to "0", and the destination
                // from the fields. For stored 28.6 and 77.2 with shelter lat 28.7 and lon 77.1,
                // the URL ends "saddr=28.6,77.2&daddr=28.7,77.1". If no response has set the
                // fields, string concatenation writes them as "null".
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="
                                + sp.getString("lat", "0") + ","
                                + sp.getString("lon", "0")
                                + "&daddr="
                                + lat + ","
                                + lon));
                // Naming the Maps activity explicitly stops any other app from handling the
                // intent. When that app is absent, startActivity throws, and the catch below shows
                // a toast instead.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No maps app found on this device.", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void goBackNSDetails(View view) {
        // Returns to the nearest-shelters list, clearing activities above it, and closes this
        // screen. The list activity fetches its data again when it is created.
        intent = new Intent(this, NearestNsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted with a non-cancellable dialog; Yes finishes only this activity, and
        // No closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
