/*
 * Uploads a file as a multipart request through the app's Retrofit service and reports the outcome
 * through the caller's upload callbacks. The request also carries the stored user email, a phone
 * identifier, the file name, its size in whole megabytes and its MD5. Upload progress comes from
 * wrapping the file in ProgressRequestBody with those same callbacks. The phone identifier comes
 * from getDeviceId, which reads the IMEI on API 26 and later and the older device ID call below
 * that. Both static methods overwrite the shared static context with the one passed in.
 */
package com.galdedex.essentials.utils.anitheft;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.adapter.scan.ThreatDetectedAdapter;
import com.galdedex.essentials.api.GaldeDexServiceApi;
import com.galdedex.essentials.entity.demo.DemoResponse;
import com.galdedex.essentials.entity.demo.ProgressRequestBody;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.encryption.EncryptionActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiTheftHelper {

    /**
     * Overwritten by every call to uploadFile or getDeviceId; getDeviceId reads the telephony
     * service through it right after setting it.
     */
    public static Context mContext;

    public static void uploadFile(File myFile, Context mContext, ProgressRequestBody.UploadCallbacks uploadCallbacks) {

        AntiTheftHelper.mContext = mContext;
        MultipartBody.Part[] fileBody = new MultipartBody.Part[1];

        ProgressRequestBody fileForWeb = new ProgressRequestBody(myFile, uploadCallbacks);
        // The part is sent under the form field name "file" with the file's own name, and its body
        // reports progress as it is written.
        fileBody[0] = MultipartBody.Part.createFormData("file", myFile.getName(), fileForWeb);//pass it like this

        RequestBody someData = RequestBody.create(MediaType.parse("text/plain"), "Simple Files");
        // Integer division truncates, so a 2,621,440-byte file (2.5 MB) is sent as "2 MB" and
        // anything under 1,048,576 bytes as "0 MB".
        long fileSizeInMB = myFile.length() / 1024L / 1024L;
        // The whole-file MD5 is computed on the calling thread before the request is built and
        // queued.
        String fileMD5 = EncryptionActivity.fileToMD5(myFile.getPath());

        GaldeDexServiceApi service = MyApplication.getRetrofit().create(GaldeDexServiceApi.class);
        // The device identifier argument may be null when READ_PHONE_STATE is not granted, and it
        // is passed on as is.
        Call<DemoResponse> fileUploadResponseCall = service.uploadBackUpFile(fileBody,
                someData,
                SharedPrefsUtils.getStringPreference(mContext, SharedPrefsUtils.USER_EMAIL),
                getDeviceId(mContext),
                myFile.getName(),
                fileSizeInMB + " MB",
                fileMD5);


        // enqueue runs the request asynchronously; Retrofit invokes either onResponse or
        // onFailure, so each upload ends in one onFinish or one onError.
        fileUploadResponseCall.enqueue(new Callback<DemoResponse>() {
            @Override
            public void onResponse(Call<DemoResponse> call, Response<DemoResponse> response) {
                DemoResponse demoResponse = response.body();
                Log.d(ThreatDetectedAdapter.TAG, "onResponse: uploaded");
                // Only the HTTP status decides: a status outside 200–299 is reported as an error
                // even though a response arrived, and the parsed body is not consulted.
                if (response.isSuccessful()) {
                    uploadCallbacks.onFinish();
                } else {
                    uploadCallbacks.onError();
                }
            }

            @Override
            public void onFailure(Call<DemoResponse> call, Throwable t) {
                Log.e(ThreatDetectedAdapter.TAG, "onFailure: " + t.getMessage());
                Log.e(ThreatDetectedAdapter.TAG, "onFailure: " + t);
                Log.e(ThreatDetectedAdapter.TAG, "onFailure: " + t.getStackTrace());
                uploadCallbacks.onError();
            }
        });

    }

    public static String getDeviceId(Context mContext) {
        AntiTheftHelper.mContext = mContext;
        // getImei exists from API 26 (O); lower levels use getDeviceId instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager) AntiTheftHelper.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns null and does not request the
            // permission.
            if (ActivityCompat.checkSelfPermission(AntiTheftHelper.mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            } else if (telephonyManager.getImei() == null) {
                // A null identifier from the telephony service is replaced by a fixed
                // fifteen-character string of zeros.
                return "000000000000000";
            } else {
                return telephonyManager.getImei();
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) AntiTheftHelper.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(AntiTheftHelper.mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            } else if (telephonyManager.getDeviceId() == null) {
                return "000000000000000";
            } else {
                return telephonyManager.getDeviceId();
            }
        }
    }

}
