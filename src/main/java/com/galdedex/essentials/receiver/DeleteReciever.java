/*
 * Answers any broadcast it gets by writing one debug log line and takes no further action on the
 * intent.
 */
package com.galdedex.essentials.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeleteReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Delet", "Delete file here");

    }
}
