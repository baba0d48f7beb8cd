/*
 * Collects a free-text description for a report and stores it under "description" in the default
 * SharedPreferences. onCreate pre-fills the box from that key, so returning to the screen shows
 * the earlier text. goNext refuses blank input, commits the text and moves on to PhotoActivity.
 * goBack returns to InfoActivity without saving.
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

public class ReportDefaultActivity extends AppCompatActivity{

    TextView tvMessage;
    EditText etDesc;
    SharedPreferences sp;
    String desc;
    Intent intent;
    List<String> infoAbout;
    List<String> infoAboutKey;
    List<String> infoType;
    List<String> infoTypeKey;

    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_default);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        etDesc = (EditText) findViewById(R.id.et_landmark);
        tvMessage = (TextView) findViewById(R.id.tv_info_message);

        // ReportRescueActivity also reads and writes "description", so text typed on either screen
        // appears here.
        etDesc.setText(sp.getString("description",""));

        toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Nothing is written, so edits made on this screen since it opened are dropped.
     */
    public void goBack(View view){
        intent = new Intent(this,InfoActivity.class);
        startActivity(intent);
        finish();
    }

    public void goNext(View view){
        desc = etDesc.getText().toString().trim();

        // Trimming first means input of only spaces or newlines is rejected as empty.
        if(desc.contentEquals("")){
            toast.setText("Please provide the details of complaint/donation/suggestion etc.");
            tvMessage.setText("Please provide the details.");
            toast.show();
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("description",desc);

        // commit() writes synchronously, so the stored description is in place before
        // PhotoActivity starts.
        editor.commit();
        intent = new Intent(this,PhotoActivity.class);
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
