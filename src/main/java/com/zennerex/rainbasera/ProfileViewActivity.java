/*
 * Displays the profile stored by ProfileEditActivity as read-only text. onCreate copies the saved
 * name, about text, locality, mobile, email and employment label from the default
 * SharedPreferences into TextViews. If any of the five text fields reads as the empty default, it
 * sends the user to ProfileEditActivity and finishes instead. Button handlers move on to the edit
 * form, InfoActivity or DashboardActivity. Each handler clears the activities above the target
 * from the back stack, disables the transition animation and finishes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ProfileViewActivity extends AppCompatActivity {


    SharedPreferences sp;


    public String fullName;
    public String aboutUser;
    public String wohLocation;
    public String mobileNo;
    public String emailId;
    public String empAtVal;


    TextView serverMsg;
    TextView etFullName;
    TextView etAboutUser;
    TextView etWohLocation;
    TextView etMobile;
    TextView etEmailId;
    TextView etEmpAtVal;

    TextView tvMessage;


    Intent intent;
    Toast toast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);


        tvMessage = (TextView) findViewById(R.id.tv_message);
        etFullName = (TextView) findViewById(R.id.full_name);
        etAboutUser = (TextView) findViewById(R.id.about_user);
        etWohLocation = (TextView) findViewById(R.id.et_woh_location);
        etMobile = (TextView) findViewById(R.id.et_mobile_no);
        etEmailId = (TextView) findViewById(R.id.et_email_id);

        etEmpAtVal=(TextView)findViewById(R.id.is_dusib_employee);


        // Each read defaults to "" when the key was never stored.
        fullName = sp.getString("full_name","");
        aboutUser = sp.getString("about_user","");
        wohLocation = sp.getString("woh_location","");
        mobileNo = sp.getString("mobile","");
        emailId = sp.getString("email_id","");

        // Shows the stored label (for example "DUSIB Employee") rather than the key, so the text
        // matches what the spinner showed.
        empAtVal = sp.getString("is_employee_val","");


        etFullName.setText(fullName);
        etAboutUser.setText(aboutUser);
        etWohLocation.setText(wohLocation);

        etMobile.setText(mobileNo);
        etEmailId.setText(emailId);
        etEmpAtVal.setText(empAtVal);

        if (fullName==""||aboutUser==""||wohLocation==""||mobileNo==""||emailId==""){
            // Finishing right after starting the edit form means this view does not remain beneath
            // it.
            intent = new Intent(this,ProfileEditActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reopens the edit form. ProfileEditActivity pre-fills itself from the same stored keys.
     */
    public void editProfile(View view){
        intent = new Intent(this,ProfileEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
    /**
     * Saves nothing and only advances to InfoActivity, since the profile was already written by
     * the edit screen.
     */
    public void submitForm(View view){

        intent = new Intent(this,InfoActivity.class);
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

    /**
     * Returns to DashboardActivity, clearing the activities above it and finishing this one.
     */
    public void goBackCP(View view){

        intent = new Intent(this,DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();

    }
}
