package com.galdedex.essentials.api;

import android.content.Context;

import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.antitheft.LockTracerPojo;
import com.galdedex.essentials.entity.dealerKey.DealerResponse;
import com.galdedex.essentials.entity.googlep.GPurchasePOJO;
import com.galdedex.essentials.entity.healthcheck.DeviceHealthResponsePOJO;
import com.galdedex.essentials.entity.trackingRecovery.TrackingDataToSend;
import com.galdedex.essentials.model.licencekey.LicenceKeyModel;
import com.galdedex.essentials.entity.backupdata.BackupDataHistoryCallback;
import com.galdedex.essentials.entity.backupdata.BackupDataHistoryPOJO;
import com.galdedex.essentials.entity.login.User;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.utils.NetworkException;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the app's requests to the web API and reports each result to an APIClientCallback.
 */
public class ApiClient {

    /**
     * Login and OTP answers: {"msg": code, "user": {...}}; the codes that are not a success.
     */
    private static final String LOGIN_SUCCESS = "#000";
    private static final String LOGIN_OTP_PENDING = "#002";
    private static final String LOGIN_WRONG_OTP = "#003";

    private final Context context;
    private final GaldeDexServiceApi service;

    public ApiClient(Context context) {
        this.context = context;
        this.service = MyApplication.getRetrofit().create(GaldeDexServiceApi.class);
    }

    public void register(APIClientCallback<RegisterResponseEntity> callback, String name, String email, String countryIp,
                         String phone, String password, String lat, String lng, String imei, String uniFb,
                         String city, String region, String langId) {
        enqueue(service.registerUser(name, email, countryIp, phone, password, lat, lng, imei, uniFb, city, region, langId), callback);
    }

    public void logInUser(APIClientCallback<User> callback, String email, String password, String imei, String uniFb,
                          boolean isSplash, int langId) {
        enqueueUser(service.loginUser(email, password, imei, uniFb, isSplash ? "1" : "0", langId), callback);
    }

    public void verifyOtp(APIClientCallback<User> callback, String imei, String uniFb, String otp) {
        enqueueUser(service.verifyOtp(imei, uniFb, otp), callback);
    }

    /**
     * An account whose OTP is still pending fails with the message "otpVerification".
     */
    private void enqueueUser(Call<ResponseBody> call, APIClientCallback<User> callback) {
        enqueue(call, new APIClientCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    JsonObject answer = JsonParser.parseString(body.string()).getAsJsonObject();
                    switch (answer.get("msg").getAsString()) {
                        case LOGIN_SUCCESS:
                            callback.onSuccess(new Gson().fromJson(answer.get("user"), User.class));
                            break;
                        case LOGIN_OTP_PENDING:
                            callback.onFailure(new Exception("otpVerification"));
                            break;
                        case LOGIN_WRONG_OTP:
                            callback.onFailure(new Exception(context.getString(R.string.invalid_otp)));
                            break;
                        default:
                            callback.onFailure(new Exception(context.getString(R.string.incorrect_password)));
                    }
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    private <T> void enqueue(Call<T> call, APIClientCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new NetworkException(context.getString(R.string.something_went_wrong_try_again)));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(new NetworkException(context.getString(R.string.check_network)));
            }
        });
    }

    /** The files this account uploaded to its cloud backup (upload_list.php). */
    public void backupDataHistory(BackupDataHistoryCallback callback, String deviceId, String email) {
        enqueue(service.BACKUP_DATA_HISTORY_POJO_CALL(email, deviceId), new APIClientCallback<BackupDataHistoryPOJO>() {
            @Override
            public void onSuccess(BackupDataHistoryPOJO history) {
                callback.backupDataSuccess(history);
            }

            @Override
            public void onFailure(Exception e) {
                callback.backupdataFailure(e.getMessage());
            }
        });
    }

    /**
     * Whether the document tree the user granted on Android 10+ is the root of the primary storage.
     */
    public static boolean isRootPrimaryOrNotForQPlus(Context context) {
        return "content://com.android.externalstorage.documents/tree/primary%3A".equals(
                SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.SCOPED_STORAGE_MAIN_PATH));
    }

    /** Registers a licence key or the trial key for this device (keyregistration.php): "#000" + days, or "#001".."#006". */
    public void checkLicenceKey(String regCode, String email, String machineId, String deviceId, String countryIp,
                                String renew, APIClientCallback<LicenceKeyModel> callback) {
        enqueue(service.checkLicenceKey(regCode, email, machineId, deviceId, null, countryIp, null, null, renew), callback);
    }

    /** Applies a dealer and/or referral code to a licence key (dealer.php): message "1" applied, "0" not. */
    public void applyReferCode(String key, String dealerCode, String referCode, APIClientCallback<DealerResponse> callback) {
        enqueue(service.applyReferCode(key, dealerCode, referCode), callback);
    }

    /** Tells the web API that this device subscribed on Google Play (register_google_user.php). */
    public void googlePUpdate(APIClientCallback<GPurchasePOJO> callback, String imei) {
        enqueue(service.G_PURCHASE_POJO_CALL(imei), callback);
    }

    /** Uploads the phone's contacts, as vCard text, for this device (importcontact.php). */
    public void importContacts(String contacts, String imei, APIClientCallback<Response> callback) {
        enqueue(service.exportContacts(imei, contacts), new APIClientCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                callback.onSuccess(Response.success(body));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    /** Sends this device's current location for the account (location/registration.php). */
    public void updateLocation(String name, String email, String phone, String password, String lat, String lng,
                               String imei, String uniFb, int langId, APIClientCallback<RegisterResponseEntity> callback) {
        enqueue(service.locationUpater(name, email, null, phone, password, lat, lng, imei, uniFb, langId), callback);
    }

    /** Sends tracked locations with the account and device they belong to (location/locationhistess.php). */
    public void sendLocationHistory(TrackingDataToSend trackingData, APIClientCallback<DeviceHealthResponsePOJO> callback) {
        enqueue(service.liveLocationHistory(trackingData), callback);
    }

    /** Records an intruder photo uploaded to the cloud storage, with where and when it was taken (lock_tracker/lock_tracer_cloud.php). */
    public void lockTracerImage(String email, String imei, String fileName, String lat, String lng, String imageTime,
                                APIClientCallback<LockTracerPojo> callback) {
        enqueue(service.lockTracerImage(email, imei, fileName, lat, lng, imageTime), callback);
    }
}
