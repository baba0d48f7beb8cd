/*
 * Gson mapping of shelter names and ids as two string lists; a missing key leaves its list null.
 */
package com.zennerex.rainbasera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearestNightShelters {

    @SerializedName("ns_name")
    @Expose
    public ArrayList<String> nsName = null;
    @SerializedName("ns_id")
    @Expose
    public ArrayList<String> nsId = null;

}
