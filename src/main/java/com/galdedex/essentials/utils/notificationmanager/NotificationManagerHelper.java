/*
 * Builds and posts the app's notifications: a battery or database alert, a sticky
 * protection-status notification with five feature toggle buttons, real-time protection alerts for
 * apps and files, and an anti-theft running notice. It also shows a full-screen boost overlay and
 * can cancel notifications by id. Each posting method gets the system NotificationManager from its
 * context and creates its channel on API 26+. It then builds a NotificationCompat whose
 * PendingIntents open activities, start services or send broadcasts. Every method except the
 * anti-theft one posts only when the PURCHASE_STATUS preference is true. Static fields carry state
 * between calls: the last manager looked up, the application context saved by the sticky method,
 * and markers that keep each of the two broadcast receivers from being registered again.
 */
package com.galdedex.essentials.utils.notificationmanager;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.DeleteReciever;
import com.galdedex.essentials.receiver.NotificationButtonBroadcast;
import com.galdedex.essentials.receiver.notificationmanager.NotificationDeleteReceiver;
import com.galdedex.essentials.receiver.notificationmanager.NotificationManagerUninstallReceiver;
import com.galdedex.essentials.services.antitheft.NotificationIntentService;
import com.galdedex.essentials.services.booster.ServiceBoost;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.anti_theft.AntiTheftActivity;
import com.galdedex.essentials.view.booster.BoostProgressFromNotiView;
import com.galdedex.essentials.view.booster.boost_memory.BoostMemoryActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.delete_mallicious_file_activity.ActivityDeleteDefectedFile;
import com.galdedex.essentials.view.encryption.EncryptionActivity;
import com.galdedex.essentials.view.notification_manager.NotificationManagerActivity;
import com.galdedex.essentials.view.settings.SettingsActivity;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers that post the app's notifications. The notification manager field is shared by
 * every method; each method creates the channel it posts on.
 */
public class NotificationManagerHelper {

    /**
     * Public so other classes can cancel or refresh the sticky notification. Posting again with
     * this id updates the existing notification in place instead of adding a second one.
     */
    public static final int STICKY_NOTIFICATION_ID = 788;
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Action that DeleteReciever is registered for in realTimeProtectionFileObserverNotification.
     */
    private static final String CUSTOM_INTENT = "custom_delete_intent";
    /**
     * Prefix for the package: URI that askOverlayPermission uses to open this app's overlay
     * permission page.
     */
    private static final String PACKAGE_STRING = "package:";
    /**
     * Broadcast action sent by the API 26+ sticky notification's delete intent when the user
     * swipes it away.
     */
    public static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";
    /**
     * Written only by sendStickyNotification.
     */
    private static Context mContext;
    private static NotificationChannel mChannel;
    /**
     * Set from the given context by every method that creates a channel or posts through it.
     */
    private static NotificationManager mNotificationManager;
    static ActivityManager aM;
    /**
     * Window parameters of the most recent boost overlay; each showBoostDialogue call overwrites
     * them.
     */
    private static LayoutParams localLayoutParams;
    /**
     * Filled by createBroadCast and registered for CUSTOM_INTENT on the application context.
     */
    private static BroadcastReceiver deleteReciever;
    /**
     * Application context that NotificationButtonBroadcast was last registered on. Comparing
     * against it means a NotificationButtonBroadcast is registered only when the application
     * context differs from the stored one.
     */
    private static Context notificationButtonContext;
    /**
     * Set to true after the first registration so later file alerts skip registering again.
     * Nothing in this class resets it.
     */
    private static boolean deleteRecieverRegistered;

