package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub after the location screen. It opens the shelter list, the report flow, the rescue flow
 * and the user's complaints, and asks for a rating now and then.
 */
public class DashboardActivity extends AppCompatActivity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        new SauRateApp(this).triggerDialog();
    }

    public void openNearestNs(View view) {
        open(NearestNsActivity.class);
    }

    /**
     * The report starts from the saved profile; ProfileViewActivity sends to the edit form while
     * none is saved.
     */
    public void openReport(View view) {
        open(ProfileViewActivity.class);
    }

    public void openRescue(View view) {
        open(PhotoRescueActivity.class);
    }

    public void openMyComplaints(View view) {
        open(MyComplaintsActivity.class);
    }

    private void open(Class<?> screen) {
        intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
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
