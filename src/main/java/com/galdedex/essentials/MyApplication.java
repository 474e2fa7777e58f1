package com.galdedex.essentials;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: keeps itself so that the web API's Retrofit can be built anywhere.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * True while the remote ringer (RingerService) is sounding; WarningSoungService rings for it too.
     */
    private boolean ringing;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Retrofit on the app's web API (the setting api_base_url).
     */
    public static Retrofit getRetrofit() {
        return getRetrofit(instance.getString(R.string.api_base_url));
    }

    /**
     * Retrofit on the given server; its callbacks run on the main thread.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public boolean isRinging() {
        return ringing;
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }
}
