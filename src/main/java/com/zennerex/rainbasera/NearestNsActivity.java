/*
 * Requests the night shelters nearest to a location stored in default shared preferences and lists
 * their names; tapping a row opens that shelter's details by id. onCreate calls getApiCall first,
 * but the response callback runs later on the main thread. So the click listener and the initial
 * header text are set before any result arrives, and the callback then overwrites the header. On
 * success, names and ids are collected into parallel lists whose positions match the rows. On
 * failure, the distance alert is hidden and the header turns into a red error message.
 */
package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zennerex.rainbasera.model.NearestNightShelters;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearestNsActivity extends AppCompatActivity {

    String TAG = "NearestNsActivity";

    SharedPreferences sp;

    ListView lvNsList;
    TextView tvServerMessage;

    ProgressDialog pDialog;
    /**
     * Shelter names in row order, assigned only after a successful response.
     */
    ArrayList<String> nsNameList;
    /**
     * Shelter ids at the same positions as the rows. It is null until the first response, and an
     * empty list if the body was null.
     */
    ArrayList<String> nsIdList;
    TextView tvDistanceAlert;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_ns);

        // Supplies the "lat" and "lon" values read in getApiCall.
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        lvNsList = (ListView) findViewById(R.id.list_of_nearest_ns);
        tvServerMessage = (TextView) findViewById(R.id.server_message);
        tvDistanceAlert = (TextView) findViewById(R.id.tv_distance_alert);

        // The request is only queued here. Because its callback cannot run until onCreate returns,
        // the listener and texts below are set before any result is shown.
        getApiCall();
        lvNsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes nsIdList directly, because both lists were filled in the
                // same loop.
                String nsId = nsIdList.get(i);
                intent = new Intent(NearestNsActivity.this, NsDetailsActivity.class);
                // NsDetailsActivity reads this "ns_id" extra to request the shelter's details.
                intent.putExtra("ns_id", nsId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        // Initial state: the distance alert is shown and the header is black. onFailure reverses
        // both.
        tvDistanceAlert.setVisibility(View.VISIBLE);
        tvServerMessage.setTextColor(Color.BLACK);
        tvServerMessage.setText("Your nearest night shelters");
    }

    public void getApiCall() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting list" + "\n" + "Please wait...");
        pDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // A new random value in [0, 1) is sent as the key on each request.
        String key = String.valueOf(Math.random());
        // Missing coordinates are sent as empty strings.
        String lat = sp.getString("lat", "");
        String lon = sp.getString("lon", "");
        Log.e(TAG, "lat " + lat);
        Log.e(TAG, "lon " + lon);
        Call<NearestNightShelters> call = apiService.getNearestNightShelters(lat, lon, key, true);
        Log.e(TAG, "Call " + call);
        call.enqueue(new Callback<NearestNightShelters>() {
            @Override
            public void onResponse(Call<NearestNightShelters> call, Response<NearestNightShelters> response) {
                pDialog.dismiss();
                Log.e(TAG, "APIuploadMedia api start-end " + new Gson().toJson(response.body()));
                NearestNightShelters nsd = response.body();
                // Results are built in local lists and assigned to the fields only after the
                // adapter is set. Until then the fields keep their previous lists.
                ArrayList<String> local_lst = new ArrayList<String>();
                ArrayList<String> local_id = new ArrayList<>();
                // A non-null body is assumed to carry non-null nsName and nsId lists, because
                // their sizes are read at once.
                if (nsd != null) {
                    Log.e(TAG, "nsId size " + nsd.nsId.size());
                    Log.e(TAG, "nsName Size " + nsd.nsName.size());
                    // The loop runs over the names and takes the id at the same index, so nsId
                    // must be at least as long as nsName. For names ["North","East"] with ids
                    // ["12","40"], tapping the second row opens id "40".
                    for (int x = 0; x < nsd.nsName.size(); x++) {
                        local_lst.add(nsd.nsName.get(x));
                        local_id.add(nsd.nsId.get(x));
                    }
                }
                ArrayAdapter<String> nsListDataAdapter = new ArrayAdapter<String>
                        (NearestNsActivity.this, R.layout.list_ns_layout, local_lst);
                lvNsList.setAdapter(nsListDataAdapter);
                // This replaces the literal header text set in onCreate with the string resource.
                tvServerMessage.setText(R.string.your_nearest_night_shelters);
                nsIdList = local_id;
                nsNameList = local_lst;
            }

            @Override
            public void onFailure(Call<NearestNightShelters> call, Throwable t) {
                // The same message appears both in the header, in red, and as a centred toast. The
                // list keeps any rows it already had.
                pDialog.dismiss();
                Log.e(TAG, "Failed " + t.getMessage());
                String fullmsg = "Network connection failed. ";
                // INVISIBLE rather than GONE keeps the alert's space in the layout.
                tvDistanceAlert.setVisibility(View.INVISIBLE);
                tvServerMessage.setTextColor(Color.RED);
                tvServerMessage.setText(fullmsg);
                Toast toast = Toast.makeText(getApplicationContext(), fullmsg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void goBackNearestNs(View view) {
        // Goes to the dashboard, clearing activities above it in the task, and closes this list.
        intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Because setCancelable(false) is set, only the Yes and No
        // buttons dismiss the dialog.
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
