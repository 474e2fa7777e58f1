/*
 * Blocks incoming calls from numbers in the blocked list held by RealmController, and pauses
 * pocket-theft monitoring around calls. Each broadcast first starts or stops PocketTheftService by
 * phone state when the POCKET_THEFT preference is on. Then, for a ringing PHONE_STATE broadcast
 * with a number, the number is cut to its last ten characters, stripped of plus signs and looked
 * up with ifContactContains. A match ends the call through disconnectPhoneItelephony, but only
 * when PURCHASE_STATUS is true. The number and mContext fields are set inside onReceive and read
 * by the call-ending helpers.
 */
package com.galdedex.essentials.receiver.callblocker;

import static android.content.ContentValues.TAG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galdedex.essentials.entity.callblocker.BlockedList;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneCallReciever extends BroadcastReceiver {

    private String number;

    Context mContext;

    /**
     * Only MODE_IN_CALL counts as an active call, so a ringing phone or a VoIP call in
     * MODE_IN_COMMUNICATION reports false.
     */
    public boolean isCallActive(Context context){
        AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(manager.getMode() ==  AudioManager.MODE_IN_CALL){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for disconnectPhoneItelephony, which gets the TelecomManager from this field rather
        // than from its parameter.
        mContext = context;
        // Pocket-theft monitoring would react to the phone being lifted during a call, so it is
        // stopped. It is restarted when the idle state arrives, and also checked every 60,000 ms
        // and restarted once no call is active.
        if(SharedPrefsUtils.getBooleanPreference(context,
                SharedPrefsUtils.POCKET_THEFT,false)) {
            // Idle restarts the service; ringing and off-hook both take the else branch and stop
            // it.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                context.startService(new Intent(context, PocketTheftService.class));
            } else {
            context.stopService(new Intent(context, PocketTheftService.class));
            // The Handler binds to the looper of the thread running onReceive, and the runnable
            // re-posts itself through this, so the chain lasts until isCallActive returns false;
            // each non-idle broadcast starts one more chain.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // restart pocket theft once the call is over, otherwise check again later
                    if(!isCallActive(context))
                        context.startService(new Intent(context,PocketTheftService.class));
                    else
                    handler.postDelayed(this,1*60*1000);
                }
            }, 1*60*1000);
            }
        }

        Log.d(TAG, "onReceive:phonecallreceiver ");

        // The pocket-theft step above runs for any action; only call blocking is limited to
        // PHONE_STATE.
        if (!intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            Log.d(TAG, "onReceive: if");
            return;
        }

        Log.d(TAG, "onReceive: 33");

        String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A hidden number, or the broadcast sent without the number, is never blocked.
            if (number == null || number.isEmpty()) {
                return;
            }
            try {
                Log.d(TAG, "onReceive: " + number);
                // Keeping the last ten characters drops a country prefix: "+15550001234" (12
                // characters) becomes "5550001234". A number shorter than ten characters makes
                // substring throw, and the catch leaves it whole.
                number = number.substring(number.length() - 10);
                Log.d(TAG, "Corrected phone number " + number + "Size is " + number.length());
            } catch (Exception ex) {
             Log.d(TAG, "Corrected phone number exception " + ex.getMessage());
            }
            Log.d(TAG, "onReceive: 22");
            if (RealmController.with(context).getBlockedPhoneNoList() != null) {
                Log.d(TAG, "onReceive: 11" + " number: " + number);
                String p_number = "";

                try {
                    // After trimming, a plus sign remains only in a short number left whole, for
                    // example "+12345" becomes "12345".
                    p_number = number.replace("+", "");
                    Log.d(TAG, "replaced number is " + p_number);
                } catch (Exception e) {
                    Log.d(TAG, "Phone call " + p_number + " replaced number exception " + e.getMessage());
                }

                // A non-null result from ifContactContains is what marks the caller as blocked.
                if (RealmController.with(context).ifContactContains(p_number) != null) {
                    Log.d(TAG, "p number is " + number.replace("+", ""));
                    Log.d(TAG, "onReceive: 00");

                    try {
                        Log.d(TAG, "onReceive: try disc");

                        // Without PURCHASE_STATUS the match is found but the call keeps ringing.
                        if(SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.PURCHASE_STATUS,false)) {
                            Log.d(TAG, "onReceive: disconnecting here");
                            disconnectPhoneItelephony(context);
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (RealmController.with(context).getBlockedPhoneNoList().contains(new BlockedList(number))) {
                    Log.d(TAG, "onReceive: contains no");
                }
            }
        }
    }

    private void disconnectPhoneItelephony(Context context) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // From Android P the public TelecomManager.endCall is used; it needs the
        // ANSWER_PHONE_CALLS permission and returns whether a call was ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            TelecomManager telephonyService  = (TelecomManager)mContext.getSystemService(Context.TELECOM_SERVICE);
            if (telephonyService != null) {
                boolean response = telephonyService.endCall();
                Log.d(TAG, "Phone call blocked successfully" + response);
            } else {
                Log.d(TAG, "Phone call was not blocked");
            }
        }else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before P there is no public call-ending API. The hidden getITelephony method is
            // looked up on the runtime class of the TelephonyManager, made accessible and invoked,
            // and endCall is then found the same way on the returned object's class. Any
            // reflection failure propagates to the catches in onReceive.
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
            c = Class.forName(telephonyService.getClass().getName()); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            m.setAccessible(true); // Make it accessible
            m.invoke(telephonyService); // invoke endCall()
        }
    }

    /**
     * A reflection variant that casts the hidden interface to the app's own ITelephony type and
     * calls silenceRinger before endCall; any exception, including a failed cast, is only logged.
     */
    private void endCall(Context context, String phoneNumber) {
        TelephonyManager TM = null;
        java.lang.reflect.Method MyMethod = null;
        com.galdedex.essentials.telephony.ITelephony telephonyService = null;

        TM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Log.d(TAG, "endCall: ");
        try {
            MyMethod = Class.forName(TM.getClass().getName()).getDeclaredMethod("getITelephony");
            MyMethod.setAccessible(true);
            telephonyService = (com.galdedex.essentials.telephony.ITelephony) MyMethod.invoke(TM);

            Log.d(TAG, "endCall: --");
            // The loop runs once per blocked-list entry. Every pass checks the number field from
            // the last ringing broadcast with ifContactAlreadyBlocked, and a non-null result
            // silences the ringer and ends the call.
            for (int i = 0; i < RealmController.with(context).getBlockedPhoneNoList().size(); i++) {
                Log.d(TAG, "endCall: ---");
                if (RealmController.with(context).ifContactAlreadyBlocked(number.replace("+", "")) == null) {
                    continue;
                } else {
                    Log.d(TAG, "endCall: inside the if cond");
                    telephonyService = (com.galdedex.essentials.telephony.ITelephony) MyMethod.invoke(TM);

                    telephonyService.silenceRinger();  // to stop the ringing
                    telephonyService.endCall();

                }

            }

        } catch (Exception ex) {
            Log.d(TAG, "endCall: " + ex.toString());
        }
    }

}
