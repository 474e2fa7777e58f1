package com.galdedex.essentials.services.firebaseServices;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.services.cloud.LostNoticeService;
import com.galdedex.essentials.view.cloud.RingerService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the account's remote commands as push messages: the data key "command" names one of
 * COMMAND_RING, COMMAND_STOP_RING or COMMAND_LOST_NOTICE, and a lost notice carries its text under
 * "message". Other messages are ignored.
 */
public class GaldeDexFirbaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "GaldeDexFCM";
    /**
     * Broadcast that stops the remote ringer; RingerService and RingerActivity listen for it.
     */
    public static final String RINGER_STOP_FILTER = "com.galdedex.droidsec.cloud.stopring";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_MESSAGE = "message";
    public static final String COMMAND_RING = "ring";
    public static final String COMMAND_STOP_RING = "stop_ring";
    public static final String COMMAND_LOST_NOTICE = "lost_notice";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String command = data.get(KEY_COMMAND);
        Log.d(TAG, "onMessageReceived: " + command);
        if (COMMAND_RING.equals(command)) {
            ringPhone();
        } else if (COMMAND_STOP_RING.equals(command)) {
            sendBroadcast(new Intent(RINGER_STOP_FILTER).setPackage(getPackageName()));
        } else if (COMMAND_LOST_NOTICE.equals(command)) {
            Intent lostNotice = new Intent(this, LostNoticeService.class);
            lostNotice.putExtra(LostNoticeService.MESSAGE_ENTERED, data.get(KEY_MESSAGE));
            startService(lostNotice);
        }
    }

    /**
     * Starts RingerService with no action, unless the application already marks it as ringing.
     */
    private void ringPhone() {
        MyApplication myApplication = (MyApplication) getApplication();
        if (myApplication.isRinging()) {
            return;
        }
        myApplication.setRinging(true);
        Intent ringer = new Intent(this, RingerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(ringer);
        } else {
            startService(ringer);
        }
    }
}
