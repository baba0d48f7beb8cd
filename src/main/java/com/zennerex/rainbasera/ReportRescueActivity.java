/*
 * Collects a landmark and a comment for a person-rescue report. onCreate pre-fills both boxes from
 * stored "landmark" and "description". goNext requires both, then writes them with a fixed rescue
 * info type and opens FinishRescueActivity. goBack returns to PhotoRescueActivity without saving.
 */
package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ReportRescueActivity extends AppCompatActivity{

    EditText etLandmark, etDescription;
    TextView tvMessage;

    SharedPreferences sp;
    String landmark, description;
    Intent intent;
    List<String> infoAbout;
    List<String> infoAboutKey;
    List<String> infoType;
    List<String> infoTypeKey;

    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_rescue);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        etLandmark = (EditText) findViewById(R.id.et_landmark);
        etDescription = (EditText) findViewById(R.id.et_description);
        tvMessage = (TextView) findViewById(R.id.tv_info_message);

        etLandmark.setText(sp.getString("landmark",""));
        // "description" is shared with ReportDefaultActivity, so text left there appears here.
        etDescription.setText(sp.getString("description",""));

        toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void goBack(View view){
        intent = new Intent(this,PhotoRescueActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Landmark is checked before the comment, so with both empty only the landmark message shows.
     * Whitespace-only input counts as empty after trim.
     */
    public void goNext(View view){
        landmark = etLandmark.getText().toString().trim();
        description = etDescription.getText().toString().trim();

        if(landmark.contentEquals("")){
            toast.setText("Please provide landmark.");
            tvMessage.setText("Please provide landmark.");
            toast.show();
            return;
        }
        if(description.contentEquals("")){
            toast.setText("Write the comment.");
            tvMessage.setText("Write the comment.");
            toast.show();
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        // Writes the info type as a fixed rescue pair, overwriting any "info_type_key" and
        // "info_type_val" stored earlier in the same preferences.
        editor.putString("info_type_key","RESCUE");
        editor.putString("info_type_val","Rescue of person");

        editor.putString("landmark",landmark);
        editor.putString("description",description);

        // commit() is synchronous, so FinishRescueActivity sees these values when it starts.
        editor.commit();

        intent = new Intent(this,FinishRescueActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();

    }
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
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
        AlertDialog alert =builder.create();
        alert.show();
    }
}
