/*
 * Declares the Retrofit client for one form-encoded POST endpoint, WebUrl.NCS. Every method sends
 * its parameters as named form fields and returns an unsent Call whose body is converted into the
 * named model type. The key field goes with every request, and each method adds its own true/false
 * flag field. A Call does nothing until it is executed or enqueued, and a null String argument is
 * left out of the form rather than sent empty.
 */
package com.zennerex.rainbasera.web;

import com.zennerex.rainbasera.model.ComplaintDetail;
import com.zennerex.rainbasera.model.Complaints;
import com.zennerex.rainbasera.model.Main;
import com.zennerex.rainbasera.model.NearestNightShelters;
import com.zennerex.rainbasera.model.NightShelterDatails;
import com.zennerex.rainbasera.model.ReportRescue;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// All calls share one endpoint; the trailing boolean field selects the action.
public interface APIInterface {
    /**
     * Fetches the Main response, posting only the key and the getversion flag.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<Main> getMain(@Field("key") String key, @Field("getversion") boolean getversion);

    /**
     * lat and lon are sent as text, so the server receives exactly the string the caller formatted
     * for each coordinate.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<NearestNightShelters> getNearestNightShelters(@Field("lat") String lat,
                                                       @Field("lon") String lon,
                                                       @Field("key") String key,
                                                       @Field("getlocalns") boolean getlocalns);
    /**
     * Posts the same fields as getNearestNightShelters but under the flag name getlocalns2. The
     * name sent comes from the annotation, not from the Java parameter name.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<NearestNightShelters> getConnectToNearestNightShelters(@Field("lat") String lat,
                                                       @Field("lon") String lon,
                                                       @Field("key") String key,
                                                       @Field("getlocalns2") boolean getlocalns);
    /**
     * Asks for one shelter by ns_id, sending the caller's lat and lon along with it.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<NightShelterDatails> getNightShelterDatails(@Field("ns_id") String ns_id,
                                                     @Field("lat") String lat,
                                                     @Field("lon") String lon,
                                                     @Field("key") String key,
                                                     @Field("getnsdetails") boolean getnsdetails);

    /**
     * Sends a rescue report as 29 form fields, all text except the nsreport flag. Arguments bind
     * by position, so two swapped String arguments still compile and silently post values into the
     * wrong fields. actn is a text field, not a flag.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<ReportRescue> getReportRescue(@Field("full_name") String full_name,
                                       @Field("mobile") String mobile,
                                       @Field("email_id") String email_id,
                                       @Field("is_employee_key") String is_employee_key,
                                       @Field("is_employee_val") String is_employee_val,
                                       @Field("about_user") String about_user,
                                       @Field("woh_location") String woh_location,
                                       @Field("about_key") String about_key,
                                       @Field("about_val") String about_val,
                                       @Field("info_type_key") String info_type_key,
                                       @Field("info_type_val") String info_type_val,
                                       @Field("ns_code") String ns_code,
                                       @Field("scope") String scope,
                                       @Field("landmark") String landmark,
                                       @Field("description") String description,
                                       @Field("prov") String prov,
                                       @Field("lat") String lat,
                                       @Field("lon") String lon,
                                       @Field("acc") String acc,
                                       @Field("tm") String tm,
                                       @Field("last_address") String last_address,
                                       @Field("mcheck") String mcheck,
                                       @Field("scheck") String scheck,
                                       @Field("soperator") String soperator,
                                       @Field("photo_rescue") String photo_rescue,
                                       @Field("photo_caption") String photo_caption,
                                       @Field("key") String key,
                                       @Field("actn") String actn,
                                       @Field("nsreport") boolean report);

    /**
     * Lists complaints; mcheck and scheck use the same field names as in the rescue report.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<Complaints> getComplaint(@Field("mcheck") String mcheck,
                                  @Field("scheck") String scheck,
                                  @Field("key") String key,
                                  @Field("mycomp") boolean mycomp);

    /**
     * Fetches the detail of one complaint by its reg_id.
     */
    @FormUrlEncoded
    @POST(WebUrl.NCS)
    Call<ComplaintDetail> getComplaintDeatil(@Field("reg_id") String reg_id,
                                       @Field("key") String key,
                                       @Field("regdetail") boolean regdetail);
}
