/*
 * Reads the report fields that earlier screens saved in the default shared preferences and sends
 * them in one Retrofit call as soon as the screen is created, then shows the outcome in a single
 * message view. A progress dialog goes up before the call and is dismissed in both callbacks.
 * APIClient posts callbacks to the main thread, so the callbacks may write to tvMessage directly.
 * goDashboard leaves for the dashboard and finishes this screen.
 */
package com.zennerex.rainbasera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennerex.rainbasera.model.ReportRescue;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the report that the earlier screens saved, a rescue or any other kind, and shows the
 * outcome.
 */
public class FinishRescueActivity extends AppCompatActivity {

    /**
     * Log tag used by the failure callback.
     */
    String TAG = "FinishRescueActivity";
    SharedPreferences sp;
    TextView tvMessage;
    ProgressDialog pDialog;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_rescue);
        // Must be set before sendReport runs, because every field of the request is read from it.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        tvMessage = (TextView) findViewById(R.id.tv_info_message);

        // There is no send button: each run of onCreate starts one request.
        sendReport();
    }

    /**
     * Each field is read from the preference that an earlier screen saved under its name; the
     * "about" pair is the shelter picked in InfoActivity.
     */
    public void sendReport() {
        // Kept in a field so that either callback can dismiss it once the call ends.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Sending report" + "\n" + "Please wait...");
        pDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // A fresh random number as text for each call, for example "0.4172...", sent as the key
        // argument.
        String key = String.valueOf(Math.random());
        // A preference that no earlier screen wrote comes through as an empty string, not null, so
        // the call can always be built.
        Call<ReportRescue> call = apiService.getReportRescue(sp.getString("full_name", ""),
                sp.getString("mobile", ""), sp.getString("email_id", ""),
                sp.getString("is_employee_key", ""), sp.getString("is_employee_val", ""),
                sp.getString("about_user", ""), sp.getString("woh_location", ""),
                sp.getString("ns_code", ""), sp.getString("ns_name", ""),
                sp.getString("info_type_key", ""), sp.getString("info_type_val", ""),
                sp.getString("ns_code", ""), sp.getString("scope", ""),
                sp.getString("landmark", ""), sp.getString("description", ""),
                sp.getString("prov", ""), sp.getString("lat", ""), sp.getString("lon", ""),
                sp.getString("acc", ""), sp.getString("tm", ""), sp.getString("last_address", ""),
                sp.getString("mcheck", ""), sp.getString("scheck", ""), sp.getString("soperator", ""),
                sp.getString("photo_rescue", ""), sp.getString("photo_caption", ""),
                key, "report", true);
        // enqueue returns at once, so onCreate ends before the outcome is known; the message view
        // changes only when a callback runs.
        call.enqueue(new Callback<ReportRescue>() {
            @Override
            public void onResponse(Call<ReportRescue> call, Response<ReportRescue> response) {
                pDialog.dismiss();
                // Only the HTTP status decides here: any 2xx reply counts as sent, and the body is
                // not read.
                if (response.isSuccessful()) {
                    tvMessage.setText("Your report has been sent. Thank you.");
                } else {
                    tvMessage.setText("The report could not be sent. Please try again.");
                }
            }

            // Reached when no usable reply arrives, for example when there is no connection or the
            // body cannot be converted.
            @Override
            public void onFailure(Call<ReportRescue> call, Throwable t) {
                pDialog.dismiss();
                Log.e(TAG, "Failed " + t.getMessage());
                tvMessage.setText("Network connection failed. The report was not sent.");
            }
        });
    }

    /**
     * Click handler; CLEAR_TOP together with finish() takes this screen off the back stack.
     */
    public void goDashboard(View view) {
        intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