    /**
     * Posts a high-importance alert on "channel-02" with id 331, only for users whose
     * PURCHASE_STATUS is true. The message picks the screen it opens: "Battery at 15%" contains
     * "Batter" and opens NotificationManagerActivity, while "Database updated" opens
     * SettingsActivity with db-update set to true.
     */
    public static void sendBatteryLowNotification(Context context, String message) {
        String title = context.getString(R.string.notification_title);
        String text = message;
        Intent intent;
        // The check is a case-sensitive substring test, so "battery low" in lower case falls to
        // the SettingsActivity branch.
        if (text.contains("Batter")) {
            intent = new Intent(context, NotificationManagerActivity.class);

        } else {
            intent = new Intent(context, SettingsActivity.class).putExtra("db-update", true);
        }

        // Both target activities receive the same title and text extras.
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {


            NotificationChannel androidChannel = new NotificationChannel("channel-02", "Channel BatteryLow",
                    NotificationManager.IMPORTANCE_HIGH);

            // On API 26+ a channel that was never created means the notify below is not shown.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(androidChannel);
            } else {
                Log.d(BoostMemoryActivity.TAG, "sendAntiTheftNotification: notif manager null");
            }
        }
        // Red accent, default notification sound, and the message as both ticker and body text.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "channel-02").setColor(0xFFFF0000)
                .setSmallIcon(R.mipmap.app_icon).setSound(RingtoneManager.getDefaultUri(RingtoneManager
                        .TYPE_NOTIFICATION)).setTicker(message).setContentTitle(context.getString(R.string
                        .notification_title)).setContentText(message).addAction(R.mipmap.app_icon, context
                        .getString(R.string.turn_off_notification), contentIntent).setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Wraps the intent in a back stack so that leaving the opened activity goes back through
        // the task stack. Setting the content intent again replaces the one from the builder
        // chain, while the action button keeps contentIntent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        b.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        // PURCHASE_STATUS defaults to false, so users who have not paid get nothing.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {
            if (mNotificationManager != null) {
                mNotificationManager.notify(331, b.build());
            } else {
                Log.d(BoostMemoryActivity.TAG, "sendAntiTheftNotification: notification manager null found");
            }
        }
        // Uses the same id 331 as the post above, so at most one battery alert shows; the second
        // post replaces the first.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false))
            nMgr.notify(331, b.build());
    }

    /**
     * Collapses open system dialogs, then adds a BoostProgressFromNotiView as a translucent
     * full-screen window over other apps. If the overlay grant is missing on API 23+, it sends the
     * user to the grant page instead and shows nothing on this call.
     */
    public static void showBoostDialogue(Context context) {

        // ACTION_CLOSE_SYSTEM_DIALOGS closes the notification shade and similar system windows so
        // they do not cover the overlay.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        BoostProgressFromNotiView view = new BoostProgressFromNotiView(context);

        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older levels use
        // TYPE_SYSTEM_ERROR. On both paths the flags wake the screen, keep it on, show over the
        // lock screen, fill the screen, and let touches outside the view reach the windows beneath
        // (FLAG_NOT_TOUCH_MODAL).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams = new LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    LayoutParams.FLAG_DISMISS_KEYGUARD |
                            LayoutParams.FLAG_TURN_SCREEN_ON |
                            LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            LayoutParams.FLAG_FULLSCREEN |
                            LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            LayoutParams.FLAG_KEEP_SCREEN_ON |
                            LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    LayoutParams.FLAG_DISMISS_KEYGUARD |
                            LayoutParams.FLAG_TURN_SCREEN_ON |
                            LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            LayoutParams.FLAG_FULLSCREEN |
                            LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            LayoutParams.FLAG_KEEP_SCREEN_ON |
                            LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        // From API 23 the draw-over-apps grant is needed, and adding the window without it fails,
        // so the grant is checked first. Below API 23 the window is added directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                windowManager.addView(view, localLayoutParams);
            } else {
                askOverlayPermission(context);
            }
        } else {
            windowManager.addView(view, localLayoutParams);

        }

    }

    /**
     * Reads the overlay app-op through AppOpsManager.checkOp(int, int, String), found by
     * reflection. Any exception, such as a missing method, denied access or a null manager, makes
     * the result false.
     */
    public static boolean canDrawOverlaysUsingReflection(Context context) {

        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            int mode = (Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(),
                    context.getApplicationContext().getPackageName()});
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all return
            // false.
            return AppOpsManager.MODE_ALLOWED == mode;

        } catch (Exception e) {
        }
        // Reached only when the reflective lookup or call threw.
        return false;
    }

    /**
     * On API 23+ without the grant, shows a short toast and opens the system page where the user
     * can allow drawing over other apps. Below API 23, or when the grant is already present, it
     * does nothing.
     */
    public static void askOverlayPermission(Context context) {
        Log.d(BoostMemoryActivity.TAG, "askOverlayPermission: inoverlay ");
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context.getApplicationContext()))

            {
                Toast.makeText(context, context.getString(R.string.please_grant_permissions), Toast
                        .LENGTH_SHORT)
                        .show();
                // For a package named com.example.app the URI is package:com.example.app, so the
                // settings page opens for this app only.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse
                        (PACKAGE_STRING + context.getPackageName()));
                // FLAG_ACTIVITY_NEW_TASK lets the page start when the context is not an Activity,
                // such as a service or the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }

        }

    }

    /**
     * This function is to send a sticky notification. if you don't want to use this function set
     * SharedPrefsUtils -> ONGOINGNOTIFICATION false
     *
     * @param mContext = Context of application
     * @param status   = string value which is passed to set the switch state of Real time protection
     */
    public static void sendStickyNotification(final Context mContext, final String status) {
        // The application context is stored in a static field, so it outlives the call.
        NotificationManagerHelper.mContext = mContext.getApplicationContext();
        // Inside this method mContext is the parameter, which hides the static field of the same
        // name, so every lookup below goes through the caller's context.
        Resources res = mContext.getResources();
        // A null preference means no language was ever chosen, so it falls back to "en".
        String language = SharedPrefsUtils.getStringPreference(mContext, "language") != null ? SharedPrefsUtils.getStringPreference(mContext, "language") : "en";
        Locale myLocale = new Locale(language);
        Log.d(BoostMemoryActivity.TAG, "onCreate: language: " + myLocale);
        Configuration conf = res.getConfiguration();
        // Configuration.setLocale exists from API 17; below it the public locale field is assigned
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
        }
        // Rewrites the configuration of the caller's resources, so the getString calls below
        // return text in the chosen language.
        mContext.getResources().updateConfiguration(conf, mContext.getResources().getDisplayMetrics());
        // On API 26+ the sticky notification uses "channel-44" at low importance with no sound.
        // The branch also sets the shared manager.
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance with the sound cleared keeps each refresh of the ongoing notification
            // silent.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("channel-44", "GaldeDex Sticky", importance);
            notificationChannel.setSound(null, null);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            } else {
                Log.d(BoostMemoryActivity.TAG, "sendStickyNotification: notification obj null");
            }

            // One custom layout serves as both the collapsed and the expanded view of the sticky
            // notification.
            RemoteViews testNview = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification_sticky);

            testNview.setImageViewResource(R.id.notification_newtext, R.drawable.notification_booster_icon);

            // Each of the five feature icons shows its active drawable when its preference is true
            // and the plain one otherwise; every preference defaults to false.
            if(SharedPrefsUtils.getBooleanPreference(mContext,SharedPrefsUtils.ANTI_THEFT_STATUS,false)){
                testNview.setImageViewResource(R.id.ivAntitheftSticky,R.drawable.ic_anti_theft_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivAntitheftSticky,R.drawable.ic_anti_theft);

            }
            if(SharedPrefsUtils.getBooleanPreference(mContext,"movement_alert_switch",false)){
                testNview.setImageViewResource(R.id.ivMomentAlertSticky,R.drawable.movement_alert_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivMomentAlertSticky,R.drawable.movement_alert);

            }

            if(SharedPrefsUtils.getBooleanPreference(mContext,SharedPrefsUtils.POCKET_THEFT,false)){
                testNview.setImageViewResource(R.id.ivPockettheftSticky,R.drawable.pocket_theft_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivPockettheftSticky,R.drawable.pocket_theft);

            }

            if(SharedPrefsUtils.getBooleanPreference(mContext,"unplugged_charger_alert",false)){
                testNview.setImageViewResource(R.id.ivUnpluggedChargerftSticky,R.drawable.unplug_charger_alert_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivUnpluggedChargerftSticky,R.drawable.unplug_charger_alert);

            }
            if(SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.LOCATION_TRACKING_STATUS,false)){
                testNview.setImageViewResource(R.id.ivTrackingRecoverySticky,R.drawable.tracking_recovery_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivTrackingRecoverySticky,R.drawable.tracking_recovery);

            }



            testNview.setTextViewText(R.id.notification_title, mContext.getResources().getString(R.string.protected_by_galdedex));
            // Starts ServiceBoost with request code 0 and no flags, so a matching PendingIntent
            // that already exists is reused unchanged.
            Intent intent = new Intent(mContext, ServiceBoost.class);
            final PendingIntent pIntent_Boost = PendingIntent.getService(mContext, 0, intent, 0);
            // status is compared with the localized "on" string, read after the locale change
            // above, so callers must pass it in that same language. A match colours the text
            // green; any other value, including "off", colours it red.
            if (status.equals(mContext.getString((R.string.on)))) {

                // Context.getColor exists from API 23; older levels use Resources.getColor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    testNview.setTextColor(R.id.notification_text, mContext.getColor(R.color
                            .notification_text_safe_color_green));
                } else {
                    testNview.setTextColor(R.id.notification_text, mContext.getResources().getColor(R.color
                            .notification_text_safe_color_green));
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    testNview.setTextColor(R.id.notification_text, mContext.getColor(R.color
                            .error_red));
                } else {
                    testNview.setTextColor(R.id.notification_text, mContext.getResources().getColor(R.color
                            .error_red));
                }

            }
            PendingIntent securityOn_Off_Pintent = PendingIntent.getService(mContext, 0, new Intent
                    (mContext, EncryptionActivity.class), 0);

            // Produces the Real_Time_prot string, a space, then status.
            testNview.setTextViewText(R.id.notification_text, mContext.getString(R.string.Real_Time_prot) + " "
                    + status);

            // Each toggle starts NotificationIntentService with its own action. All five use
            // request code 1 with FLAG_UPDATE_CURRENT, but the actions differ, so each button
            // keeps a distinct PendingIntent.
            Intent antiTheftIntent = new Intent(mContext,NotificationIntentService.class);
            antiTheftIntent.setAction("antiTheft");
            PendingIntent pendingAntiTheftIntent =  PendingIntent.getService(mContext,1,antiTheftIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivAntitheftSticky,pendingAntiTheftIntent);

            Intent movementAlertIntent = new Intent(mContext,NotificationIntentService.class);
            movementAlertIntent.setAction("movementAlert");
            PendingIntent pendingMovementAlertIntent =  PendingIntent.getService(mContext,1,movementAlertIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivMomentAlertSticky,pendingMovementAlertIntent);

            Intent pocketTheftIntent = new Intent(mContext,NotificationIntentService.class);
            pocketTheftIntent.setAction("pocketTheft");
            PendingIntent pendingPocketTheftIntent =  PendingIntent.getService(mContext,1,pocketTheftIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivPockettheftSticky,pendingPocketTheftIntent);

           Intent unplugChargerIntent = new Intent(mContext,NotificationIntentService.class);
            unplugChargerIntent.setAction("unplugCharger");
            PendingIntent pendingIntentUnplugCharger =  PendingIntent.getService(mContext,1,unplugChargerIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivUnpluggedChargerftSticky,pendingIntentUnplugCharger);

            Intent trackingNotificationIntent = new Intent(mContext,NotificationIntentService.class);
            trackingNotificationIntent.setAction("trackingRecovery");
            PendingIntent pendingIntentTrackingRecovery =  PendingIntent.getService(mContext,1,trackingNotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivTrackingRecoverySticky,pendingIntentTrackingRecovery);

            testNview.setOnClickPendingIntent(R.id.notification_newtext, securityOn_Off_Pintent);
            // Sent as an implicit broadcast when the notification is dismissed. It uses request
            // code 0 with FLAG_UPDATE_CURRENT.
            PendingIntent pendingSwipeIntent = PendingIntent.getBroadcast(mContext, 0, new Intent
                    (NOTIFICATION_DELETED_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
            // The custom view is used for both sizes. The title and text set here are the values
            // the system uses wherever the custom view is not shown.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "channel-44")
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setCustomBigContentView(testNview)
                    .setContent(testNview)
                    .setSound(null)
                    .setContentTitle(mContext.getString(R.string.galdedex))
                    .setContentText(mContext.getString(R.string.galdedex_security_is_active))
                    .setTicker(mContext.getText(R.string.galdedex), testNview)
                    .setDeleteIntent(pendingSwipeIntent);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

            stackBuilder.addNextIntent(new Intent(mContext, DashboardActivity.class));
            mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setOngoing(true);
            // The fields set on n after this point (contentIntent and flags) are applied to this
            // Notification object directly, not through the builder.
            Notification n = mBuilder.build();
            // One NotificationButtonBroadcast is registered on the first call, and it stays
            // registered on the application context.
            if (notificationButtonContext != mContext.getApplicationContext()) {
                notificationButtonContext = mContext.getApplicationContext();
                notificationButtonContext.registerReceiver(new NotificationButtonBroadcast(), new IntentFilter
                        ("com.galdedex.mobosec.notificationfilter"));
            }

            Intent broadcastIntent = new Intent("com.galdedex.mobosec.notificationfilter");
            PendingIntent.getBroadcast(mContext, 0, broadcastIntent, 0);
            testNview.setOnClickPendingIntent(R.id.notification_newtext, pIntent_Boost);
            // Tapping the body opens NotificationManagerActivity. It uses request code 0 with no
            // flags, so an existing matching PendingIntent is reused with its original extras.
            n.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, NotificationManagerActivity
                    .class), 0);
            // Together with setOngoing, FLAG_NO_CLEAR stops "clear all" from removing the
            // notification.
            n.flags |= Notification.FLAG_NO_CLEAR;

            Log.d(BoostMemoryActivity.TAG, "onCreate sendStickyNotification: " + SharedPrefsUtils
                    .getBooleanPreference(mContext, SharedPrefsUtils.PURCHASE_STATUS, false));
            mNotificationManager.getNotificationChannel("channel-44").setSound(null, null);
            mNotificationManager.getNotificationChannel("channel-44").setImportance(NotificationManager
                    .IMPORTANCE_LOW);
            // Logs how many channels the app currently has.
            Log.d(BoostMemoryActivity.TAG, "sendStickyNotification: " + mNotificationManager
                    .getNotificationChannels().size());
            // Paid only. ONGOINGNOTIFICATION defaults to true, so the sticky notification is posted
            // unless it has been turned off. Id 788 (STICKY_NOTIFICATION_ID) is what callers pass to
            // dismissNotification.
            if (SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.PURCHASE_STATUS, false)
                    && SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.ONGOINGNOTIFICATION, true))
                mNotificationManager.notify(STICKY_NOTIFICATION_ID, n);
            Log.d(BoostMemoryActivity.TAG, "sendStickyNotification: oreo111");
        } else {
            // Below API 26 the path builds the same layout, icons and toggles, with some
            // differences. The builder has no channel, swiping sends an explicit broadcast to
            // NotificationDeleteReceiver instead of the action string, and default lights are
            // added.
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews testNview = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification_sticky);

            testNview.setImageViewResource(R.id.notification_newtext, R.drawable.notification_booster_icon);

            if(SharedPrefsUtils.getBooleanPreference(mContext,SharedPrefsUtils.ANTI_THEFT_STATUS,false)){
                testNview.setImageViewResource(R.id.ivAntitheftSticky,R.drawable.ic_anti_theft_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivAntitheftSticky,R.drawable.ic_anti_theft);

            }
            if(SharedPrefsUtils.getBooleanPreference(mContext,"movement_alert_switch",false)){
                testNview.setImageViewResource(R.id.ivMomentAlertSticky,R.drawable.movement_alert_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivMomentAlertSticky,R.drawable.movement_alert);

            }

            if(SharedPrefsUtils.getBooleanPreference(mContext,SharedPrefsUtils.POCKET_THEFT,false)){
                testNview.setImageViewResource(R.id.ivPockettheftSticky,R.drawable.pocket_theft_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivPockettheftSticky,R.drawable.pocket_theft);

            }

            if(SharedPrefsUtils.getBooleanPreference(mContext,"unplugged_charger_alert",false)){
                testNview.setImageViewResource(R.id.ivUnpluggedChargerftSticky,R.drawable.unplug_charger_alert_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivUnpluggedChargerftSticky,R.drawable.unplug_charger_alert);

            }
            if(SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.LOCATION_TRACKING_STATUS,false)){
                testNview.setImageViewResource(R.id.ivTrackingRecoverySticky,R.drawable.tracking_recovery_active);
            }
            else{
                testNview.setImageViewResource(R.id.ivTrackingRecoverySticky,R.drawable.tracking_recovery);

            }



            testNview.setTextViewText(R.id.notification_title, mContext.getResources().getString(R.string.protected_by_galdedex));
            Intent intent = new Intent(mContext, ServiceBoost.class);
            PendingIntent pIntent_Boost = PendingIntent.getService(mContext, 0, intent, 0);
            if (status.equals(mContext.getString((R.string.on)))) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    testNview.setTextColor(R.id.notification_text, mContext.getColor(R.color
                            .notification_text_safe_color_green));
                } else {
                    testNview.setTextColor(R.id.notification_text, mContext.getResources().getColor(R.color
                            .notification_text_safe_color_green));
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    testNview.setTextColor(R.id.notification_text, mContext.getColor(R.color
                            .error_red));
                } else {
                    testNview.setTextColor(R.id.notification_text, mContext.getResources().getColor(R.color
                            .error_red));
                }

            }
            PendingIntent securityOn_Off_Pintent = PendingIntent.getService(mContext, 0, new Intent
                    (mContext, EncryptionActivity.class), 0);

            testNview.setTextViewText(R.id.notification_text, mContext.getString(R.string.Real_Time_prot) + " "
                    + status);

            Intent antiTheftIntent = new Intent(mContext,NotificationIntentService.class);
            antiTheftIntent.setAction("antiTheft");
            PendingIntent pendingAntiTheftIntent =  PendingIntent.getService(mContext,1,antiTheftIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivAntitheftSticky,pendingAntiTheftIntent);

            Intent movementAlertIntent = new Intent(mContext,NotificationIntentService.class);
            movementAlertIntent.setAction("movementAlert");
            PendingIntent pendingMovementAlertIntent =  PendingIntent.getService(mContext,1,movementAlertIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivMomentAlertSticky,pendingMovementAlertIntent);

            Intent pocketTheftIntent = new Intent(mContext,NotificationIntentService.class);
            pocketTheftIntent.setAction("pocketTheft");
            PendingIntent pendingPocketTheftIntent =  PendingIntent.getService(mContext,1,pocketTheftIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivPockettheftSticky,pendingPocketTheftIntent);

            Intent unplugChargerIntent = new Intent(mContext,NotificationIntentService.class);
            unplugChargerIntent.setAction("unplugCharger");
            PendingIntent pendingIntentUnplugCharger =  PendingIntent.getService(mContext,1,unplugChargerIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivUnpluggedChargerftSticky,pendingIntentUnplugCharger);

            Intent trackingNotificationIntent = new Intent(mContext,NotificationIntentService.class);
            trackingNotificationIntent.setAction("trackingRecovery");
            PendingIntent pendingIntentTrackingRecovery =  PendingIntent.getService(mContext,1,trackingNotificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.ivTrackingRecoverySticky,pendingIntentTrackingRecovery);

            // Request code 98 and an explicit component keep this delete intent apart from the
            // other broadcasts sent from this class.
            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(mContext, 98,
                    new Intent(mContext, NotificationDeleteReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            testNview.setOnClickPendingIntent(R.id.notification_newtext, securityOn_Off_Pintent);

            // The constructor without a channel id is enough here, because channels do not exist
            // before API 26.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(new NotificationCompat.BigPictureStyle())
                    .setCustomBigContentView(testNview)
                    .setDeleteIntent(pendingDeleteIntent)
                    .setContent(testNview);
            mBuilder.setOngoing(true);
            Notification n = mBuilder.build();
            if (notificationButtonContext != mContext.getApplicationContext()) {
                notificationButtonContext = mContext.getApplicationContext();
                notificationButtonContext.registerReceiver(new NotificationButtonBroadcast(), new IntentFilter
                        ("com.galdedex.mobosec.notificationfilter"));
            }

            Intent broadcastIntent = new Intent("com.galdedex.mobosec.notificationfilter");
            PendingIntent.getBroadcast(mContext, 0, broadcastIntent, 0);
            testNview.setOnClickPendingIntent(R.id.notification_newtext, pIntent_Boost);
            n.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, NotificationManagerActivity
                    .class), 0);
            n.flags |= Notification.FLAG_NO_CLEAR;
            // Adds the device's default notification light pattern to this notification.
            n.defaults |= Notification.DEFAULT_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("notify_001", "GaldeDex Notification",
                        importance);
                channel.setSound(null, null);
                channel.setImportance(NotificationManager.IMPORTANCE_LOW);

                mNotificationManager.createNotificationChannel(channel);
            }

            Log.d(BoostMemoryActivity.TAG, "onCreate sendStickyNotification: low oreo-------- " +
                    SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.PURCHASE_STATUS, false));
            // Uses the same gate as the API 26+ path: posting requires a purchase and
            // ONGOINGNOTIFICATION not turned off.
            if (SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.PURCHASE_STATUS, false)
                    && SharedPrefsUtils.getBooleanPreference(mContext, SharedPrefsUtils.ONGOINGNOTIFICATION, true))
                mNotificationManager.notify(STICKY_NOTIFICATION_ID, n);

        }


    }

    /**
     * Returns R.mipmap.icon_launcher_ic on every API level. Both sticky notification paths use it
     * as their small icon.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build
                .VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_launcher_ic : R.mipmap.icon_launcher_ic;
    }

    /**
     * Refreshes the shared manager field, then cancels the untagged notification with this id. If
     * nothing with that id is showing, the call has no effect.
     */
    public static void dismissNotification(int id, Context context) {
        Log.d(BoostMemoryActivity.TAG, "dismissNotification: ");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }

    /**
     * Alerts about an installed app on "channel-09". path is used as a package name, and the alert
     * offers an Uninstall button and a turn-off button. Posting needs PURCHASE_STATUS to be true.
     */
    public static void realTimeAppProtectionNotification(Context context, String message, String path) {
        Random objGenerator = new Random();
        // nextInt(8999) returns 0 to 8998, so ID falls between 1000 and 9998. If two alerts draw
        // the same ID, they share one slot and the later replaces the earlier.
        int ID = objGenerator.nextInt(8999) + 1000;
        Log.e("ID Scanner", "" + ID);
        String title = context.getString(R.string.notification_title);
        String text = message;
        // The activity receives the ID so it knows which alert opened it.
        final Intent dialogIntent = new Intent(context, NotificationManagerActivity.class);

        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);
        dialogIntent.putExtra("id", ID);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {

            NotificationChannel androidChannel = new NotificationChannel("channel-09", "Real-Time Protection",
                    NotificationManager.IMPORTANCE_HIGH);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(androidChannel);
            } else {
                Log.d(BoostMemoryActivity.TAG, "sendAntiTheftNotification: notif manager null");
            }
        }


        // Request code ID with FLAG_UPDATE_CURRENT, so each alert keeps its own extras,
        // including "id".
        PendingIntent pdialogIntent = PendingIntent.getActivity(context, ID, dialogIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        // For path "com.example.app" this gives package:com.example.app, and ACTION_DELETE then
        // opens the system uninstall prompt for that package.
        Uri packageURI = Uri.parse("package:" + path);
        Log.d("path", path);
        Log.d("packageuri", "" + packageURI);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);
        // The uninstall PendingIntent uses request code 0. An older alert's uninstall button
        // is updated in place to the newest package only if the two intents match.
        PendingIntent webPendingIntent = PendingIntent.getActivity(context, 0, uninstallIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        // setContentIntent is called twice and the last call wins, so tapping the body opens
        // NotificationManagerActivity. The Uninstall button, which has no icon (0), runs the
        // uninstall intent.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "channel-09").setColor(0xFFFF0000)
                .setSmallIcon(R.mipmap.app_icon).setTicker(message).setContentTitle(context.getString(R.string
                        .notification_title)).setContentText(message).addAction(0, context.getString(R.string
                        .uninstall), webPendingIntent).setContentIntent(webPendingIntent).addAction(R.mipmap
                        .app_icon, context.getString(R.string.turn_off_notification), pdialogIntent)
                .setContentIntent(pdialogIntent).setAutoCancel(true);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        b.setVisibility(4);
        // Hands the new ID and package to NotificationManagerUninstallReceiver before the alert is
        // posted.
        NotificationManagerUninstallReceiver.dismissNotification(ID, path, context);
        Notification notif = b.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        // The post uses the random ID, so alerts for different apps stack instead of replacing
        // each other, except when IDs collide.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false))
            nMgr.notify(ID, b.build());
    }

    /**
     * Same as realTimeAppProtectionNotification, but with a green color and no uninstall action.
     * Posts on the same "channel-09".
     */
    public static void realTimeAppProtectionNotificationSafeApp(Context context, String message, String path) {
        Random objGenerator = new Random();
        // Uses the same 1000 to 9998 range as the unsafe-app alert; both post on "channel-09", so
        // an ID drawn by either can replace an alert from the other.
        int ID = objGenerator.nextInt(8999) + 1000;
        Log.e("ID Scanner", "" + ID);
        String title = context.getString(R.string.notification_title);
        String text = message;
        final Intent dialogIntent = new Intent(context, NotificationManagerActivity.class);

        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);
        dialogIntent.putExtra("id", ID);


        // The per-alert request code ID, with FLAG_UPDATE_CURRENT, keeps each alert's title, text
        // and id extras separate.
        PendingIntent pdialogIntent = PendingIntent.getActivity(context, ID, dialogIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        Uri packageURI = Uri.parse("package:" + path);
        Log.d("path", path);
        Log.d("packageuri", "" + packageURI);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);
        PendingIntent webPendingIntent = PendingIntent.getActivity(context, 0, uninstallIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        // Green accent. As in the unsafe variant, the last setContentIntent wins, so the body tap
        // opens NotificationManagerActivity.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "channel-09").setColor(0xFF00FF00)
                .setSmallIcon(R.mipmap.app_icon).setTicker(message).setContentTitle(context.getString(R.string
                        .notification_title)).setContentText(message).setContentIntent(webPendingIntent).addAction
                        (R.mipmap.app_icon, context.getString(R.string.turn_off_notification), pdialogIntent)
                .setContentIntent(pdialogIntent).setAutoCancel(true);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not change its importance, so the first
        // creation's settings stay. The channel only needs to exist before notify is called.
        if (Build.VERSION.SDK_INT >= 26)
            nMgr.createNotificationChannel(new NotificationChannel("channel-09", "Real-Time Protection", NotificationManager.IMPORTANCE_HIGH));
        b.setVisibility(4);
        // Passes the ID and package to NotificationManagerUninstallReceiver, as the unsafe-app
        // alert does.
        NotificationManagerUninstallReceiver.dismissNotification(ID, path, context);
        Notification notif = b.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting again needs PURCHASE_STATUS to be true.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false))
            nMgr.notify(ID, b.build());
    }

    /**
     * Registers a DeleteReciever once, on the application context.
     */
    public static void realTimeProtectionFileObserverNotification(Context context, final String message, final
    String path) {
        // createBroadCast must run before registerReceiver, because it fills deleteReciever. The
        // application context keeps the receiver registered beyond the caller's lifetime.
        if (!deleteRecieverRegistered) {
            createBroadCast();
            context.getApplicationContext().registerReceiver(deleteReciever, new IntentFilter(CUSTOM_INTENT));
            deleteRecieverRegistered = true;
        }
        // Logs that a file alert is being built.
        Log.d("FileObserverLog", "InsideNotification");
        String title = context.getString(R.string.notification_title);
        String text = message;

        final Intent dialogIntent = new Intent(context, NotificationManagerActivity.class);

        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);

        // Request code 0, FLAG_UPDATE_CURRENT and no per-alert data, so every file alert shares
        // this one PendingIntent. The newest title and text overwrite those of earlier alerts that
        // are still showing.
        PendingIntent pdialogIntent = PendingIntent.getActivity(context, 0, dialogIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(context, ActivityDeleteDefectedFile.class);
        deleteIntent.putExtra("pathReceived", path);
        // The file's path as data, so each file alert keeps a PendingIntent of its own for
        // ActivityDeleteDefectedFile and its delete button carries its own pathReceived.
        deleteIntent.setData(Uri.parse(path));

        dialogIntent.putExtra("title", title);
        dialogIntent.putExtra("text", text);

        // Request code 0 is shared, but each path set as data makes a distinct intent, so the
        // FLAG_UPDATE_CURRENT update stays within one file's PendingIntent.
        PendingIntent deletePendingIntent = PendingIntent.getActivity(context, 0, deleteIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        // Red accent with a Delete button that has no icon. The final setContentIntent makes a
        // body tap open NotificationManagerActivity instead of the delete screen.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "channel-09").setColor(0xFFFF0000)
                .setSmallIcon(R.mipmap.app_icon).setTicker(message).setContentTitle(context.getString(R.string
                        .notification_title)).setContentText(message).addAction(0, context.getString(R.string
                        .delete), deletePendingIntent).setContentIntent(deletePendingIntent).addAction(R.mipmap
                        .app_icon, context.getString(R.string.turn_off_notification), pdialogIntent)
                .setContentIntent(pdialogIntent).setAutoCancel(true);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created here, before notify, in case this method runs before any other
        // that creates "channel-09".
        if (Build.VERSION.SDK_INT >= 26)
            nMgr.createNotificationChannel(new NotificationChannel("channel-09", "Real-Time Protection", NotificationManager.IMPORTANCE_HIGH));
        // The cast keeps the low 32 bits of the clock, so ID can be negative. Alerts posted in
        // different milliseconds get separate slots; two in the same millisecond share one.
        int ID = (int) System.currentTimeMillis();
        Notification notif = b.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting needs PURCHASE_STATUS to be true.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false))
            nMgr.notify(ID, b.build());
    }

    /**
     * Only fills the static field with a new DeleteReciever; registration happens in
     * realTimeProtectionFileObserverNotification.
     */
    public static void createBroadCast() {

        deleteReciever = new DeleteReciever();
    }


    /**
     * Applies the saved language, creates the high-importance "channel-01", and posts an ongoing
     * notice with id 321 whose tap opens AntiTheftActivity. Unlike the other posting methods, this
     * one does not check PURCHASE_STATUS.
     */
    public static void sendAntiTheftNotification(Context context) {
        Resources res = context.getResources();
        // Uses the same "language" preference and "en" fallback as sendStickyNotification, so the
        // title below follows the user's chosen language.
        String language = SharedPrefsUtils.getStringPreference(context, "language") != null ? SharedPrefsUtils.getStringPreference(context, "language") : "en";
        Locale myLocale = new Locale(language);
        Log.d(BoostMemoryActivity.TAG, "onCreate: language: " + myLocale);
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
        }
        context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
        // NEW_TASK with CLEAR_TASK makes the tap start AntiTheftActivity in a fresh task, removing
        // any activities already in that task.
        Intent resultIntent = new Intent(context, AntiTheftActivity.class).addFlags(Intent
                .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent.getActivity(context, 0, resultIntent, 0);


        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {

            NotificationChannel androidChannel = new NotificationChannel("channel-01", "Anti-Theft",
                    NotificationManager.IMPORTANCE_HIGH);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(androidChannel);
            } else {
                Log.d(BoostMemoryActivity.TAG, "sendAntiTheftNotification: notif manager null");
            }
        }


        // The channel id must match the one created above for the notice to appear on API 26+.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-01");
        //set the icon
        mBuilder.setSmallIcon(R.mipmap.app_icon);
        //set content title
        mBuilder.setContentTitle("" + context.getString(R.string.anti_theft_running));
        //such notification is sticky
        mBuilder.setOngoing(true);

        //create a pending intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Request code 0 with FLAG_UPDATE_CURRENT on the back-stack PendingIntent, so a repeat
        // call refreshes it instead of adding another.
        stackBuilder.addNextIntent(resultIntent);
        mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        // setOngoing keeps the user from swiping the notice away; only a cancel call with id 321
        // removes it.
        if (mNotificationManager != null) {
            mNotificationManager.notify(321, mBuilder.build());
        } else {
            Log.d(BoostMemoryActivity.TAG, "sendAntiTheftNotification: notification manager null found");
        }
    }

    /**
     * Cancels the untagged notification with this id without touching the shared manager field.
     * Note that the arguments come in the opposite order to dismissNotification.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE)))
                .cancel(id);
    }
}
