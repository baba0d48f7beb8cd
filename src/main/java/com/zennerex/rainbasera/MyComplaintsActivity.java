/*
 * Fetches the complaint list from the server using two values read from default shared
 * preferences, shows each complaint's text in a ListView, and opens a details screen for the
 * tapped row. onCreate wires the row click handler and then starts the request. The asynchronous
 * callback rebuilds two parallel lists, one of texts and one of ids, so that a row position also
 * indexes its id. Each navigation away clears the activities above the target in the task and
 * finishes this screen.
 */
package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zennerex.rainbasera.model.Complaints;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyComplaintsActivity extends AppCompatActivity {

    String TAG = "MyComplaintsActivity";

    SharedPreferences sp;

    ListView lvComplaintList;
    TextView tvServerMessage;

    ProgressDialog pDialog;
    /**
     * Text of each complaint, in row order. It is replaced by a new list on every response and
     * stays null until the first response arrives.
     */
    ArrayList<String> complaintDetailList;
    /**
     * Complaint ids, kept at the same positions as complaintDetailList so that the list position
     * of a tapped row gives its id.
     */
    ArrayList<String> complaintIdList;
    TextView tvDistanceAlert;

    /**
     * Reused for every navigation out of this screen; each launch overwrites it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complaints);

        lvComplaintList = (ListView) findViewById(R.id.list_of_complaints);
        tvServerMessage = (TextView) findViewById(R.id.server_message);

        // Holds the "mcheck" and "scheck" values that getApiCall sends to the server.
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        lvComplaintList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // complaintIdList is filled in step with the details in onResponse, so row position i
                // gives the id of the complaint shown in that row.
                String regId = complaintIdList.get(i);
                intent = new Intent(MyComplaintsActivity.this, MyCompDetailsActivity.class);
                intent.putExtra("reg_id", regId);
                // CLEAR_TOP removes any activities above an existing details instance. The
                // finish() below removes this list from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

        // The list is fetched only once per creation; nothing here refetches it on resume.
        getApiCall();
    }

    public void getApiCall() {
        // A new dialog is made for each call, and each callback dismisses it, whether the call
        // succeeds or fails.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting list" + "\n" + "Please wait...");
        pDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // A fresh random double in [0, 1) is sent as the key on every call, for example
        // "0.4172...".
        String key = String.valueOf(Math.random());
        // Missing preferences become empty strings and are sent to the server unchanged.
        String mcheck = sp.getString("mcheck", "");
        String scheck = sp.getString("scheck", "");
        Log.e(TAG, "mcheck " + mcheck);
        Log.e(TAG, "scheck " + scheck);
        Call<Complaints> call = apiService.getComplaint(mcheck, scheck, key, true);
        call.enqueue(new Callback<Complaints>() {
            @Override
            public void onResponse(Call<Complaints> call, Response<Complaints> response) {
                // Retrofit on Android delivers this callback on the main thread, so views are
                // updated here directly.
                pDialog.dismiss();
                Log.e(TAG, "APIuploadMedia api start-end " + new Gson().toJson(response.body()));
                // Retrofit returns a null body for non-2xx responses. That case falls through to
                // an empty list, and the header text is still set.
                Complaints complaints = response.body();
                complaintDetailList = new ArrayList<String>();
                complaintIdList = new ArrayList<>();
                // If the body or its detail list is null, both lists stay empty, so the ListView
                // shows no rows and no click can occur.
                if (complaints != null && complaints.detail != null) {
                    // The loop is bounded by detail's size and reads id at the same index, so id
                    // must be at least as long as detail. For detail ["A","B"] with id ["7","9"],
                    // row 1 shows "B" and opens id "9".
                    for (int x = 0; x < complaints.detail.size(); x++) {
                        complaintDetailList.add(complaints.detail.get(x));
                        complaintIdList.add(complaints.id.get(x));
                    }
                }
                // With this constructor ArrayAdapter treats the row layout as a single TextView
                // and calls toString() on each string.
                ArrayAdapter<String> complaintListDataAdapter = new ArrayAdapter<String>
                        (getApplicationContext(), R.layout.list_mycomp_layout, complaintDetailList);
                lvComplaintList.setAdapter(complaintListDataAdapter);
                tvServerMessage.setText(R.string.your_complaints);
            }

            @Override
            public void onFailure(Call<Complaints> call, Throwable t) {
                // Reached on network or conversion errors. The list keeps whatever it showed
                // before, and the user sees the no-complaints message as a centred toast.
                Log.e(TAG, "Failed " + t.getMessage());
                String fullmsg = "You don't have any complaint registered.";
                Toast toast = Toast.makeText(getApplicationContext(), fullmsg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                pDialog.dismiss();
            }
        });
    }

    public void goBackStatusList(View view) {
        // Returns to the dashboard, clearing activities above it if it is already in the task, and
        // closes this screen.
        intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted to ask for confirmation. The dialog cannot be cancelled by touching
        // outside it, so only Yes or No closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes only this activity; other activities in the task are untouched.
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
