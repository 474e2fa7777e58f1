/*
 * Watches click and focus events from the system Settings app and from this app, and opens the
 * uninstall-protection lock screen when a matching window title appears while protection is
 * switched on. onAccessibilityEvent reads the text of the first child of each event's source node,
 * keeps it in mCurrentWindowName and compares it with two string resources. onServiceConnected
 * reopens the lock when stored preference flags say it was showing, then narrows the event filter
 * through setServiceInfo. Both paths go through showUninstallProtectionLock, which records in
 * SharedPrefsUtils that the lock is shown before starting it, so a later reconnect can restore it.
 */
package com.galdedex.essentials.services.uninstallprotection;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.settings.uninstallprotection.LockScreenView;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionLockScreen;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionView;

public class GaldeDexAccessibilityService extends AccessibilityService implements LockScreenView {

    private UninstallProtectionView uninstallProtectionView;

    private static final String TAG = GaldeDexAccessibilityService.class.getSimpleName();
    /**
     * Holds the last text that passed the length check; it starts empty and keeps its old value
     * when an event carries no usable text.
     */
    private String mCurrentWindowName = "";
    private static final int GALDEDEX_SPELL_COUNT = 5;


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d(TAG, "onAccessibilityEvent: ");
        // getSource can return null, for example for events without a source node, so each level
        // is checked before it is used.
        AccessibilityNodeInfo Source = event.getSource();
        if (Source != null) {
            Log.d(TAG, "onAccessibilityEvent: !=null");
            // Only the first child of the source is inspected; text in the source node itself or
            // in deeper children is never compared.
            if (Source.getChildCount() > 0 && Source.getChild(0) != null) {
                Log.d(TAG, "onAccessibilityEvent: >0");
                if (Source.getChild(0).getText() != null) {
                    Log.d(TAG, "onAccessibilityEvent: text not null");
                    // Titles shorter than GALDEDEX_SPELL_COUNT (5) characters are ignored, so short
                    // labels never trigger a title comparison.
                    if (!Source.getChild(0).getText().toString().equals("") && Source.getChild(0).getText().toString().length() >= GALDEDEX_SPELL_COUNT) {
                        mCurrentWindowName = Source.getChild(0).getText().toString();
                        Log.d(TAG, "onAccessibilityEvent: called" + mCurrentWindowName);
                        // While protection is on, the lock opens on an exact match with the app
                        // title, or when the text contains or equals (ignoring case) the
                        // accessibility config string.
                        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) && (mCurrentWindowName.equals(getString(R.string.Galdedex_title_string)) || mCurrentWindowName.contains(getString(R.string.accessibility_service_config_xml)) ||
                                mCurrentWindowName.equalsIgnoreCase(getString(R.string.accessibility_service_config_xml)))) {
                            Log.d(TAG, "onAccessibilityEvent: call lock");
                            // Any exception from starting the activity is logged and dropped, so
                            // the service keeps receiving events.
                            try {
                                showUninstallProtectionLock(getApplicationContext());

                            } catch (Exception e) {

                                Log.d(TAG, "onAccessibilityEvent: exception=" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onInterrupt() {

    }

    /**
     * show unins protection lock
     * @param contxt
     */

    @Override
    public void showUninstallProtectionLock(Context contxt) {
        // Both flags are written before the activity starts, so if the service reconnects, the
        // first branch in onServiceConnected launches the lock again.
        Log.d(TAG, "showUninstallProtectionLock: reached");
        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.LOCK_SHOWN_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ADMIN_REMOVED, true);
        Intent intent = new Intent(contxt, UninstallProtectionLockScreen.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the lock is started from a service or
        // application context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contxt.startActivity(intent);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Log.d(TAG, "onServiceConnected: called");


        // Three cases reopen the lock on connect: ADMIN_REMOVED and LOCK_SHOWN_STATUS both set
        // with the switch on; LOCK_SHOWN_STATUS with the switch on whatever ADMIN_REMOVED holds;
        // or SIM_SECURITY_LOCK_SHOWN alone, which ignores the switch. This check runs before the
        // filter below is installed.
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.ADMIN_REMOVED, false) && SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.LOCK_SHOWN_STATUS, false)  && SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {
            Log.d(TAG, "onServiceConnected: if");
            showUninstallProtectionLock(getApplicationContext());
        } else if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.LOCK_SHOWN_STATUS, false) && SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {
            Log.d(TAG, "onServiceConnected: else");
            showUninstallProtectionLock(getApplicationContext());
        } else if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN , false)) {
            Log.d(TAG, "onServiceConnected: sim lock added uninsstall new impl");
            showUninstallProtectionLock(getApplicationContext());
        }

        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "lostnoticevisibilty", false)) {
            SharedPrefsUtils.getStringPreference(getApplicationContext(), SharedPrefsUtils.LOST_NOTICE);
            Log.d(TAG, "onServiceConnected: lost notice");

        }
        Log.i(TAG, "TIME LOCK SERVICE on RESTART: ");
        // This configuration replaces the one declared for the service. It delivers only view
        // clicks and focus changes, and only from com.android.settings and this app's own package.
        // Events of the same type arrive at most once every 100 ms.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED | AccessibilityEvent.TYPE_VIEW_FOCUSED;
        Log.i("accService", "Connected");
        info.packageNames = new String[]{"com.android.settings", getPackageName()};
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        info.notificationTimeout = 100;
        this.setServiceInfo(info);

    }



}
