/*
 * Lets the user pick a nearby night shelter and a purpose of contact, then hands both to the
 * report screen through default shared preferences. onCreate gives both spinners a "Select"
 * placeholder row and starts an asynchronous request that uses the saved lat and lon. The response
 * replaces the shelter spinner's adapter and the nsId and nsName lists together. onItemSelected
 * writes each pick to preferences as it is made and keeps code and type in fields. goNext checks
 * type, adds the scope from the radio group, writes type, code and scope, then opens
 * ReportDefaultActivity.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zennerex.rainbasera.model.NearestNightShelters;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    String TAG = "InfoActivity";
    SharedPreferences sp;
    EditText etCode, etLocationName;
    Intent intent;
    TextView tvMessage, tvCodeName, tvNameOfArea;
    String code, type, scope;
    String areaName;
    Toast toast;
    RadioGroup rgScope;
    RadioButton rbScope;
    Spinner infoTypeSpinner, infoCodeSpinner;
    /**
     * Both maps go from a short key to the text shown in a spinner; the key is what gets stored,
     * and the text is only what the user sees.
     */
    HashMap<String, String> infoCodeMap, infoTypeMap;
    /**
     * infoType with infoTypeKey, and nsName with nsId, are parallel lists: index i of a display
     * list and index i of its key list describe the same spinner row, so each pair must grow or be
     * replaced together.
     */
    List<String> infoType, infoTypeKey, nsName, nsId;

    ArrayAdapter<String> infoTypeDataAdapter, infoCodeDataAdapter;
    ProgressDialog pDialog;
    /**
     * Display text for the placeholder row stored under key "NA"; goNext treats that key as
     * meaning no purpose was chosen.
     */
    public static final String NA = "Select";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        etLocationName = (EditText) findViewById(R.id.et_landmark);
        tvMessage = (TextView) findViewById(R.id.tv_info_message);
        tvNameOfArea = (TextView) findViewById(R.id.tv_area_name);

        rgScope = (RadioGroup) findViewById(R.id.scope);

        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);

        infoTypeSpinner = (Spinner) findViewById(R.id.sp_information_type);
        infoCodeSpinner = (Spinner) findViewById(R.id.sp_information_about);

        // The request starts before the lists below exist, but its callback runs later on the main
        // thread, after onCreate has returned, and it replaces nsName and nsId outright rather
        // than appending to them.
        getApiCall();
        infoCodeSpinner.setOnItemSelectedListener(this);
        infoTypeSpinner.setOnItemSelectedListener(this);

        infoCodeMap = new HashMap<>();
        infoCodeMap.put("NA", NA);

        nsName = new ArrayList<>();
        nsId = new ArrayList<>();

        // Seeds the shelter spinner with the single Select/NA row so it has a row while the
        // request is pending.
        infoCodeList("NA");

        infoTypeMap = new HashMap<>();
        infoTypeMap.put("NA", NA);
        infoTypeMap.put("RESCUE", "Rescue of person");
        infoTypeMap.put("CMPLNT", "Complaint");
        infoTypeMap.put("DNTN", "Donation");
        infoTypeMap.put("SUGST", "Suggestion");
        infoTypeMap.put("RTNG", "Rate the Night Shelter");
        infoTypeMap.put("OTH", "Other");

        infoType = new ArrayList<>();
        infoTypeKey = new ArrayList<>();

        // The order of these calls fixes the spinner positions: 0 is NA, 1 CMPLNT, 2 DNTN, 3
        // SUGST, 4 RTNG and 5 OTH. RESCUE has a map entry but is not added, so it is not offered.
        infoTypeList("NA");
        infoTypeList("CMPLNT");
        infoTypeList("DNTN");
        infoTypeList("SUGST");
        infoTypeList("RTNG");
        infoTypeList("OTH");

        infoTypeDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, infoType);
        // This adapter wraps the current nsName list object; the callback later installs a new
        // adapter rather than changing this one.
        infoCodeDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nsName);

        infoTypeDataAdapter.setDropDownViewResource( R.layout.list_layout );
        infoCodeDataAdapter.setDropDownViewResource( R.layout.list_layout );

        infoTypeSpinner.setAdapter(infoTypeDataAdapter);
        infoCodeSpinner.setAdapter(infoCodeDataAdapter);
    }

    public void getApiCall() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting list\nPlease wait...");
        pDialog.show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // A fresh random number string for each request, for example "0.731...", sent as the key
        // parameter.
        String key = String.valueOf(Math.random());
        // Coordinates come from preferences written elsewhere; when a value is missing it is sent
        // as an empty string.
        String lat = sp.getString("lat", "");
        String lon = sp.getString("lon", "");
        Log.e(TAG, "lat " + lat);
        Log.e(TAG, "lon " + lon);
        Call<NearestNightShelters> call = apiInterface.getConnectToNearestNightShelters(lat, lon, key, true);

        call.enqueue(new Callback<NearestNightShelters>() {
            @Override
            public void onResponse(Call<NearestNightShelters> call, Response<NearestNightShelters> response) {
                pDialog.dismiss();
                Log.e(TAG, "APIuploadMedia api start-end " + new Gson().toJson(response.body()));
                NearestNightShelters nearestNightShelters = response.body();
                if (nearestNightShelters != null) {
                    Log.e(TAG, "nsId size " + nearestNightShelters.nsId.size());
                    Log.e(TAG, "nsName Size " + nearestNightShelters.nsName.size());
                }

                ArrayList<String> nsNameList = new ArrayList<>();
                ArrayList<String> nsIdList = new ArrayList<>();

                // When the body is null, as with an error status, both lists stay empty and the
                // shelter spinner ends up with no rows, including no placeholder. Ids are read at
                // the same indexes as names, so the response must carry at least as many ids as
                // names.
                if (nearestNightShelters != null) {
                    for (int i = 0; i < nearestNightShelters.nsName.size(); i++) {
                        nsNameList.add(nearestNightShelters.nsName.get(i));
                        nsIdList.add(nearestNightShelters.nsId.get(i));
                    }
                }
                ArrayAdapter<String> nsListDataAdapter = new ArrayAdapter<String>(InfoActivity.this, R.layout.list_ns_layout, nsNameList);
                nsListDataAdapter.setDropDownViewResource(R.layout.list_ns_layout);
                infoCodeSpinner.setAdapter(nsListDataAdapter);

                // Replacing the fields keeps onItemSelected's position lookups aligned with the
                // rows the new adapter shows.
                nsId = nsIdList;
                nsName = nsNameList;
            }

            @Override
            public void onFailure(Call<NearestNightShelters> call, Throwable t) {
                // The progress dialog is dismissed on failure too; the shelter spinner then keeps
                // its Select placeholder.
                pDialog.dismiss();
                Log.e(TAG, "Failed " + t.getMessage());
                String fullmsg = "Network connection failed. ";
                Toast failToast = Toast.makeText(getApplicationContext(), fullmsg, Toast.LENGTH_LONG);
                failToast.setGravity(Gravity.CENTER,0,0);
                failToast.show();
            }
        });
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences.Editor editor = sp.edit();
        String item;
        // One listener serves both spinners, so the view id decides which pair of parallel lists
        // the position indexes. Example: choosing position 2 in the purpose spinner stores
        // info_type_key DNTN and info_type_val Donation, and sets type to DNTN.
        switch (parent.getId()) {
            case R.id.sp_information_about:
                // Position, id and name are all saved so a later screen can read the chosen
                // shelter from preferences.
                editor.putInt("selected_index_sp1", position);
                editor.putString("ns_code", nsId.get(position));
                editor.putString("ns_name", nsName.get(position));
                code = nsId.get(parent.getSelectedItemPosition());
                item = String.valueOf(infoCodeSpinner.getSelectedItem());
                break;

            case R.id.sp_information_type:
                editor.putInt("selected_index_sp2", position);
                editor.putString("info_type_key", infoTypeKey.get(position));
                editor.putString("info_type_val", infoType.get(position));
                item = String.valueOf(infoTypeSpinner.getSelectedItem());
                type = infoTypeKey.get(position);
                break;
        }
        // commit writes synchronously, so the values are stored before another screen reads them.
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public void goBack(View view) {
        intent = new Intent(InfoActivity.this, DashboardActivity.class);
        startActivity(intent);

        finish();
    }

    public void goNext(View view) {
        // type holds the key of the last purpose row selected; the NA placeholder stops the flow
        // here with both a toast and an inline message.
        if (type.equals("NA")) {
            toast.setText("Select purpose of contact.");
            tvMessage.setText("Select purpose of contact.");
            toast.show();
            return;
        }

        // The scope saved is the label text of the checked radio button, not its id.
        int selectedId = rgScope.getCheckedRadioButtonId();
        rbScope = (RadioButton) findViewById(selectedId);
        scope = rbScope.getText().toString();

        // The three keys are written together just before leaving, so the report screen reads one
        // matching set.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("type", type);
        editor.putString("code", code);
        editor.putString("scope", scope);
        editor.commit();

        intent = new Intent(InfoActivity.this, ReportDefaultActivity.class);
        startActivity(intent);

        finish();

    }


    /**
     * Appends the display text and its key at the same index; a key missing from the map would add
     * a null label.
     */
    private void infoCodeList(String key) {
        nsName.add(infoCodeMap.get(key));
        nsId.add(key);
    }

    /**
     * Same lockstep append for the purpose spinner, keeping each position mapped to its key.
     */
    private void infoTypeList(String key) {
        infoType.add(infoTypeMap.get(key));
        infoTypeKey.add(key);
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so tapping outside does not dismiss it and the user must answer; Yes
        // finishes only this activity.
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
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
