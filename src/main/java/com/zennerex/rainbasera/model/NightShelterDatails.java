/*
 * Gson mapping of one night shelter record: name, type, status, capacity, areas, coordinates,
 * current figures, and a person, mobile and email for the agency, division, revenue district,
 * caretaker and the ae and hrc entries. Every field is a String, so numbers arrive as text, and
 * any key missing from the JSON leaves its field null. @Expose only has an effect when Gson is
 * built to exclude fields without it.
 */
package com.zennerex.rainbasera.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NightShelterDatails {

    @SerializedName("ns_name")
    @Expose
    public String nsName;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("agency_id")
    @Expose
    public String agencyId;
    @SerializedName("reporting_num")
    @Expose
    public String reportingNum;
    /**
     * The distance is stored as text, so it must be parsed before comparing; as strings, "10"
     * sorts before "9".
     */
    @SerializedName("distance")
    @Expose
    public String distance;
    /**
     * capacity and capacity_rev come as separate strings, and nothing here relates one to the
     * other.
     */
    @SerializedName("capacity")
    @Expose
    public String capacity;
    @SerializedName("assembly_name")
    @Expose
    public String assemblyName;
    @SerializedName("ae_email")
    @Expose
    public String aeEmail;
    @SerializedName("caretaker_mobile")
    @Expose
    public String caretakerMobile;
    @SerializedName("agency_mobile")
    @Expose
    public String agencyMobile;
    @SerializedName("backlog")
    @Expose
    public String backlog;
    @SerializedName("revenue_dist_mobile")
    @Expose
    public String revenueDistMobile;
    @SerializedName("capacity_rev")
    @Expose
    public String capacityRev;
    @SerializedName("plot_area")
    @Expose
    public String plotArea;
    @SerializedName("division_email")
    @Expose
    public String divisionEmail;
    /**
     * xcord and ycord hold the position as strings; a caller building a map point must parse both,
     * and a null or empty value will fail parsing.
     */
    @SerializedName("xcord")
    @Expose
    public String xcord;
    @SerializedName("purpose")
    @Expose
    public String purpose;
    @SerializedName("ae_mobile")
    @Expose
    public String aeMobile;
    /**
     * The day and night figures are delivered separately as curr_day_per_occ and
     * curr_night_per_occ.
     */
    @SerializedName("curr_day_per_occ")
    @Expose
    public String currDayPerOcc;
    @SerializedName("revenue_dist_name")
    @Expose
    public String revenueDistName;
    @SerializedName("division_mobile")
    @Expose
    public String divisionMobile;
    @SerializedName("revenue_dist_email")
    @Expose
    public String revenueDistEmail;
    @SerializedName("ycord")
    @Expose
    public String ycord;
    @SerializedName("division_name")
    @Expose
    public String divisionName;
    /**
     * A second reporting number kept beside reporting_num; either can be null if the JSON leaves
     * it out.
     */
    @SerializedName("reporting_num_2")
    @Expose
    public String reportingNum2;
    @SerializedName("ae_person")
    @Expose
    public String aePerson;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("caretaker_person")
    @Expose
    public String caretakerPerson;
    @SerializedName("build_area")
    @Expose
    public String buildArea;
    @SerializedName("agency_email")
    @Expose
    public String agencyEmail;
    @SerializedName("hrc_name")
    @Expose
    public String hrcName;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("curr_night_per_occ")
    @Expose
    public String currNightPerOcc;
    @SerializedName("agency_name")
    @Expose
    public String agencyName;
    @SerializedName("drinking_water_source")
    @Expose
    public String drinkingWaterSource;
    @SerializedName("curr_rep_no")
    @Expose
    public String currRepNo;
    @SerializedName("agency_person")
    @Expose
    public String agencyPerson;
    @SerializedName("gp_name")
    @Expose
    public String gpName;
    @SerializedName("revenue_dist_person")
    @Expose
    public String revenueDistPerson;
    /**
     * msg comes in the same object as the shelter data, so a single response carries both the
     * status text and the record.
     */
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("hrc_mobile")
    @Expose
    public String hrcMobile;
    @SerializedName("hrc_person")
    @Expose
    public String hrcPerson;
    @SerializedName("hrc_email")
    @Expose
    public String hrcEmail;
    @SerializedName("division_person")
    @Expose
    public String divisionPerson;
    @SerializedName("food")
    @Expose
    public String food;
    @SerializedName("data5")
    @Expose
    public String data5;
    @SerializedName("ns_id")
    @Expose
    public String nsId;

}
