package com.galdedex.essentials.api;

import android.content.Context;

import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.login.User;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.utils.NetworkException;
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
}
