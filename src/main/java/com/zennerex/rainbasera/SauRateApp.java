/*
 * Decides when to show a rate-this-app dialog, using values kept in the default shared
 * preferences, and opens the store listing if the user agrees. The constructor records the
 * first-run time and counts each construction as one launch. triggerDialog shows the dialog once
 * five days have passed and the launch count is a multiple of 10, or of 50 after the user has
 * chosen to rate.
 */
package com.zennerex.rainbasera;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class SauRateApp {

    Context context;
    AlertDialog.Builder alertDialog;
    Intent intent;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    private static final String APP_PNAME = "com.zennerex.dusibgpsapp";

    public SauRateApp(Context c){
        this.context = c;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();

        long now = System.currentTimeMillis();
        // Using now as the default makes installedAt equal now only when nothing was stored yet,
        // which marks the first run.
        long installedAt = sp.getLong("installed_at",now);

        if (installedAt == now){
            editor.putLong("installed_at",now);
            editor.putBoolean("show_dialog",true);
            editor.putInt("launch_count",0);
        }

        int launch_count = sp.getInt("launch_count",0);
        // Every construction adds one launch; on the first run the count goes from 0 to 1.
        launch_count++; editor.putInt("launch_count",launch_count);

        editor.apply();
    }

    public void triggerDialog() {
        long days = 5;
        // 5 × 24 × 60 × 60 × 1000 = 432000000 ms.
        long milliSeconds = days * 24 * 60 *60 *1000;
        long installedAt = sp.getLong("installed_at",System.currentTimeMillis());
        long triggerTime = installedAt + milliSeconds;
        int after_launch_num = 10;
        boolean show_dialog = sp.getBoolean("show_dialog",false);
        if (!show_dialog) after_launch_num = 50;
        long now = System.currentTimeMillis();
        if (now < triggerTime) return;
        int launch_count = sp.getInt("launch_count",1);
        // For example, with show_dialog true and launch_count 20, 20 % 10 == 0, so the dialog
        // shows; at 25 it does not.
        if (launch_count % after_launch_num != 0) return;
        else showDialog();
    }

    public void showDialog() {
        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Rate This App");
        alertDialog.setIcon(R.mipmap.ic_rate);
        alertDialog.setMessage("If you like using this app, please take a moment to rate it. Thanks for your support!");

        alertDialog.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing show_dialog moves later prompts to every 50th launch.
                editor = sp.edit();
                editor.putBoolean("show_dialog",false);
                editor.apply();
                rateNow();
            }
        });

        alertDialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                remindMe();
            }
        });

        alertDialog.show();
    }

    public void rateNow(){
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="+APP_PNAME));
        // startActivity throws ActivityNotFoundException when no installed app handles the store
        // URI, and a toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app store found on this device.", Toast.LENGTH_LONG).show();
        }
    }

    public void remindMe(){

    }

}
