package com.galdedex.essentials.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * Small helpers shared by the screens that talk to the web API.
 */
public final class HelperUtils {

    private HelperUtils() {
    }

    /**
     * The id this device is known by to the web API: the Android id, or, where the device has
     * none, an id derived from the account's email.
     */
    public static String checkGetDeviceId(String email, Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return UUID.nameUUIDFromBytes(String.valueOf(email).getBytes()).toString();
    }

    /**
     * The web API's language id of the chosen language: 2 for German, else 1 (English).
     */
    public static int currentLanguage(Context context) {
        return "de".equals(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.LANGUAGE)) ? 2 : 1;
    }

    public static boolean isTextValueEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or null.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return null;
    }
}
