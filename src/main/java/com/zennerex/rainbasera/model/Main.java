/*
 * Gson mapping that reads only an integer versionCode field.
 */
package com.zennerex.rainbasera.model;

import com.google.gson.annotations.SerializedName;

public class Main {
    @SerializedName("versionCode")
    public int versionCode;
}
