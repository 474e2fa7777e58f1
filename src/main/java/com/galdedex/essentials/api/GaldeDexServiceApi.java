/*
 * Declares the Retrofit contract for the app's backend calls. Each method maps to a path resolved
 * against the Retrofit instance's base URL. Its annotations decide whether an argument travels as
 * a URL query parameter, a form field, a multipart part or a converted request body. Calling a
 * method only builds a Call, and nothing is sent until the caller executes or enqueues it. The
 * configured converter turns the response into the declared type, while methods typed ResponseBody
 * hand back the raw response for the caller to parse.
 */
package com.galdedex.essentials.api;

import com.galdedex.essentials.entity.antitheft.LockTracerPojo;
import com.galdedex.essentials.entity.backupdata.BackupDataHistoryPOJO;
import com.galdedex.essentials.entity.dealerKey.DealerResponse;
import com.galdedex.essentials.entity.demo.DemoResponse;
import com.galdedex.essentials.entity.googlep.GPurchasePOJO;
import com.galdedex.essentials.entity.healthcheck.DeviceHealthResponsePOJO;
import com.galdedex.essentials.entity.register.GeoResponse;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.entity.trackingRecovery.TrackingDataToSend;
import com.galdedex.essentials.model.licencekey.LicenceKeyModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GaldeDexServiceApi {
    /**
     * Sends the file bytes as one or more multipart parts plus a part named "file" carrying the
     * name. The email, IMEI, name, size and hash go in the URL query string, so the payload and
     * its metadata arrive in a single request.
     */
    @Multipart
    @POST("upload.php")
    Call<DemoResponse> uploadBackUpFile(@Part MultipartBody.Part[] file,
                                        @Part("file") RequestBody fileName,
                                        @Query("email") String email,
                                        @Query("imei") String imeiNumber,
                                        @Query("file_name") String fileNameString,
                                        @Query("file_size") String fileSize,
                                        @Query("file_hash") String fileHash);

    /**
     * The IMEI key here is "Imei" with a capital I, while the upload and contact calls use "imei".
     * Each key has to stay exactly as the server expects.
     */
    @POST("androidlive/upload_list.php")
    Call<BackupDataHistoryPOJO> BACKUP_DATA_HISTORY_POJO_CALL(@Query("email") String email, @Query("Imei") String imeiNumber);

    /**
     * To get back ip address
     */
    @GET("json")
    Call<GeoResponse> getLocation();

    @GET
    Call<ResponseBody> importContacts(@Url String url);

    @FormUrlEncoded
    @POST("androidlive/importcontact.php")
    Call<ResponseBody> exportContacts(@Query("imei") String imei,@Field("contact") String contactsJSON);

    /**
     * This api will be used to register an device and check for its validation
     */
    @GET("androidlive/keyregistration.php")
    Call<LicenceKeyModel> checkLicenceKey(
            @Query("RegCode") String RegCode,
            @Query("Email") String Email,
            @Query("MachineID") String MachineID,
            @Query("DeviceID") String Deviceid,
            @Query("ProdID") String ProdID,
            @Query("CountryIP") String IPorNAT,
            @Query("up") String up,
            @Query("sms") String sms,
            @Query("renew") String renew);

    /**
     * Register an user
     */
    @GET("androidlive/registration.php")
    Call<RegisterResponseEntity> registerUser(
            @Query("Name") String Name,
            @Query("Email") String Email,
            @Query("CountryIP") String CountryIP,
            @Query("No") String No,
            @Query("Password") String Password,
            @Query("Lat") String Lat,
            @Query("Long") String Lng,
            @Query("Imei") String Imei,
            @Query("uni_fb") String uni_fb,
            @Query("city") String city,
            @Query("region") String region,
            @Query("lang_id") String langId);


    /**
     * User login api
     */
    @GET("androidlive/login.php")
    Call<ResponseBody> loginUser(
            @Query("username") String userName,
            @Query("password") String password,
            @Query("Imei") String imei,
            @Query("uni_fb") String fb_id,
            @Query("isSplash") String isSplash,
            @Query("lang_id") int langId);
    /**
     * OTP verification
     */
    @FormUrlEncoded
    @POST("androidlive/api/otp_verification.php")
    Call<ResponseBody> verifyOtp(
            @Field("Imei") String Imei,
            @Field("uni_fb") String fb_id,
            @Field("otp") String otp);

    /**
     * Live location
     *
     * @param email  : email id
     * @param Imei   : unique id
     * @param lat    : latitude
     * @param lng    : longitude
     * @param langId : language id
     */
    @GET("androidlive/location/registration.php")
    Call<RegisterResponseEntity> locationUpater(
            @Query("Name") String Name,
            @Query("Email") String email,
            @Query("CountryIP") String CountryIP,
            @Query("No") String No,
            @Query("Password") String password,
            @Query("Lat") String lat,
            @Query("Long") String lng,
            @Query("Imei") String Imei,
            @Query("uni_fb") String uni_fb,
            @Query("lang_id") int langId);

    /**
     * Live location History updater
     *
     * @param trackDataToSend : POJO contains all details
     */
    @POST("androidlive/location/locationhistess.php")
    Call<DeviceHealthResponsePOJO> liveLocationHistory(
            @Body TrackingDataToSend trackDataToSend);
    /**
     * Save lock tracer image in server
     */
    @FormUrlEncoded
    @POST("androidlive/lock_tracker/lock_tracer_cloud.php")
    Call<LockTracerPojo> traceImageServer(
            @Field("email") String email,
            @Field("imei") String imei,
            @Field("file_name") String image_name,
            @Field("lat") String lat,
            @Field("long") String lng,
            @Field("image_time") String image_time);

    /**
     * GOOGLE PLAY PURCHASE USER UPDATE
     */
    @FormUrlEncoded
    @POST("androidlive/register_google_user.php")
    Call<GPurchasePOJO> G_PURCHASE_POJO_CALL(@Field("imei") String imei_new);

    /**
     * Apply Dealer key
     */
    @POST("androidlive/dealer.php")
    Call<DealerResponse> applyReferCode(
            @Query("key") String key,
            @Query("dealer_code") String dealerCode,
            @Query("refer_code") String refercode);

    /**
     * Lock tracer api
     */
    @FormUrlEncoded
    @POST("androidlive/lock_tracker/lock_tracer_cloud.php")
    Call<LockTracerPojo> lockTracerImage(
            @Field("email") String email,
            @Field("imei") String imei,
            @Field("file_name") String imageName,
            @Field("lat") String lat,
            @Field("long") String lng,
            @Field("image_time") String image_time);
}
