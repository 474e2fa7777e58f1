/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Google's push service,
 * which can't be had here; no served library in the pom provides it): only the members the app
 * uses. Nothing delivers push messages here; the host calls onMessageReceived itself, as the
 * real service does for each message that arrives.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each push message received; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
