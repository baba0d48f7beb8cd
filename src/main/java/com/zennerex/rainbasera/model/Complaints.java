/*
 * Gson mapping of a complaints response: success and message as strings, plus id and detail string
 * lists that stay null when absent.
 */
package com.zennerex.rainbasera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Complaints {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("id")
    @Expose
    public ArrayList<String> id = null;
    @SerializedName("detail")
    @Expose
    public ArrayList<String> detail = null;

}
