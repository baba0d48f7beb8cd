/*
 * Start screen that checks location, network connectivity and a stored version number, shows each
 * as a coloured status button, and gates the move to GpsInfoActivity on them. onCreate records
 * device details in default shared preferences and evaluates the three flags once. When online, it
 * also fires a request whose version number is saved for the next evaluation. The flags are not
 * refreshed in place; onRestart and reloadMainActivity relaunch the activity so that onCreate runs
 * the checks again. nextPage and the three check buttons read the same flags and open the matching
 * dialog when one is false.
 */
package com.zennerex.rainbasera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.zennerex.rainbasera.model.Main;
import com.zennerex.rainbasera.web.APIClient;
import com.zennerex.rainbasera.web.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    String TAG = "MainActivity";
    Intent intent;
    Button gpsStatus, internetStatus, updateStatus;
    Toast toast;
    Context context;
    SharedPreferences sp;
    /**
     * One editor is shared by onCreate, the network callback and the permission listener; each of
     * them calls commit after its puts.
     */
    SharedPreferences.Editor editor;
    /**
     * Computed once in onCreate and read by nextPage and the check buttons; they change only when
     * the activity is created again.
     */
    boolean isGpsEnabled, isInternetEnabled;
    boolean isUpdated;
    APIInterface apiInterface;
    TelephonyManager tm;
    SauNwLocHelper sauNwLocHelper;
    SauGpsHelper sauGpsHelper;
    SauPsvLocHelper sauPsvLocHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        Log.e(TAG, "scheck ** " + Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        // The Android ID and the carrier name are stored at startup under scheck and soperator,
        // whatever the permission outcome.
        editor.putString("scheck", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        editor.putString("soperator", tm.getNetworkOperatorName());
        editor.commit();

        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        gpsStatus = (Button) findViewById(R.id.btn_status_gps);
        internetStatus = (Button) findViewById(R.id.btn_status_internet);
        updateStatus = (Button) findViewById(R.id.btn_update_status);

        //check gps enable or not
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Starts false so that an exception from the provider query counts as GPS off.
        isGpsEnabled = false;
        try {
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception e){
        }

        if(!isGpsEnabled) {
            gpsStatus.setText("OFF");
            gpsStatus.setTextColor(Color.RED);
        }
        else{
            gpsStatus.setText("ON");
            gpsStatus.setTextColor(Color.parseColor("#ff009900"));
        }

        //check internet connection
        if(!isConn()) {
            internetStatus.setText("OFF");
            internetStatus.setTextColor(Color.RED);
            isInternetEnabled = false;
        }
        else{
            internetStatus.setText("ON");
            internetStatus.setTextColor(Color.parseColor("#ff009900"));
            isInternetEnabled = true;
            // The version request is sent only when online; its result is stored for later and not
            // used for the update status shown below.
            getApiCall();
        }

        //check for update
        if(sp.getInt("latestVersion", 0) > 3) {
            // latestVersion is the value saved by an earlier response, or 0 by default, because
            // this run's request cannot have returned while onCreate is still running. Above 3
            // counts as outdated: a stored 4 shows NOT UPDATED, while 0 or 3 shows UPDATED.
            updateStatus.setText("NOT UPDATED");
            updateStatus.setTextColor(Color.RED);
            isUpdated = false;
        }
        else{
            updateStatus.setText("UPDATED");
            updateStatus.setTextColor(Color.parseColor("#ff009900"));
            isUpdated = true;
        }

        // get & save device id
        checkPermission();
    }

    public void getApiCall() {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // A random key string is sent with each request, for example "0.152...".
        String key = String.valueOf(Math.random());
        Call<Main> call = apiInterface.getMain(key, true);

        call.enqueue(new Callback<Main>() {
            @Override
            public void onResponse(Call<Main> call, Response<Main> response) {
                Log.e(TAG, "APIuploadMedia api start-end " + new Gson().toJson(response.body()));
                Main main = response.body();
                // A null body, for example on an error status, leaves any earlier latestVersion
                // untouched.
                if (main != null) {
                    editor.putInt("latestVersion", main.versionCode);
                    editor.commit();
                }
            }

            @Override
            public void onFailure(Call<Main> call, Throwable t) {
                // A failure is only logged; the update status then keeps relying on whatever
                // version was stored before.
                Log.e(TAG, "Failed " +  t.getMessage());
            }
        });
    }

    public void checkPermission() {
        // On grant the Android ID is stored under mcheck; on denial a toast lists the refused
        // permissions and nothing is saved.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.e(TAG, "Permission Granted");
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.e(TAG, "deviceId " + deviceId);
                editor.putString("mcheck", deviceId);
                editor.commit();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // Phone state, camera, fine and coarse location and external storage are requested
        // together; the denied message points the user to the system permission settings.
        TedPermission.create()
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity, for instance from a settings screen opened by one of the
        // dialogs, launches a new instance and finishes the old one, so onCreate recomputes every
        // status.
        intent = new Intent(MainActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void nextPage(View view) {
        // Checks run in a fixed order of location, network, then update, and only the first
        // failing one shows its dialog.
        if(!isGpsEnabled) {
            askToEnableLocation();
            return;
        }

        if(!isInternetEnabled) {
            alertNetworkConnection();
            return;
        }

        if(!isUpdated) {
            askForUpdate();
            return;
        }
        // CLEAR_TOP together with finish leaves no MainActivity behind the next screen.
        intent = new Intent(MainActivity.this, GpsInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    public void reloadMainActivity(View view) {
        // Same relaunch as onRestart, triggered from the layout, so every check runs again.
        intent = new Intent(MainActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    public boolean isConn() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means an active network exists and reports itself connected; with no active
        // network the result is false.
        if (connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected())
            return true;
        return false;
    }

    public void alertNetworkConnection(){

        // setup the alert builder

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Network Failed");
        alertDialog.setIcon(R.mipmap.ic_alert);
        alertDialog.setMessage("Internet connection could not be established. Please check the setting and try again.");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Opens the data roaming settings screen; if launching it throws, for example
                    // when no activity handles that action, the general settings screen opens
                    // instead.
                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the start screen itself, not just the dialog.
                finish();
            }
        });

        alertDialog.show();
    }

    public void askToEnableLocation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Enable Location");
        alertDialog.setIcon(R.mipmap.ic_alert);
        alertDialog.setMessage("For using this application you need to enable location service.");

        alertDialog.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Uses request code 0; coming back from the settings screen triggers onRestart,
                // which rebuilds this activity and checks GPS again.
                startActivityForResult(intent, 0);
            }
        });

        alertDialog.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the start screen.
                finish();
            }
        });

        alertDialog.show();
    }

    public void askForUpdate() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Update Required");
        alertDialog.setIcon(R.mipmap.ic_alert);
        alertDialog.setMessage("Welcome! You are using the latest version of the Rain Basera App.\nIf the app is already updated, please ignore the message \"Not Updated.\"");

        alertDialog.setPositiveButton("Update Link", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the update page in whichever app handles a web link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/"));
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Next", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Next goes on to GpsInfoActivity just as nextPage would, so an outdated version
                // does not block the user.
                intent = new Intent(MainActivity.this, GpsInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed without a choice; Yes finishes this activity.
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

    public void checkInternet(View view) {
        // These status buttons read the flags set in onCreate instead of checking again, so a
        // change made since then shows only after a relaunch.
        if(!isInternetEnabled) {
            alertNetworkConnection();
            return;
        }
        toast.setText("Already OK. Press continue.");
        toast.show();
    }

    public void checkGpsStatus(View view) {
        // Same pattern for location: the dialog opens only when the stored GPS flag is false.
        if(!isGpsEnabled) {
            askToEnableLocation();
            return;
        }
        toast.setText("Already OK. Press continue.");
        toast.show();
    }

    public void checkForUpdate(View view) {
        // Same pattern for the version: the update dialog opens only when the stored flag marks
        // the app as outdated.
        if(!isUpdated) {
            askForUpdate();
            return;
        }
        toast.setText("Already OK. Press continue.");
        toast.show();
    }
}
