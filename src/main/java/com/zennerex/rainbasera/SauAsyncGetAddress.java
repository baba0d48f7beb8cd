/*
 * The constructor stores the context and the coordinates. doInBackground asks the activity's
 * geocoder for at most one address and joins its lines. onPostExecute runs on the main thread, so
 * it may set the view. The context is cast to GpsInfoActivity in both methods, so it must be one.
 */
package com.zennerex.rainbasera;

import android.content.Context;
import android.location.Address;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the address of a fix off the main thread with the geocoder of the GpsInfoActivity that
 * started it, shows it there and saves it as "last_address".
 */
public class SauAsyncGetAddress extends AsyncTask<Void, Void, String> {

    private Context context;
    private double latitude;
    private double longitude;

    public SauAsyncGetAddress(Context context, double latitude, double longitude) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The last argument caps the result at one address.
            List<Address> addresses = ((GpsInfoActivity) context).geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                // Lines are joined with ", ", so "A" and "B" give "A, B". An address with no lines
                // has a max index of -1, the loop does not run, and the result is "", which is not
                // null.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
                }
                return lines.toString();
            }
        } catch (IOException e) {
        }
        // Both an IOException and an empty result end as null.
        return null;
    }

    @Override
    protected void onPostExecute(String address) {
        // A null result leaves both the shown address and the saved "last_address" unchanged.
        if (address == null)
            return;
        ((GpsInfoActivity) context).tvAddress.setText(address);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_address", address).apply();
    }
}
