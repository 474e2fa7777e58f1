package com.galdedex.essentials.services.booster;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;

public class ServiceBoost extends Service {

    private boolean shownOnCreate;

    public ServiceBoost() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("serviceBoost", "started");
        if (shownOnCreate) {
            shownOnCreate = false;
        } else {
            showBoostDialogue(this);
        }
        // START_NOT_STICKY: the system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        Log.d("serviceBoost", "started");
        super.onCreate();
        // A first start runs onCreate and then onStartCommand, so onStartCommand skips the boost
        // notification already shown here.
        showBoostDialogue(this);
        shownOnCreate = true;
        Log.d("serviceBoost", "started");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showBoostDialogue(Context context) {
        NotificationManagerHelper.showBoostDialogue(context);
        CoreService.cleanFromNotification(context);
    }
}
