/*
 * Shows an editable profile form, checks it, and saves it in the default SharedPreferences.
 * onCreate fills the fields from stored values and builds the employment spinner from two parallel
 * lists of keys and labels. onItemSelected keeps empAtKey and empAtVal in step with the spinner.
 * submitForm trims the inputs and checks them in a fixed order, stopping at the first failure. If
 * all checks pass, it writes every field, the spinner position and a "profile_updated" flag, then
 * opens ProfileViewActivity. noChange leaves without saving and picks its destination from whether
 * that flag was ever set.
 */
package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ProfileEditActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{


    SharedPreferences sp;


    public String fullName;
    public String aboutUser;
    public String wohLocation;
    public String mobileNo;
    public String emailId;
    public String empAtKey;
    public String empAtVal;

    /**
     * Spinner labels. NA ("Select") is the placeholder at position 0, and submitForm refuses to
     * save while it is chosen.
     */
    public static final String NA="Select";
    public static final String NGO="Rain Basera NGO staff";
    public static final String DUSIB="DUSIB Employee";
    public static final String OTHER="Other";
    EditText serverMsg;
    EditText etFullName;
    EditText etAboutUser;
    EditText etWohLocation;
    EditText etMobile;
    EditText etEmailId;


    TextView tvMessage;
    TextView tvAboutUser;
    TextView tvWohLocation;

    Spinner spEmployment;
    /**
     * mapEmployment maps short keys to labels. arrEmpValue and arrEmpKey are parallel lists
     * indexed by spinner position, and mkEmpPair fills them together.
     */
    HashMap<String, String> mapEmployment;
    ArrayList<String> arrEmpValue;
    ArrayList<String> arrEmpKey;
    ArrayAdapter adapterEmp;


    Intent intent;
    Toast toast;

    /**
     * The full string must match: one letter, an optional dot or space run, more letters, then any
     * number of groups that each start with a dot (optionally followed by spaces) or with spaces,
     * then letters. "R. Kumar" and "Ravi Kumar" pass. "A", "Ravi K." (ends in a dot) and "Ravi2"
     * fail.
     */
    private static final Pattern FULL_NAME=Pattern.compile("^[A-Za-z](\\.\\s*|\\s+)?[A-Za-z]+((\\.\\s*|\\s+)[A-Za-z]+)*");
    /**
     * matches() needs the whole string to be exactly ten digits, so "98765 43210" or a leading "+"
     * fails.
     */
    private static final Pattern MOBILE_NO=Pattern.compile("^[0-9]{10}");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);


        tvMessage = (TextView) findViewById(R.id.tv_message);
        etFullName = (EditText) findViewById(R.id.full_name);
        etAboutUser = (EditText) findViewById(R.id.about_user);
        etWohLocation = (EditText) findViewById(R.id.et_woh_location);
        etMobile = (EditText) findViewById(R.id.et_mobile_no);
        etEmailId = (EditText) findViewById(R.id.et_email_id);
        tvAboutUser = (TextView) findViewById(R.id.tv_about_you);
        tvWohLocation = (TextView) findViewById(R.id.tv_woh_location);

        spEmployment=(Spinner)findViewById(R.id.sp_employment);
        // onItemSelected stores the chosen key and label in empAtKey and empAtVal, which
        // submitForm later reads.
        spEmployment.setOnItemSelectedListener(this);

            mapEmployment=new HashMap<>();
            mapEmployment.put("NA",NA);
            mapEmployment.put("DUSIB",DUSIB);
            mapEmployment.put("NGO",NGO);
            mapEmployment.put("OTHER",OTHER);

            arrEmpValue=new ArrayList<>();
            arrEmpKey =new ArrayList<>();

            // The call order fixes spinner positions: 0 NA, 1 DUSIB, 2 NGO, 3 OTHER. The stored
            // "sp_employment" value is one of these positions, so reordering these calls would
            // make saved profiles select a different entry.
            mkEmpPair("NA");
            mkEmpPair("DUSIB");
            mkEmpPair("NGO");
            mkEmpPair("OTHER");

            adapterEmp=new ArrayAdapter(this,android.R.layout.simple_spinner_item, arrEmpValue);
            // The open dropdown rows use the app's list_layout, while the closed spinner uses the
            // platform simple_spinner_item.
            adapterEmp.setDropDownViewResource(R.layout.list_layout);
            spEmployment.setAdapter(adapterEmp);


        // Each read defaults to "", so a first visit shows empty fields.
        etFullName.setText(sp.getString("full_name",""));
        etAboutUser.setText(sp.getString("about_user",""));
        etWohLocation.setText(sp.getString("woh_location",""));
        etMobile.setText(sp.getString("mobile",""));
        etEmailId.setText(sp.getString("email_id",""));

        // Restores the saved position. The default 0 selects the "Select" placeholder.
        spEmployment.setSelection(sp.getInt("sp_employment",0));

    }
    /**
     * Returns without saving. If "profile_updated" has never been stored (empty default), it goes
     * to GpsInfoActivity, otherwise to ProfileViewActivity, then finishes this screen.
     */
    public void noChange(View view){

        if (sp.getString("profile_updated","").contentEquals("")){
            intent = new Intent(this, GpsInfoActivity.class);
        } else {
            intent = new Intent(this, ProfileViewActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
    /**
     * Checks run in this order: name, mobile, email, employment, about text, locality. The first
     * failure shows the same problem both as a centered toast and in tvMessage, and returns with
     * nothing written.
     */
    public void submitForm(View view){

        fullName=etFullName.getText().toString().trim();
        aboutUser=etAboutUser.getText().toString().trim();
        wohLocation=etWohLocation.getText().toString().trim();
        mobileNo=etMobile.getText().toString().trim();
        emailId=etEmailId.getText().toString().trim();

        // Trimming turns an input of only spaces into "", so it reports "required" rather than
        // "invalid".
        if (fullName.contentEquals("")){
            toast.setText("Full name is required.");
            tvMessage.setText("Full name is required.");
            toast.show();
            return;
        } else if (!FULL_NAME.matcher(fullName).matches()){
            toast.setText("Invalid character in full name.");
            tvMessage.setText("Invalid character in full name.");
            toast.show();
            return;
        }
        if (mobileNo.contentEquals("")){
            toast.setText("Mobile no. is required.");
            tvMessage.setText("Mobile no. is required.");
            toast.show();
            return;
        } else if (!MOBILE_NO.matcher(mobileNo).matches()){
            toast.setText("Only 10 digit mobile no. is acceptable.");
            tvMessage.setText("Enter only 10 digit mobile no.");
            toast.show();
            return;
        }

        if (emailId.contentEquals("")){
            toast.setText("Email id is required.");
            tvMessage.setText("Email id is required.");
            toast.show();
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()){
            toast.setText("Invalid Email id.");
            tvMessage.setText("Invalid Email id.");
            toast.show();
            return;
        }

        // empAtKey is "NA" while the spinner sits on position 0.
        if (empAtKey.contentEquals("NA")){
            toast.setText("Select, whether you are a DUSIB Employee.");
            tvMessage.setText("Select, whether you are a DUSIB Employee.");
            toast.show();
            return;
        }

        if (aboutUser.contentEquals("")){
            toast.setText("Please tell something about you.");
            tvMessage.setText("Please tell something about you.");
            toast.show();
            return;
        }

        if (wohLocation.contentEquals("")){
            toast.setText("Your locality please.");
            tvMessage.setText("Your locality please.");
            toast.show();
            return;
        }

        // All values go through one editor. commit() writes synchronously before the next screen
        // starts, so ProfileViewActivity reads the new values.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("full_name",fullName);
        editor.putString("about_user",aboutUser);
        editor.putString("woh_location",wohLocation);
        editor.putString("mobile",mobileNo);
        editor.putString("email_id",emailId);

        // Stores both the label, which ProfileViewActivity displays, and the key. The position on
        // the next line lets onCreate restore the spinner.
        editor.putString("is_employee_val",empAtVal);
        editor.putString("is_employee_key",empAtKey);
        editor.putInt("sp_employment",spEmployment.getSelectedItemPosition());

        // Marks the profile as saved. noChange uses this value to choose where to return.
        editor.putString("profile_updated","YES");

        editor.commit();

        tvMessage.setText("");
        intent = new Intent(this,ProfileViewActivity.class);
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the sp_employment spinner is handled. The selected position indexes both parallel
        // lists, so position 2 yields key "NGO" and label "Rain Basera NGO staff".
        switch (parent.getId()){
            case R.id.sp_employment:
                empAtVal=arrEmpValue.get(parent.getSelectedItemPosition());
                empAtKey=arrEmpKey.get(parent.getSelectedItemPosition());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Appends the label and the key at the same index, which keeps the two lists aligned with
     * spinner positions. A key absent from mapEmployment would add a null label.
     */
    private void mkEmpPair(String text){
        arrEmpValue.add(mapEmployment.get(text));
        arrEmpKey.add(text);
    }
}
