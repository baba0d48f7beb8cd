/*
 * onCreate reads the "reg_id" extra and passes it to getApiCall. getApiCall shows a progress
 * dialog, requests the complaint's details with that id and a random key, and fills three text
 * views from the msg, data and data1 fields of the reply. A reply with no body shows a load error
 * in tvMsg, and a network failure shows a connection message there. goBack returns to the
 * complaint list.
 */
package com.zennerex.rainbasera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zennerex.rainbasera.model.ComplaintDetail;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one complaint, identified by the "reg_id" extra from MyComplaintsActivity.
 */
public class MyCompDetailsActivity extends AppCompatActivity {

    String TAG = "MyCompDetailsActivity";
    TextView tvMsg, tvData, tvData1;
    ProgressDialog pDialog;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comp_details);

        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvData = (TextView) findViewById(R.id.tv_data);
        tvData1 = (TextView) findViewById(R.id.tv_data1);

        // getStringExtra returns null when the extra is absent, and that null is passed on as
        // regId.
        getApiCall(getIntent().getStringExtra("reg_id"));
    }

    public void getApiCall(String regId) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting Details" + "\n" + "Please wait...");
        pDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // A fresh random number as text for each request, sent as the key argument.
        String key = String.valueOf(Math.random());
        Call<ComplaintDetail> call = apiService.getComplaintDeatil(regId, key, true);
        call.enqueue(new Callback<ComplaintDetail>() {
            @Override
            public void onResponse(Call<ComplaintDetail> call, Response<ComplaintDetail> response) {
                pDialog.dismiss();
                // Gson writes a missing body as the text "null", so the log line also appears for
                // failed replies.
                Log.e(TAG, "APIuploadMedia api start-end " + new Gson().toJson(response.body()));
                // Retrofit leaves body() null for a non-2xx status, and that case ends here with
                // the error text.
                ComplaintDetail detail = response.body();
                if (detail == null) {
                    tvMsg.setText("The details could not be loaded.");
                    return;
                }
                tvMsg.setText(detail.msg);
                tvData.setText(detail.data);
                tvData1.setText(detail.data1);
            }

            @Override
            public void onFailure(Call<ComplaintDetail> call, Throwable t) {
                pDialog.dismiss();
                Log.e(TAG, "Failed " + t.getMessage());
                tvMsg.setText("Network connection failed. ");
            }
        });
    }

    /**
     * Back handler; CLEAR_TOP together with finish() takes this screen off the back stack.
     */
    public void goBack(View view) {
        intent = new Intent(this, MyComplaintsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
