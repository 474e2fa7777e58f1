/*
 * Runs a contact backup or a contact restore in the background, chosen by an int extra on the
 * start intent. A backup reads the vCard of each distinct contact, joins them into one string and
 * sends it through ApiClient with the stored USER_IMEI value, updating notification 111 with the
 * outcome. A restore downloads a .vcf named after that same stored value into a folder on external
 * storage, then posts notification 333, which opens the file when tapped. Both paths first apply
 * the stored language, so notification text follows it. The shared builder field lets onDestroy
 * end the ongoing state of the backup notification.
 */
package com.galdedex.essentials.services.cloud;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class ContactService extends Service {


    private ArrayList<String> vCard;

    /**
     * Builder for backup notification 111. backupContact sets it, and the API callbacks and
     * onDestroy reuse it; it stays null until a backup has run in this service instance.
     */
    private NotificationCompat.Builder builder;

    /**
     * Intent extra key whose value is one of DEFAULT, BACKUP or RESTORE; a missing extra reads as
     * 0, which is DEFAULT.
     */
    public static final String CONDITION_FOR_SERVICE = "condition";
    /**
     * DEFAULT and any value other than BACKUP or RESTORE start no work, because the switch has no
     * case for them.
     */
    public static final int DEFAULT = 0;
    public static final int BACKUP = 1;
    public static final int RESTORE = 2;
    public static String TAG = "contactServ";
    /**
     * Created anew on every start command before any thread starts; backupContact depends on it
     * being set here.
     */
    private ApiClient apiClient;

    public ContactService() {
     }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand: --1");


        // Checked before anything is created, so with no network only a toast is shown and no
        // thread starts.
        if(!isConnectedToInternet()) {

            Toast.makeText(getApplicationContext(), R.string.connect_to_internet, Toast.LENGTH_SHORT).show();

            return START_NOT_STICKY;
        }

        apiClient = new ApiClient(getApplicationContext());

        // With a null intent the mode stays 0, which is DEFAULT, so nothing runs.
        int backupOrRestoreConfiguration = 0;

        if(intent != null)
            backupOrRestoreConfiguration = intent.getIntExtra(CONDITION_FOR_SERVICE, 0);

        switch (backupOrRestoreConfiguration){

            case BACKUP:

                // takeBackup reads the contacts provider and every vCard synchronously, so the
                // backup runs on its own thread after a 500 ms pause; an interrupt during the
                // sleep skips the backup entirely.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            backupContact();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                break;

            case RESTORE:



                // Restore uses the same 500 ms pause on its own thread; AsyncTask calls
                // onPreExecute on the thread that calls execute, so the progress notification is
                // posted from this worker thread.
                new Thread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "run: thread");
                            Thread.sleep(500);
                            restoreContacts();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                break;

        }


        // Returns at once while the work continues on its thread; with START_NOT_STICKY, a service
        // killed mid-work is not restarted to finish it.
        return START_NOT_STICKY;
    }

    /**
     * Connectivity is checked again after the pause. The URL is the contact_restore_url string,
     * then the stored USER_IMEI value, then ".vcf"; for example a base ending in "/" and the value
     * "abc" give ".../abc.vcf". THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing
     * it behind other AsyncTasks on the serial executor.
     */
    private void restoreContacts() {
        if(isConnectedToInternet()){
            new DownloadVcfContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.contact_restore_url) + SharedPrefsUtils.getStringPreference(getApplicationContext(), SharedPrefsUtils.USER_IMEI) + ".vcf");
            Log.d(TAG, "restoreContacts: ");
        }
    }

    /**
     * Downloads the .vcf into the "galdedex" folder on external storage and posts a notification
     * that opens it for import.
     */
    class DownloadVcfContact extends AsyncTask<String, Integer, String> {

        /**
         * Id 333 keeps the restore notification separate from backup's 111, so both can be shown
         * at once.
         */
        private int idNotify = 333;
        private NotificationCompat.Builder mBuilder;
        private NotificationManager mNotifyManager;

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The stored locale is applied before the getString calls below, so the title and text
            // appear in that language.
            configureLanguage();

            Log.d(TAG, "onPreExecute: ");
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_launcher_ic);

            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O on, a notification needs a channel; calling createNotificationChannel
            // again with the same "ContactService" id adds no second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String CHANNEL_ID = "ContactService";
                String CHANNEL_NAME = "ContactService";
                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(CHANNEL_NAME);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);

                mBuilder = new NotificationCompat.Builder(getApplicationContext());
                mBuilder.setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setContentTitle(getString(R.string.restore))
                        .setContentText(getString(R.string.restore_prg))
                        .setLargeIcon(icon)
                        .setChannelId(CHANNEL_ID)
                        .setOngoing(true);

                // Ongoing, so the user cannot swipe it away during the download; onPostExecute
                // later replaces it with the finished notice or cancels it.
                mNotifyManager.notify(idNotify, mBuilder.build());
            } else {

                mBuilder = new NotificationCompat.Builder(getApplicationContext());
                mBuilder.setContentTitle(getString(R.string.restore))
                        .setContentText(getString(R.string.restore_prg))
                        .setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setLargeIcon(icon)
                        .setOngoing(true);

                mNotifyManager.notify(idNotify, mBuilder.build());
            }

        }

        /**
         * Only uri[0] is used. The download always goes to galdedex/contacts.vcf, so each restore
         * replaces the previous file. Returns null on success, or the exception text on any
         * failure, and onPostExecute treats any non-null result as failure.
         */
        @Override
        protected String doInBackground(String... uri) {
            try {
                //write the .vcf file
                Log.d(TAG, "doInBackground: --" + uri);
                String PATH = Environment.getExternalStorageDirectory().toString();
                File dir = new File(PATH + "/" + "galdedex");
                // mkdir creates only the last folder, which is enough because the external storage
                // root already exists.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(PATH + "/galdedex/contacts.vcf");
                // createNewFile leaves an existing file as it is; the FileOutputStream opened
                // below truncates it anyway.
                file.createNewFile();

                int count;

                URL url = new URL(uri[0]);
                // This connection is used only to read the content length; url.openStream below
                // opens a separate connection that delivers the bytes.
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                long total = 0;

                int fileLength = urlConnection.getContentLength();
                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                     OutputStream output = new FileOutputStream(PATH + "/galdedex/contacts.vcf")) {

                byte data[] = new byte[1024];

                // Each read returns the number of bytes placed in the 1024-byte buffer, or -1 at
                // end of stream, which ends the loop.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    Log.d(TAG, "doInBackground: downloaded : " + total + "total : " + fileLength);
                    // Multiplying before dividing keeps whole-number precision: 512 of 2048 bytes
                    // gives 512*100/2048 = 25, whereas 512/2048*100 would give 0.
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                Log.d(TAG, "doInBackground: ");

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                }
            } catch (Exception e) {
                // Failures of any kind (bad URL, network or file errors) end here, and the
                // returned text marks the download as failed.
                Log.e(TAG, "doInBackground: ", e);
                return e.toString();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            // Runs on the main thread. It acts only when the update is exactly 100, which the last
            // chunk reaches when the byte total equals the reported length; for example 2048 of
            // 2048 bytes gives 100.
            if (progress[0] == 100) {
                Log.d(TAG, "onProgressUpdate: reached here");
                String PATH = Environment.getExternalStorageDirectory().toString();

                File file = new File(PATH + "/galdedex/contacts.vcf");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.galdedex.androidsecurity.provider", file), "text/x-vcard");
                PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

            }
        }

        @Override
        protected void onPostExecute(String unused) {

            Log.d(TAG, "onPostExecute: ");

            // A non-null result is error text, so the progress notification is removed and the
            // service stops without any completion notice.
            if (unused != null) {
                mNotifyManager.cancel(idNotify);
                stopSelf();
                return;
            }


            String PATH = Environment.getExternalStorageDirectory().toString();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_launcher_ic);
            File file = new File(PATH + "/galdedex/contacts.vcf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile needs a FileProvider declared under this authority. The content URI
            // together with the read-grant flag lets the viewing app read the file without storage
            // permission of its own.
            intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.galdedex.androidsecurity.provider", file), "text/x-vcard");
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
            configureLanguage();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "onPostExecute: 111111111111");
                String CHANNEL_ID = "ContactService";
                String CHANNEL_NAME = "ContactService";
                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(CHANNEL_NAME);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);



                // Reuses mBuilder from onPreExecute, so earlier settings carry over.
                // setProgress(0, 0, false) removes any progress bar, a tap opens the vCard through
                // pendingIntent, and auto-cancel dismisses the notification on that tap.
                mNotifyManager.notify(idNotify, mBuilder.setContentTitle(getString(R.string.restore_cont))
                        .setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setContentText(getString(R.string.click_import)).setAutoCancel(true)
                        .setLargeIcon(icon).setChannelId(CHANNEL_ID)
                        .setContentIntent(pendingIntent).setProgress(0,0, false)
                        .setOngoing(true)
                        .build());
                Toast.makeText(getApplicationContext(), getString(R.string.contact_rstr_completed), Toast.LENGTH_SHORT).show();
                // After stopSelf, onDestroy tries to update notification 111 through builder. If
                // no backup ran in this instance, builder is null; the resulting exception is
                // caught and logged there.
                stopSelf();
            } else {
                Log.d(TAG, "onPostExecute: 2222222222222222");
                mNotifyManager.notify(idNotify, mBuilder.setContentTitle(getString(R.string.restore_cont))
                        .setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setContentText(getString(R.string.click_import)).setAutoCancel(true)
                        .setLargeIcon(icon)
                        .setContentIntent(pendingIntent).setProgress(0,0, false)
                        .setOngoing(true)
                        .build());

                Toast.makeText(getApplicationContext(), getString(R.string.contact_rstr_completed), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onPostExecute: 2222222222222222qqqqqqqqqqqq");
                stopSelf();
            }

        }
    }

    /**
     * Reads the "language" preference, defaulting to "en" when it is absent, and updates the base
     * context's resources, so later getString calls in this service return that language. The
     * Locale is built from the language code alone, so "fr" gives French with no country.
     */
    private void configureLanguage() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();

        String ln = SharedPrefsUtils.getStringPreference(this,"language") != null ? SharedPrefsUtils.getStringPreference(this,"language") : "en";

        Locale lcl = new Locale(ln);

        Log.d(TAG, "onCreate: language: "+ lcl);

        // setLocale exists from API 17 on; older releases assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(lcl);
        } else {
            config.locale = lcl;
        }

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Must run off the main thread, since takeBackup blocks while it reads every vCard; in this
     * code it is called only from the thread started in onStartCommand, after apiClient has been
     * set. Both callbacks turn off the ongoing flag, so the finished notification can be
     * dismissed.
     */
    public void backupContact(){

        configureLanguage();


        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_launcher_ic);

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String CHANNEL_ID = "ContactService";
                String CHANNEL_NAME = "ContactService";
                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(CHANNEL_NAME);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setContentTitle(getString(R.string.contact_backup))
                    .setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setContentText(getString(R.string.back_up_progress))
                    .setOngoing(true)
                    .setChannelId(CHANNEL_ID)
                    .setLargeIcon(icon);


                // Posting again under id 111 replaces this notification rather than adding one;
                // the callbacks and onDestroy rely on this.
                mNotifyManager.notify(111, builder.build());
            } else {

            builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setContentTitle(getString(R.string.contact_backup))
                    .setContentText(getString(R.string.back_up_progress))
                    .setOngoing(true)
                    .setLargeIcon(icon);

            mNotifyManager.notify(111, builder.build());
        }

            // takeBackup finishes building the whole vCard text on this worker thread before
            // importContacts is called.
            apiClient.importContacts(takeBackup(), SharedPrefsUtils.getStringPreference(getApplicationContext(),SharedPrefsUtils.USER_IMEI), new APIClientCallback<Response>() {
                @Override
                public void onSuccess(Response response) {
                    builder.setContentTitle(getString(R.string.contact_backup));
                    builder.setContentText(getString(R.string.Contacts_backed));
                    builder.setOngoing(false);
                    // Only success shows a toast; failure updates the notification and nothing
                    // else.
                    Toast.makeText(getApplicationContext(),getString(R.string.contact_bkup_completed),Toast.LENGTH_SHORT).show();
                    mNotifyManager.notify(111, builder.build());
                }

                @Override
                public void onFailure(Exception e) {
                        builder.setContentTitle(getString(R.string.contact_backup));
                        builder.setContentText(getString(R.string.back_up_failed));
                        builder.setOngoing(false);
                        mNotifyManager.notify(111, builder.build());
                }
            });



    }

    /**
     * The Phone content URI has one row per phone number, so a contact with two numbers appears
     * twice; the lookup-key list keeps only the first row of each contact. For each kept key, the
     * vCard at CONTENT_VCARD_URI plus the key is appended. The result is an empty string when
     * there are no rows. If reading one contact fails, the error is printed and the loop moves on,
     * so the text read up to that point stays in the result.
     */
    public String takeBackup() {

        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // This only logs; execution continues either way.
        if ((cur != null ? cur.getCount() : 0) <= 0) {
            Log.d(TAG, "takeBackup: No contacts found");
        }
        cur.getCount();

        StringBuilder vCardBuff = new StringBuilder();
        final List<String> data_ctr = new ArrayList<>();
        if (cur != null) {
            // A new cursor stands before the first row, so moveToNext as the loop condition
            // reads every row from the first.
            while (cur.moveToNext()) {

                StringBuilder vCardBuffmini = new StringBuilder();

                String lookupkey = cur.getString(cur.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));

                // contains is a linear scan, so each row checks all earlier keys; rows keyed A, A,
                // B give vCards for A and B only.
                if (!data_ctr.contains(lookupkey)) {
                    data_ctr.add(lookupkey);
                } else {
                    Log.d(TAG, "look up dude: already present" + lookupkey);
                    continue;
                }
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, cur.getString(cur.getColumnIndex(ContactsContract.Data.LOOKUP_KEY)));


                try {
                    AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r");
                    InputStreamReader fis = new InputStreamReader(fd.createInputStream(), "UTF-8");
                    int b;

                    // The vCard is UTF-8 text, read one char at a time.
                    while ((b = fis.read()) != -1) {
                        // Every char goes into the full result and into a per-contact buffer that
                        // is used only for the log line below.
                        vCardBuff.append((char) b);
                        vCardBuffmini.append((char) b);
                    }
                    fis.close();
                    fd.close();


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "Yo Bitch: " + vCardBuffmini.toString());
                Log.d(TAG, "look up dude: " + lookupkey);
            }
            cur.close();

        }
        Log.d(TAG, "takeBackup: " + vCardBuff.toString());
        return vCardBuff.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true only when an active network exists and reports that it is connected.
     * getActiveNetworkInfo returns null when there is none, and a null application context or any
     * exception also gives false.
     */
    private boolean isConnectedToInternet() {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = null;
            if (getApplicationContext() != null) {
                cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                if (netInfo != null && netInfo.isConnected()) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
        }
        return isConnected;
    }

    /**
     * Rewrites notification 111 as not ongoing and without progress, so it can be dismissed once
     * the service is gone. If builder is null because no backup ran, the exception is caught and
     * logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.notify(111, builder.setProgress(0, 0, false).setOngoing(false).build());
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e);
        }

    }
}
