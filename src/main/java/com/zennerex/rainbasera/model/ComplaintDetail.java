/*
 * Gson mapping of a response with a message string and two string data values.
 */
package com.zennerex.rainbasera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComplaintDetail {

    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("data")
    @Expose
    public String data;
    @SerializedName("data1")
    @Expose
    public String data1;

}
